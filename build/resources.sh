#!/usr/bin/env bash
# Build step (called by the pom): puts every unpacked AAR's classes on the classpath, makes R for
# the app and for each AAR's package with Debian's aapt, and points Robolectric at the result.
set -euo pipefail
target=$(cd "$1" && pwd)
top=$(pwd)
res_args=(-S src/main/res -S stubs/res)
packages=(com.bridarex.library com.kunminx.linkage com.lzy.imagepicker)
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
for file in "$target"/aar/*.aar; do
    aar="${file%.aar}"
    unzip -qo "$file" -d "$aar"
    unzip -qo "$aar/classes.jar" -d "$target/classes"
    if [ -d "$aar/res" ]; then res_args+=(-S "$aar/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.apk"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.calnovex.orderus
PROPS

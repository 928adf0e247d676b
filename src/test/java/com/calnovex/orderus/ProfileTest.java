/*
 * Drives the signed-in user's profile screen through Robolectric against the backend server, which
 * `server` holds. It checks the user data and QR code the screen shows, edits the nickname and
 * signature through CompileActivity, and uploads a camera photo as the avatar. Each edit is
 * followed until it shows on screen, lands in the local store read by TheUtils.getHuanCun and
 * appears in the text `call("userInfo")` returns. The helpers must run in order: openProfile
 * before photo, avatarFromCamera or openEditor, since they all use `profile`.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.calnovex.orderus.activitys.CompileActivity;
import com.calnovex.orderus.activitys.UserDataActivity;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The profile screen (UserDataActivity), its field editor (CompileActivity) and the avatar upload. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest extends AppTest {
    private UserDataActivity profile;

    /**
     * Signs in as the test user, then builds and sets up the profile screen so it loads that
     * user's data.
     */
    private void openProfile() throws Exception {
        signIn("13800000001", "123456");
        profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
    }

    /** A photo in the app's pictures folder, as the camera leaves it. */
    private File photo() throws Exception {
        File picture = new File(profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "photo.png");
        picture.getParentFile().mkdirs();
        // Files.copy without REPLACE_EXISTING throws if photo.png already exists, so call this
        // once per test.
        Files.copy(new File("stubs/data/files/avatar3.png").toPath(), picture.toPath());
        return picture;
    }

    /** Taps the avatar, takes the photo with the camera and hands it back. */
    private void avatarFromCamera() throws Exception {
        profile.findViewById(R.id.iv_headImgUrl).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_list)).performItemClick(null, 0, 0);
        returnResult(profile, openNextStarted());
    }

    /**
     * Tapping a profile field starts the editor; the started activity is taken and cast, so the
     * field must be one that opens CompileActivity.
     */
    private CompileActivity openEditor(int field) throws Exception {
        profile.findViewById(field).performClick();
        return (CompileActivity) openNextStarted();
    }

    @Test
    public void editsNicknameAndSignatureAndShowsTheQrCodeOfTheUser() throws Exception {
        openProfile();
        assertEquals("张小明", text(profile, R.id.tv_nickName));
        assertEquals("今天也要好好吃饭", text(profile, R.id.tv_signature));
        assertEquals("13800000001", text(profile, R.id.tv_mobile));
        // The bitmap's ARGB pixels go to RGBLuminanceSource, which turns them to brightness.
        // HybridBinarizer then makes black and white from that, and QRCodeReader reads the code,
        // which must hold the user's id as JSON.
        Bitmap qr = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_two_code)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("{\"UserId\":1001}", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());
        int[] fields = {R.id.tv_nickName, R.id.tv_signature};
        String[] keys = {"nickName", "signature"}, old = {"张小明", "今天也要好好吃饭"}, typed = {"小明同学", "多吃蔬菜"};
        for (int i = 0; i < 2; i++) {
            CompileActivity editor = openEditor(fields[i]);
            EditText input = (EditText) editor.findViewById(R.id.edit_input);
            assertEquals(old[i], input.getText().toString());
            input.setText(typed[i]);
            editor.findViewById(R.id.tv_right).performClick();
            assertTrue(editor.isFinishing());
            returnResult(profile, editor);
            // Copied into locals because the lambda below can capture only effectively final
            // values, and i changes each round.
            int field = fields[i];
            String value = typed[i];
            // The new value shows only after the editor's result has been handled, possibly after
            // a server round trip, so this polls before checking the store and the server's user
            // data.
            waitFor(() -> text(profile, field).equals(value));
            assertEquals(value, TheUtils.getHuanCun(profile, keys[i]));
            assertTrue(call("userInfo").contains("\"" + keys[i] + "\":\"" + value + "\""));
        }
    }

    @Test
    public void compileActivityRefusesEmptyInputAndAnswersWithTheFieldsResultCode() throws Exception {
        openProfile();
        int[] fields = {R.id.tv_nickName, R.id.tv_signature};
        String[] messages = {"请输入昵称", "请输入签名"};
        // The editor answers with a result code for the field it edited, 100 for nickname and 200
        // for signature, and puts the text in the "name" extra.
        int[] codes = {100, 200};
        for (int i = 0; i < 2; i++) {
            CompileActivity editor = openEditor(fields[i]);
            ((EditText) editor.findViewById(R.id.edit_input)).setText("");
            editor.findViewById(R.id.tv_right).performClick();
            assertEquals(messages[i], ShadowToast.getTextOfLatestToast());
            // Empty input is refused with a toast, and the editor stays open for another try.
            assertFalse(editor.isFinishing());
            ((EditText) editor.findViewById(R.id.edit_input)).setText("新的");
            editor.findViewById(R.id.tv_right).performClick();
            assertEquals(codes[i], shadowOf(editor).getResultCode());
            assertEquals("新的", shadowOf(editor).getResultIntent().getStringExtra("name"));
        }
        CompileActivity editor = openEditor(R.id.tv_nickName);
        editor.findViewById(R.id.rl_finish).performClick();
        // Closing the editor hands the profile RESULT_CANCELED with no data, and neither the
        // screen nor the server may change.
        shadowOf(profile).receiveResult(editor.getIntent(), Activity.RESULT_CANCELED, null);
        assertEquals("张小明", text(profile, R.id.tv_nickName));
        assertTrue(call("userInfo").contains("\"nickName\":\"张小明\""));
    }

    /** Without an upload token the avatar upload fails and says so. */
    @Test
    public void aFailedAvatarUploadIsReported() throws Exception {
        signIn("13800000001", "123456");
        // The profile is built while the server is down, so what it requests at start goes
        // unanswered. The server is started again only after answered(), so the later upload
        // reaches a running server.
        server.stop();
        profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        answered();
        server = BackendServer.start(TheNote.HOST);
        photo();
        avatarFromCamera();
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void avatarFromTheCameraIsUploadedShownAndSaved() throws Exception {
        openProfile();
        File picture = photo();
        ImageView avatar = (ImageView) profile.findViewById(R.id.iv_headImgUrl);
        // Waits for the first avatar to load, then clears it so that a drawable seen later must
        // come from the new upload.
        waitFor(() -> avatar.getDrawable() != null);
        avatar.setImageDrawable(null);
        avatar.performClick();
        ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_list);
        assertEquals("拍照", choices.getAdapter().getItem(0));
        assertEquals("相册", choices.getAdapter().getItem(1));
        choices.performItemClick(null, 0, 0);
        Activity picker = openNextStarted();
        assertTrue(picker instanceof ImageGridActivity);
        // The camera choice starts ImageGridActivity; handing back its result makes the screen
        // upload the photo left by photo().
        returnResult(profile, picker);
        waitFor(() -> TheUtils.getHuanCun(profile, "headImgUrl").startsWith(TheNote.QN_IMG_URL + "wsapp_diy"));
        String url = TheUtils.getHuanCun(profile, "headImgUrl");
        assertTrue(call("userInfo").contains("\"headImgUrl\":\"" + url + "\""));
        // The file served at the saved URL must be byte for byte the photo taken.
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), download(url)));
        waitFor(() -> avatar.getDrawable() != null);
        // The second upload is made a second later, and the saved URL must then change.
        Thread.sleep(1000);
        avatarFromCamera();
        waitFor(() -> !TheUtils.getHuanCun(profile, "headImgUrl").equals(url));
        assertTrue(Arrays.equals(Files.readAllBytes(picture.toPath()), download(TheUtils.getHuanCun(profile, "headImgUrl"))));
    }
}

package com.calnovex.orderus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bridarex.library.Http.OkHttpUtils;
import com.bumptech.glide.Glide;
import com.calnovex.orderus.activitys.AppbarlayoutActivity;
import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.fragment.HomePageFragment;
import com.calnovex.orderus.fragment.OrderFragment;
import com.calnovex.orderus.fragment.PersonalFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.calnovex.orderus.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.concurrent.Callable;

import okhttp3.Dispatcher;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import standin.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against a fresh stand-in backend for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        // A fresh backend per test, so accounts, codes and passwords changed by one test do not
        // leak into the next.
        server = BackendServer.start(TheNote.HOST);
        // each test is a fresh start of the app, as a new process would be
        MainActivity.mainActivity = null;
        AppbarlayoutActivity.appbarlayoutActivity = null;
        HomePageFragment.homePageFragment = null;
        OrderFragment.orderFragment = null;
        PersonalFragment.personalFragment = null;
        WXEntryActivity.resp = null;
        // Glide's singleton stays bound to the previous test's application. tearDown is not
        // public, hence the reflection.
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the backend answers on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 10 s so a backend that never answers fails the test instead of hanging
        // it.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // The sleep lets OkHttp's threads run; idle() then runs the callbacks they posted to
            // the main thread.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Runs the main looper until every call that the app has made has answered. */
    protected static void answered() throws Exception {
        Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        // Both running and queued calls must reach 0. The extra idle() delivers callbacks posted
        // by the last call.
        waitFor(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs in on the login screen in password mode, as a user does, and leaves the main screen unopened. */
    protected static void signIn(String mobile, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login).performClick();
        ((EditText) login.findViewById(R.id.edit_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> login.isFinishing());
        // Consumes the MainActivity intent so later next() calls see only what the test itself
        // triggers.
        next();
    }

    /** Opens the merchant's ordering screen and waits for its goods. */
    protected static AppbarlayoutActivity ordering(String mercId) throws Exception {
        AppbarlayoutActivity a = Robolectric.buildActivity(AppbarlayoutActivity.class,
                new Intent().putExtra("mercId", mercId)).setup().get();
        waitFor(() -> goods(a).getAdapter() != null);
        return a;
    }

    protected static RecyclerView goods(AppbarlayoutActivity a) {
        return (RecyclerView) a.findViewById(R.id.linkage_secondary);
    }

    /** Taps the view with this id in the ordering screen's row and waits for the server's new cart total. */
    protected static void tap(AppbarlayoutActivity a, View row, int id, String total) throws Exception {
        row.findViewById(id).performClick();
        waitFor(() -> text(a, R.id.tv_mprice).equals(total));
    }

    /** The next intent the app started (null when none is left). */
    protected static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that the app last started, as Android would. */
    protected static Activity openNextStarted() throws Exception {
        // The Parcel round trip means extras that cannot be parcelled fail here, as they would on
        // a device.
        Intent next = parcelled(next(), Intent.CREATOR);
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    /** Posts to the backend as the signed-in user (cached token), from outside the app; returns the answer. */
    protected static String call(String name, String... keysAndValues) throws Exception {
        FormBody.Builder form = new FormBody.Builder();
        // keysAndValues must alternate key and value. An odd count throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        Request request = new Request.Builder().url(TheNote.HOST + "/" + name).post(form.build())
                .header("token", TheUtils.getHuanCun(RuntimeEnvironment.getApplication(), "token")).build();
        // A separate client keeps these calls out of the app's dispatcher counts used by
        // answered().
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Hands the result that the finished child screen set back to the screen that started it. */
    protected static void returnResult(Activity parent, Activity child) {
        // The result intent is copied through a Parcel as well; null stays null.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), parcelled(shadowOf(child).getResultIntent(), Intent.CREATOR));
    }

    /**
     * The intent or saved state as the other screen or a new process gets it on a device, copied
     * through a Parcel (Robolectric hands on the same objects).
     */
    protected static <T extends Parcelable> T parcelled(T value, Parcelable.Creator<T> creator) {
        if (value == null) {
            return null;
        }
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            // Rewinds to the start so the creator reads what was just written.
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } finally {
            // Recycled even when writing or reading throws.
            parcel.recycle();
        }
    }

    /** The bytes the backend serves at this address. */
    protected static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) != -1; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Binds a fresh row of the list's own adapter at this position, as the list would to show it. */
    @SuppressWarnings("unchecked")
    protected static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // A fresh holder, not one the list shows, so this works for positions that are off screen.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }
}

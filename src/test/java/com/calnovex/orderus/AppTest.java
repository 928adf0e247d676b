package com.calnovex.orderus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import standin.server.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/** Runs the app in Robolectric against a fresh stand-in backend for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startServer() {
        server = BackendServer.start(TheNote.HOST);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds: the backend answers on OkHttp's threads. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Signs in on the login screen in password mode, as a user does, and leaves the main screen unopened. */
    protected static void signIn(String mobile, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login).performClick();
        ((EditText) login.findViewById(R.id.edit_number)).setText(mobile);
        ((EditText) login.findViewById(R.id.edit_pwd)).setText(password);
        login.findViewById(R.id.tv_login).performClick();
        waitFor(() -> login.isFinishing());
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Opens the activity that the app last started, as Android would. */
    @SuppressWarnings("unchecked")
    protected static Activity openNextStarted() throws Exception {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /** Posts a form to the backend as the signed-in user (the cached token) and returns the answer's text. */
    protected static String post(String path, String... keysAndValues) throws Exception {
        okhttp3.FormBody.Builder form = new okhttp3.FormBody.Builder();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            form.add(keysAndValues[i], keysAndValues[i + 1]);
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(TheNote.HOST + "/" + path).post(form.build())
                .header("token", TheUtils.getHuanCun(RuntimeEnvironment.getApplication(), "token")).build();
        return new okhttp3.OkHttpClient().newCall(request).execute().body().string();
    }
}

/*
 * Drives the account screens under Robolectric against the backend server started for each test.
 * It types into fields, clicks, and waits for the answer's Toast or for a screen to finish. Then
 * it checks the next started intent and the values cached through TheUtils. Verification codes are
 * read back from the server with lastCode, and each login ends in assertOpensMain's check of
 * is_login, userid and token. startChecksSavedToken also stops and restarts the server to cover no
 * answer and a rejected token.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calnovex.orderus.activitys.BindPhoneActivity;
import com.calnovex.orderus.activitys.Find_PwdActivity;
import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.activitys.StartActivity;
import com.calnovex.orderus.activitys.UpdatePwdActivity;
import com.calnovex.orderus.activitys.UserDataActivity;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The account jobs: start with a saved token, the logins, find and update password, bind phone, logout. */
public class AccountTest extends AppTest {
    /**
     * Mobile number the tests sign in with; the server accepts it with password 123456 and answers
     * with userid 1001.
     */
    private static final String M = "13800000001";

    @Test
    public void startChecksSavedToken() throws Exception {
        // Signing in first gives the splash a saved token to check.
        signIn(M, "123456");
        String token = cache("token");
        // A stale nick name is seeded so the next assertions show the splash replaced it with the
        // server's value.
        TheUtils.huanCun(app(), "old", "nickName");
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("张小明", cache("nickName"));
        // A valid token is kept, not replaced.
        assertEquals(token, cache("token"));
        server.stop(); // no answer: the saved login stands
        assertEquals(MainActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals(token, cache("token"));
        // A new server takes over for the rest of the test, and stopServer after the test stops
        // this one.
        server = BackendServer.start(TheNote.HOST);
        // A token the server does not accept fails the check, so the splash clears the cached
        // login and opens LoginActivity.
        TheUtils.huanCun(app(), "stale", "token");
        assertEquals(LoginActivity.class.getName(), splash().getComponent().getClassName());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("0", cache("is_login"));
        // Concatenating the four values checks them all at once: any non-empty one makes the
        // string non-empty.
        assertEquals("", cache("token") + cache("userid") + cache("comname") + cache("contactPerson"));
    }

    @Test
    public void smsCodeLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView verify = login.findViewById(R.id.tv_verify);
        verify.performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // This number fails the check twice over: it starts with 2 and has only 10 digits.
        text(login, R.id.edit_number, "2380000000");
        verify.performClick();
        assertEquals("请输入正确的手机号！", ShadowToast.getTextOfLatestToast());
        text(login, R.id.edit_number, M);
        assertEquals("验证码已发送", toastAfter(verify));
        // Once the send succeeds, the button turns into a countdown.
        assertTrue(verify.getText().toString().endsWith("秒后重新发送"));
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The server records the codes it sent by number and purpose, so the test can type the
        // real one.
        String code = server.lastCode(M, "LOGIN");
        // Picks a six-digit value that always differs from the real code: 111111 when the code is
        // 000000, otherwise 000000.
        text(login, R.id.edit_pwd, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(login.findViewById(R.id.tv_login)));
        text(login, R.id.edit_pwd, code);
        assertOpensMain(login, R.id.tv_login);
        assertEquals("长沙麓谷科技有限公司", cache("comname"));
        assertEquals("李经理", cache("contactPerson"));
    }

    @Test
    public void passwordLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login).performClick();
        // Password mode hides the code button, so edit_pwd now takes the password.
        assertEquals(View.GONE, login.findViewById(R.id.tv_verify).getVisibility());
        text(login, R.id.edit_number, M);
        text(login, R.id.edit_pwd, "1234567");
        assertEquals("账号或密码错误", toastAfter(login.findViewById(R.id.tv_login)));
        text(login, R.id.edit_pwd, "123456");
        assertOpensMain(login, R.id.tv_login);
    }

    @Test
    public void findPasswordThenLoginWithIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_pwd_login).performClick();
        login.findViewById(R.id.tv_find_pws).performClick();
        // openNextStarted builds Find_PwdActivity from the intent LoginActivity started, copied
        // through a Parcel as on a device.
        Activity find = openNextStarted();
        assertEquals(Find_PwdActivity.class, find.getClass());
        text(find, R.id.edit_number, M);
        assertEquals("找回密码成功", toastAfter(find.findViewById(R.id.tv_getyzm)));
        // Codes for finding a password are recorded under FINDPWD.
        text(find, R.id.edit_verify, server.lastCode(M, "FINDPWD"));
        text(find, R.id.edit_pwd, "654321");
        assertEquals("修改密码成功", toastAfter(find.findViewById(R.id.tv_find)));
        assertTrue(find.isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        // The new password must now work for a password login, which closes the round trip.
        signIn(M, "654321");
    }

    @Test
    public void bindPhoneWithOpenid() throws Exception {
        Intent intent = new Intent(app(), BindPhoneActivity.class).putExtra("openid", "wx-openid-new");
        BindPhoneActivity bind = Robolectric.buildActivity(BindPhoneActivity.class, intent).setup().get();
        text(bind, R.id.edit_number, M);
        assertEquals("验证码已发送", toastAfter(bind.findViewById(R.id.tv_getyzm)));
        // Codes for binding are recorded under BIND.
        String code = server.lastCode(M, "BIND");
        text(bind, R.id.edit_pwd, code.equals("000000") ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(bind.findViewById(R.id.tv_send)));
        text(bind, R.id.edit_pwd, code);
        assertOpensMain(bind, R.id.tv_send);
    }

    @Test
    public void updatePasswordFromProfile() throws Exception {
        signIn(M, "123456");
        UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        data.findViewById(R.id.ll_update_pwd).performClick();
        Activity update = openNextStarted();
        assertEquals(UpdatePwdActivity.class, update.getClass());
        // The number is masked to its first three and last four digits: 13800000001 shows as
        // 138****0001.
        assertEquals("验证码将发送到您的手机138****0001", ((TextView) update.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("验证码已发送", toastAfter(update.findViewById(R.id.tv_getyzm)));
        // The update screen's code is recorded under the same FINDPWD purpose.
        text(update, R.id.edit_yzm, server.lastCode(M, "FINDPWD"));
        text(update, R.id.edit_pwd, "12345");
        // The length check answers at once, so the toast is read straight after the click without
        // waiting.
        update.findViewById(R.id.tv_update).performClick();
        assertEquals("密码长度不能小于6位", ShadowToast.getTextOfLatestToast());
        text(update, R.id.edit_pwd, "abcdef");
        assertEquals("修改密码成功", toastAfter(update.findViewById(R.id.tv_update)));
        // A changed password signs the user out: the login screen opens and is_login drops to 0.
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("0", cache("is_login"));
        signIn(M, "abcdef");
    }

    @Test
    public void logoutFromProfile() throws Exception {
        signIn(M, "123456");
        final UserDataActivity data = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        data.findViewById(R.id.tv_tuichu).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("确定退出登录？", ((TextView) dialog.findViewById(R.id.dialog_delete_message)).getText().toString());
        dialog.findViewById(R.id.dialog_delete_left).performClick();
        // Cancel closes the dialog and leaves the user signed in.
        assertFalse(dialog.isShowing());
        assertEquals("1", cache("is_login"));
        data.findViewById(R.id.tv_tuichu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_right).performClick();
        // The screen finishes asynchronously, so the main looper is run until it does.
        waitFor(() -> data.isFinishing());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("0", cache("is_login"));
        // The mobile number is cleared along with the token and userid.
        assertEquals("", cache("token") + cache("userid") + cache("mobile"));
    }

    @Test
    public void weChatLoginWithoutWeChatApp() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.tv_wx_login).performClick();
        // Robolectric has no WeChat app installed, so the button stops at a Toast and next() finds
        // no started screen.
        assertFalse(LoginActivity.api.isWXAppInstalled());
        assertEquals("您手机尚未安装微信，请安装后再登录", ShadowToast.getTextOfLatestToast());
        assertNull(next());
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads through the same helper the app uses, so an unset key reads as an empty string.
     */
    private static String cache(String key) {
        return TheUtils.getHuanCun(app(), key);
    }

    private static void text(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /** Clicks the view and returns the Toast shown once the backend has answered. */
    private static String toastAfter(View view) throws Exception {
        // The count is taken before the click, so a Toast from earlier in the test is not mistaken
        // for the answer.
        final int shown = ShadowToast.shownToastCount();
        view.performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the splash through its fade-in and token check; returns the screen it opens. */
    private static Intent splash() throws Exception {
        final StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Moves the main looper's clock on by 3500 ms so the delayed work the splash posted runs
        // before the wait.
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);
        waitFor(() -> start.isFinishing());
        return next();
    }

    /** Clicks the view, waits for the screen to finish into MainActivity and checks the cached user. */
    private static void assertOpensMain(final Activity screen, int id) throws Exception {
        screen.findViewById(id).performClick();
        // waitFor keeps the main looper running so the server's answer can reach the screen and
        // finish it.
        waitFor(() -> screen.isFinishing());
        assertEquals(MainActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("1", cache("is_login"));
        // 1001 is the userid the server returns for M.
        assertEquals("1001", cache("userid"));
        assertFalse(cache("token").isEmpty());
    }
}

/*
 * Drives the main screen's personal tab under Robolectric against the local test server. Each test
 * signs in, builds MainActivity and switches to the tab, then checks the profile fields, the
 * screen each row starts, the reload after returning from a child screen, the placeholders for
 * empty fields and the logout on a stale token. openMeTab fills the main and me fields that the
 * tests read, so it must run first. Server-side edits go through call(...), and the app only sees
 * them after it reloads.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.orderus.activitys.AboutUsActivity;
import com.calnovex.orderus.activitys.CompanyActivity;
import com.calnovex.orderus.activitys.CooperationActivity;
import com.calnovex.orderus.activitys.FeedbackActivity;
import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.activitys.MygoldActivity;
import com.calnovex.orderus.activitys.ShareActivity;
import com.calnovex.orderus.activitys.UserDataActivity;
import com.calnovex.orderus.fragment.HomePageFragment;
import com.calnovex.orderus.fragment.PersonalFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The "me" tab (PersonalFragment) of the main screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest extends AppTest {
    /**
     * Set by openMeTab; aStaleTokenSendsTheUserToLogin assigns main itself and never sets me.
     */
    private MainActivity main;
    private View me;

    /**
     * Ends only once the nickname shows, so the profile request has answered before any test step
     * reads the tab.
     */
    private void openMeTab() throws Exception {
        signIn("13800000001", "123456");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_wode).performClick();
        // Idling the main looper runs the work queued by the tab click before the fragment's view
        // is read through its static field.
        shadowOf(Looper.getMainLooper()).idle();
        me = PersonalFragment.personalFragment.getView();
        waitFor(() -> text(me, R.id.tv_nickName).equals("张小明"));
    }

    /**
     * Reads the home fragment's list, so a test can see the home list reload after a change made
     * on this tab.
     */
    private int homeRows() {
        View home = HomePageFragment.homePageFragment.getView();
        return ((RecyclerView) home.findViewById(R.id.library_recycler_view)).getAdapter().getItemCount();
    }

    @Test
    public void showsTheUserFromTheServerAndEachRowOpensItsScreen() throws Exception {
        openMeTab();
        assertEquals("13800000001", text(me, R.id.tv_mobile));
        assertEquals("今天也要好好吃饭", text(me, R.id.tv_signature));
        assertEquals("200.00", text(me, R.id.tv_wallet));
        // The avatar arrives separately from the text fields, so it needs its own wait.
        waitFor(() -> ((ImageView) me.findViewById(R.id.iv_headImgUrl)).getDrawable() != null);
        // rows[i] must start screens[i]; the two arrays stay the same length and order.
        int[] rows = {R.id.iv_user_data, R.id.ll_about, R.id.ll_feedback, R.id.ll_cooperation, R.id.ll_share,
                R.id.ll_company, R.id.ll_mygold};
        Class<?>[] screens = {UserDataActivity.class, AboutUsActivity.class, FeedbackActivity.class,
                CooperationActivity.class, ShareActivity.class, CompanyActivity.class, MygoldActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            started = next();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // After the loop, started holds the last intent, from ll_mygold; it carries the wallet
        // balance the tab shows.
        assertEquals("200.00", started.getStringExtra("wallet"));
    }

    @Test
    public void returningFromProfileCompanyOrWalletRefreshesTheTabAndTheHomeList() throws Exception {
        openMeTab();
        // Thirteen home rows before any change; after the company is unbound in the loop, the home
        // list must fall to zero.
        waitFor(() -> homeRows() == 13);
        int[] rows = {R.id.iv_user_data, R.id.ll_company, R.id.ll_mygold};
        for (int i = 0; i < rows.length; i++) {
            me.findViewById(rows[i]).performClick();
            Intent started = next();
            // Each round uses a different name ("新名字0", "新名字1", ...), so each wait passes only on
            // a fresh reload and not on one from an earlier round.
            String name = "新名字" + i;
            call("editUserInfo", "filedName", "nickName", "filedValue", name);
            // Only the company round unbinds on the server; this is what empties the home list and
            // the cached company name checked at the end.
            if (rows[i] == R.id.ll_company) {
                call("delBindCom");
            }
            // The result is RESULT_CANCELED with no data, so the reload must happen whatever the
            // child screen returns.
            shadowOf(main).receiveResult(started, Activity.RESULT_CANCELED, null);
            waitFor(() -> text(me, R.id.tv_nickName).equals(name));
        }
        waitFor(() -> homeRows() == 0);
        assertEquals("", TheUtils.getHuanCun(main, "comname"));
    }

    @Test
    public void emptyNicknameAndSignatureShowPlaceholders() throws Exception {
        openMeTab();
        call("editUserInfo", "filedName", "nickName", "filedValue", "");
        call("editUserInfo", "filedName", "signature", "filedValue", "");
        // Switching to the home tab and back makes the tab load the profile again, now with the
        // emptied fields.
        main.findViewById(R.id.ll_home).performClick();
        main.findViewById(R.id.ll_wode).performClick();
        waitFor(() -> text(me, R.id.tv_nickName).equals("暂无昵称"));
        assertEquals("暂无签名", text(me, R.id.tv_signature));
        assertEquals("13800000001", text(me, R.id.tv_mobile));
        // The profile screen leaves an empty nickname blank with a hint, but shows the same
        // placeholder as the tab for an empty signature.
        Activity profile = Robolectric.buildActivity(UserDataActivity.class).setup().get();
        assertEquals("", text(profile, R.id.tv_nickName));
        assertEquals("请输入昵称", ((TextView) profile.findViewById(R.id.tv_nickName)).getHint().toString());
        assertEquals("暂无签名", text(profile, R.id.tv_signature));
    }

    @Test
    public void aStaleTokenSendsTheUserToLogin() throws Exception {
        signIn("13800000001", "123456");
        // MainActivity is built while the old server still holds the session; the tab is opened
        // only after the restart.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        server.stop();
        // The restarted server does not know the stored token, so the next profile request is
        // answered as a stale session.
        server = BackendServer.start(TheNote.HOST);
        main.findViewById(R.id.ll_wode).performClick();
        // A stale token must finish the main screen, show the toast, start LoginActivity, clear
        // the cached token and set is_login to "0".
        waitFor(() -> main.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", TheUtils.getHuanCun(main, "token"));
        assertEquals("0", TheUtils.getHuanCun(main, "is_login"));
    }
}

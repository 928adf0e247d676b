/*
 * Checks the main screen's four tabs, its double Back to exit, its state after recreation, and the
 * update dialog that both the main screen and the about screen raise from the app version the
 * backend reports. tab clicks a tab and idles the main looper so the fragment change commits.
 * shown then renders the state as one string: the visible page in fl_content, then the resource
 * names the four tab icons were loaded from. The update tests set the server's version and check
 * the dialog's texts and buttons, and whether Back or an outside touch dismisses it.
 */
package com.calnovex.orderus;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.calnovex.orderus.activitys.AboutUsActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.httputils.TheNote;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's tabs and Back, and the update prompt there and in "about". */
public class MainScreenTest extends AppTest {

    /** Clicks a tab; returns the shown page and the four tab icons. */
    private static String tab(MainActivity main, int tab) {
        main.findViewById(tab).performClick();
        // Idling runs the pending fragment transaction, so the new page is attached and shown
        // before the state is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shown(main);
    }

    private static String shown(MainActivity main) {
        String s = "";
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Each page in fl_content that is not hidden adds its simple class name and every
            // other fragment adds nothing. Two visible pages would therefore appear as two names
            // run together.
            s += f.getId() == R.id.fl_content && !f.isHidden() ? f.getClass().getSimpleName() : "";
        }
        for (int id : new int[]{R.id.iv_homepage, R.id.iv_find, R.id.iv_message, R.id.iv_personal}) {
            Drawable icon = ((ImageView) main.findViewById(id)).getDrawable();
            // getCreatedFromResId gives the icon's resource id. Its entry name, such as
            // iv_homepage_true, tells which state each tab's icon shows.
            s += " " + main.getResources().getResourceEntryName(shadowOf(icon).getCreatedFromResId());
        }
        return s;
    }

    @Test
    public void tabsSwitchMeRefreshesAndBackTwiceFinishes() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The ll_find tab shows ShopingCarFragment and sets only the second icon to its _true
        // resource.
        assertEquals("ShopingCarFragment iv_homepage_false iv_shopingcar_true iv_order_false iv_personal_false", tab(main, R.id.ll_find));
        assertEquals("OrderFragment iv_homepage_false iv_shopingcar_false iv_order_true iv_personal_false", tab(main, R.id.ll_message));
        assertEquals("PersonalFragment iv_homepage_false iv_shopingcar_false iv_order_false iv_personal_true", tab(main, R.id.ll_wode));
        // The me page fills the nickname from the backend, so the test waits for the expected
        // value.
        waitFor(() -> text(main, R.id.tv_nickName).equals("张小明"));
        assertEquals("HomePageFragment iv_homepage_true iv_shopingcar_false iv_order_false iv_personal_false", tab(main, R.id.ll_home));
        // The nickname is changed on the backend. Returning to the me tab must fetch it again,
        // which the wait below checks.
        call("editUserInfo", "filedName", "nickName", "filedValue", "新名字");
        tab(main, R.id.ll_wode);
        waitFor(() -> text(main, R.id.tv_nickName).equals("新名字"));

        // The first Back press only shows the press-again toast.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // ACTION_UP completes the first press, so the next ACTION_DOWN counts as the second press
        // and finishes the screen.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(main.isFinishing());
        // No dialog of any kind was shown during this run.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Recreated, as on rotation, the screen shows the tab it showed, and that page only. */
    @Test
    public void recreatedScreenShowsItsTabOnce() throws Exception {
        signIn("13800000001", "123456");
        // The controller is kept because recreate is called on it, not on the activity.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        tab(main.get(), R.id.ll_message);
        String me = tab(main.get(), R.id.ll_wode);
        answered();
        // recreate rebuilds the activity from saved state, as a configuration change does. The
        // string must match exactly, so a page restored twice or a wrong icon would fail.
        main.recreate();
        assertEquals(me, shown(main.get()));
        waitFor(() -> text(main.get(), R.id.tv_nickName).equals("张小明"));
    }

    @Test
    public void updatePromptOnMainScreenAndInAbout() throws Exception {
        signIn("13800000001", "123456");
        // Version 1.1 with the third argument 0, the optional form as optionalAndForcedUpdate
        // shows, makes the main screen prompt on its own.
        server.setAppVersion("1.1", "新增订单提醒", 0, "/share");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("v1.1", text(dialog.getWindow().getDecorView(), R.id.tv_versionName));
        assertEquals("新增订单提醒", text(dialog.getWindow().getDecorView(), R.id.tv_versionDesc));
        // The right button opens the download path on TheNote.HOST with ACTION_VIEW and closes the
        // dialog.
        dialog.findViewById(R.id.tv_right).performClick();
        Intent view = next();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(TheNote.HOST + "/share", view.getDataString());
        assertFalse(dialog.isShowing());

        // With 1.0 reported, the about screen only shows the no-new-version toast. The latest
        // dialog therefore stays the one from the main screen.
        server.setAppVersion("1.0", "", 0, "/share");
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        about.findViewById(R.id.tv_Version).performClick();
        waitFor(() -> "暂无新版本！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        // A newer 2.0 raises a new dialog that shows v2.0.
        server.setAppVersion("2.0", "请更新", 0, "/share");
        about.findViewById(R.id.tv_Version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != dialog);
        assertEquals("v2.0", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_versionName));
    }

    /** Optional: cancel shown, Back and outside touch dismiss; forced: no cancel, neither dismisses. */
    @Test
    public void optionalAndForcedUpdate() throws Exception {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        // must 0 and then 1 reports versions 3.0 and 3.1, first optional and then forced.
        for (int must = 0; must < 2; must++) {
            server.setAppVersion("3." + must, "说明", must, "/share");
            // The previous dialog is kept so the wait can tell when a new one appears.
            Dialog old = ShadowDialog.getLatestDialog();
            about.findViewById(R.id.tv_Version).performClick();
            waitFor(() -> ShadowDialog.getLatestDialog() != old);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The cancel button and its divider line are visible only for the optional prompt.
            int cancel = must == 0 ? View.VISIBLE : View.GONE;
            assertEquals(cancel, dialog.findViewById(R.id.tv_left).getVisibility());
            assertEquals(cancel, dialog.findViewById(R.id.vw_line).getVisibility());
            assertEquals(must == 0, shadowOf(dialog).isCancelableOnTouchOutside());
            // Back closes the optional dialog, but a forced dialog keeps showing.
            dialog.onBackPressed();
            assertEquals(must == 1, dialog.isShowing());
        }
        // A final optional version checks that the left cancel button closes the dialog.
        server.setAppVersion("4.0", "说明", 0, "/share");
        about.findViewById(R.id.tv_Version).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_left).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}

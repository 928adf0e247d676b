/*
 * Checks the screens reached from the me tab under native graphics, so drawn pixels can be
 * sampled. rows finds the wallet fragment of a given class, waits for content and returns each
 * entry's three texts, leaving out the last adapter item. barColorUnder draws the tab strip into a
 * bitmap and reads the bottom pixel under a tab's centre to tell which tab carries the indicator
 * bar. The company test also watches the home and order lists to see them react when the company
 * link is removed. The last test follows each settings row to the screen it starts.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovex.orderus.activitys.AboutUsActivity;
import com.calnovex.orderus.activitys.CompanyActivity;
import com.calnovex.orderus.activitys.CooperationActivity;
import com.calnovex.orderus.activitys.FeedbackActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.activitys.MygoldActivity;
import com.calnovex.orderus.activitys.SettingActivity;
import com.calnovex.orderus.activitys.ShareActivity;
import com.calnovex.orderus.fragment.GoldFragmentone;
import com.calnovex.orderus.fragment.GoldFragmenttwo;
import com.calnovex.orderus.fragment.HomePageFragment;
import com.calnovex.orderus.fragment.OrderFragment;
import com.calnovex.orderus.utils.TheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens the "me" tab opens: wallet, company, cooperation, about, and the settings menu. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeScreensTest extends AppTest {

    private static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The rows the wallet tab of this fragment class shows: {name, time, amount} each. */
    private static String[][] rows(MygoldActivity wallet, Class<?> tab) throws Exception {
        for (Fragment f : wallet.getSupportFragmentManager().getFragments()) {
            // Classes are compared exactly, so a subclass of tab would not match.
            if (f.getClass() == tab) {
                RecyclerView list = (RecyclerView) f.getView().findViewById(R.id.library_recycler_view);
                // More than one item means at least one entry besides the trailing row, which the
                // array size drops. For example, 3 items give 2 entry rows.
                waitFor(() -> list.getAdapter().getItemCount() > 1);
                String[][] rows = new String[list.getAdapter().getItemCount() - 1][];
                for (int i = 0; i < rows.length; i++) {
                    View row = row(list, i);
                    rows[i] = new String[]{text(row, R.id.tv_comName), text(row, R.id.tv_time), text(row, R.id.tv_dec)};
                }
                return rows;
            }
        }
        // No fragment of exactly that class is attached to the wallet.
        throw new AssertionError("no tab " + tab);
    }

    private static int barColorUnder(ViewGroup tabs, int tab) {
        // The bitmap takes the strip's laid-out size. An unmeasured strip has width 0, which makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(tabs.getWidth(), tabs.getHeight(), Bitmap.Config.ARGB_8888);
        tabs.draw(new Canvas(bitmap));
        View t = tabs.getChildAt(tab);
        // The bottom pixel row (height - 1) at the tab's horizontal centre lies on the indicator
        // only when the indicator sits under that tab.
        return bitmap.getPixel(t.getLeft() + t.getWidth() / 2, tabs.getHeight() - 1);
    }

    @Test
    public void walletShowsBalanceTabsWithTheirBarAndTheEntriesOfEachTab() throws Exception {
        signIn("13800000001", "123456");
        // The balance reaches the wallet only through the "wallet" extra and is shown as given.
        MygoldActivity wallet = Robolectric.buildActivity(MygoldActivity.class, new Intent().putExtra("wallet", "200.00")).setup().get();
        assertEquals("我的钱包", text(wallet, R.id.tv_title_name));
        assertEquals("200.00", text(wallet, R.id.tv_wallet));
        ViewGroup tabs = (ViewGroup) wallet.findViewById(R.id.sliding_tabs);
        assertEquals(2, tabs.getChildCount());
        assertEquals("充值记录", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("消费记录", ((TextView) tabs.getChildAt(1)).getText().toString());
        // The expected colour for both the indicator bar and the selected tab's text.
        int orange = wallet.getResources().getColor(R.color.appcolor);
        assertEquals(orange, barColorUnder(tabs, 0));
        assertEquals(orange, ((TextView) tabs.getChildAt(0)).getCurrentTextColor());
        // Clicking the second tab moves the pager to item 1 and the bar along with it, so tab 0's
        // bottom pixel stops matching.
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((ViewPager) wallet.findViewById(R.id.viewpager)).getCurrentItem());
        assertEquals(orange, barColorUnder(tabs, 1));
        assertFalse(orange == barColorUnder(tabs, 0));
        assertEquals(orange, ((TextView) tabs.getChildAt(1)).getCurrentTextColor());
        String[][] income = rows(wallet, GoldFragmentone.class);
        assertEquals(2, income.length);
        assertEquals("长沙麓谷科技有限公司|2024-05-01 09:00:00|+150.00", String.join("|", income[0]));
        String[][] spending = rows(wallet, GoldFragmenttwo.class);
        // Entries are ordered latest first: 05-09, 05-08, the two on 05-07 with 11:50 above 11:35,
        // then 05-06.
        String[] expected = {"消费金额 |2024-05-09 11:10:00|-18.00", "消费金额 |2024-05-08 11:20:00|-38.00",
                "系统退回 |2024-05-07 11:50:00|+24.00", "消费金额 |2024-05-07 11:35:00|-24.00",
                "消费金额 |2024-05-06 11:30:00|-19.50"};
        assertEquals(expected.length, spending.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], String.join("|", spending[i]));
        }
    }

    @Test
    public void companyShowsItsDetailsAndUnlinksAfterConfirmation() throws Exception {
        signIn("13800000001", "123456");
        MainActivity main = open(MainActivity.class);
        // Opening the order tab makes both the home list and the order list exist before the
        // company is unlinked.
        main.findViewById(R.id.ll_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView home = (RecyclerView) HomePageFragment.homePageFragment.getView().findViewById(R.id.library_recycler_view);
        RecyclerView orders = (RecyclerView) OrderFragment.orderFragment.getView().findViewById(R.id.library_recycler_view);
        // 13 home rows and 4 order rows are the starting counts.
        waitFor(() -> home.getAdapter().getItemCount() == 13 && orders.getAdapter().getItemCount() == 4);
        CompanyActivity company = open(CompanyActivity.class);
        assertEquals(View.VISIBLE, company.findViewById(R.id.ll_cominfo).getVisibility());
        assertEquals(View.GONE, company.findViewById(R.id.ll_empty).getVisibility());
        assertEquals("长沙麓谷科技有限公司", text(company, R.id.tv_name));
        assertEquals("地址：长沙市岳麓区麓谷大道 1 号", text(company, R.id.tv_contactArea));
        assertEquals("电话：0731-88886666", text(company, R.id.tv_mobile));
        assertEquals("联系人：李经理", text(company, R.id.tv_contactPerson));
        // One order is deleted on the backend first, so the order list shows 3 items only after it
        // has reloaded.
        call("delOrder", "orderNum", "20240509111000004");
        company.findViewById(R.id.tv_delete).performClick();
        assertEquals("确定解除和该公司的关系吗？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_delete_message));
        // The left button cancels, and the backend still links the company afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_left).performClick();
        assertTrue(call("userInfo").contains("长沙麓谷科技有限公司"));
        company.findViewById(R.id.tv_delete).performClick();
        // The right button confirms: the screen finishes, the backend drops the company, and the
        // cached comname is emptied.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_right).performClick();
        waitFor(() -> company.isFinishing());
        assertEquals("已解除与公司的绑定", ShadowToast.getTextOfLatestToast());
        assertFalse(call("userInfo").contains("长沙麓谷科技有限公司"));
        assertEquals("", TheUtils.getHuanCun(company, "comname"));
        // Unlinking empties the home list and makes the order list reload.
        waitFor(() -> home.getAdapter().getItemCount() == 0 && orders.getAdapter().getItemCount() == 3);
        // A new company screen now shows the empty view instead of the details.
        CompanyActivity again = open(CompanyActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.ll_cominfo).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.ll_empty).getVisibility());
    }

    @Test
    public void cooperationAboutAndSettingsShowTheirContent() throws Exception {
        signIn("13800000001", "123456");
        CooperationActivity cooperation = open(CooperationActivity.class);
        // The contact details come from the backend, so the test waits for them; the dialog is
        // closed by then.
        waitFor(() -> text(cooperation, R.id.tv_touchMobile).equals("400-800-8888"));
        assertEquals("800088888", text(cooperation, R.id.tv_qqNum));
        assertEquals("orderus_service", text(cooperation, R.id.tv_wxNum));
        assertEquals("湖南省长沙市岳麓区", text(cooperation, R.id.tv_area));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        AboutUsActivity about = open(AboutUsActivity.class);
        assertEquals("员工订餐", text(about, R.id.tv_app_name));
        assertEquals("版本：1.0", text(about, R.id.tv_banben));
        SettingActivity settings = open(SettingActivity.class);
        int[] rows = {R.id.ll_feedback, R.id.ll_about, R.id.ll_share};
        Class<?>[] screens = {FeedbackActivity.class, AboutUsActivity.class, ShareActivity.class};
        // Each settings row must start its matching screen, checked through the class named in the
        // started intent.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), next().getComponent().getClassName());
        }
    }
}

/*
 * Checks the home tab's merchant list with its paging and refresh, the reaction to an expired
 * token, the dropping of answers that arrive late, and the cart tab's summary across merchants.
 * list reaches the home RecyclerView through the static HomePageFragment.homePageFragment field
 * rather than a fragment lookup, and rowName reads one row's name from it. cartTab builds a new
 * main screen, switches to the cart tab and returns its list once it has rows. The cart test fills
 * two merchants' carts through ordering and tap between its two cartTab calls.
 */
package com.calnovex.orderus;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnovex.orderus.activitys.AppbarlayoutActivity;
import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.fragment.HomePageFragment;
import com.calnovex.orderus.fragment.ShopingCarFragment;
import com.calnovex.orderus.utils.TheUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The main screen's home tab (the company's merchants, 12 a page) and cart tab. */
public class MainTabsTest extends AppTest {

    private static RecyclerView list() {
        return (RecyclerView) HomePageFragment.homePageFragment.getView().findViewById(R.id.library_recycler_view);
    }

    private static String rowName(int position) {
        return text(row(list(), position), R.id.tv_name);
    }

    @Test
    public void homeTabListsMerchantsAndOpensOne() throws Exception {
        signIn("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        // The first page holds 12 merchants plus a footer row, 13 items in all.
        waitFor(() -> list().getAdapter().getItemCount() == 13);
        assertEquals("湘味小厨", rowName(0));
        assertEquals("点餐时间：10:00-13:30", text(row(list(), 0), R.id.tv_time));
        // Clicking the first row's ll_item starts AppbarlayoutActivity with that merchant's
        // mercId, 1.
        row(list(), 0).findViewById(R.id.ll_item).performClick();
        Intent merchant = next();
        assertEquals(AppbarlayoutActivity.class.getName(), merchant.getComponent().getClassName());
        assertEquals("1", merchant.getStringExtra("mercId"));
    }

    @Test
    public void pagingLoadsNextShortPageThenStopsAndRefreshRestarts() throws Exception {
        signIn("13800000001", "123456");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> list().getAdapter().getItemCount() == 13);
        // Scrolling far past the end asks for more. Idling the main looper for 1600 ms lets a load
        // queued with a delay run.
        list().scrollBy(0, 100000);
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        // The second page holds one merchant: 12 + 1 + footer = 15. The footer then says there is
        // no more.
        waitFor(() -> list().getAdapter().getItemCount() == 15);
        assertEquals("港式茶餐厅", rowName(13));
        assertEquals("没有更多了", text(row(list(), 14), R.id.library_load_done_text));
        // Shuaxin reloads from the first page, back to 12 merchants and the footer, with row 11
        // the last of them.
        HomePageFragment.homePageFragment.Shuaxin();
        waitFor(() -> list().getAdapter().getItemCount() == 13);
        assertEquals("湘味小厨", rowName(0));
        assertEquals("西北风味", rowName(11));
    }

    @Test
    public void staleTokenSendsUserToLogin() throws Exception {
        // A token the backend rejects is cached with is_login set to 1, so the screen starts as if
        // signed in.
        TheUtils.huanCun(RuntimeEnvironment.getApplication(), "stale", "token");
        TheUtils.huanCun(RuntimeEnvironment.getApplication(), "1", "is_login");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> main.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("0", TheUtils.getHuanCun(main, "is_login"));
        // After the rejection the cached login flag reads 0 and the token is emptied.
        assertEquals("", TheUtils.getHuanCun(main, "token"));
    }

    /** Answers that come after the main screen has gone, a stale token's too, are dropped. */
    @Test
    public void answersAfterTheScreenHasGoneAreDropped() throws Exception {
        TheUtils.huanCun(RuntimeEnvironment.getApplication(), "stale", "token");
        synchronized (server) { // the backend answers once the screen has gone
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            // Switching to the order and me tabs happens before the screen is destroyed, inside
            // the lock.
            main.get().findViewById(R.id.ll_message).performClick();
            main.get().findViewById(R.id.ll_wode).performClick();
            ShadowLooper.idleMainLooper();
            main.pause().stop().destroy();
        }
        answered();
        // Once the backend has answered, nothing has been started, not even the login screen a
        // stale token would lead to.
        assertNull(next());
    }

    /** Opens a new main screen's cart tab; returns its list once the cart has answered. */
    private static RecyclerView cartTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_find).performClick();
        ShadowLooper.idleMainLooper();
        ShopingCarFragment cart = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // The loop keeps the last visible ShopingCarFragment; a later match replaces an
            // earlier one.
            cart = f instanceof ShopingCarFragment && f.isVisible() ? (ShopingCarFragment) f : cart;
        }
        RecyclerView rows = (RecyclerView) cart.getView().findViewById(R.id.library_recycler_view);
        // Waiting for more than zero rows works for an empty cart too, since it still shows one
        // row.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        return rows;
    }

    @Test
    public void cartTabListsTheCartAtEveryMerchant() throws Exception {
        signIn("13800000001", "123456");
        RecyclerView empty = cartTab();
        assertEquals(1, empty.getAdapter().getItemCount());
        // The empty cart's single row holds its message in its second child view.
        assertEquals("购物车还是空的", ((TextView) ((ViewGroup) row(empty, 0)).getChildAt(1)).getText());
        // ordering opens the merchant screens for mercId 1 and 2.
        AppbarlayoutActivity first = ordering("1"), second = ordering("2");
        View dish = row(goods(first), 6);
        // Two taps on dish 6 raise the first merchant's total from 38.00 to 76.00.
        tap(first, dish, R.id.iv_add_car, "¥ 38.00");
        tap(first, dish, R.id.iv_add_car, "¥ 76.00");
        tap(second, row(goods(second), 4), R.id.iv_add_car, "¥ 5.00");
        // A fresh cart tab lists one row per merchant with items, plus the end footer: 3 items.
        RecyclerView rows = cartTab();
        assertEquals(3, rows.getAdapter().getItemCount());
        View fish = row(rows, 0), tea = row(rows, 1);
        // The row shows quantity 2 with 38.00, the price of one dish, although the cart total was
        // 76.00.
        assertEquals("剁椒鱼头 x 2 ¥ 38.00", text(fish, R.id.tv_goodName) + " " + text(fish, R.id.tv_goodsNum)
                + " " + text(fish, R.id.tv_goodsPrice));
        assertEquals("柠檬茶 x 1 ¥ 5.00", text(tea, R.id.tv_goodName) + " " + text(tea, R.id.tv_goodsNum)
                + " " + text(tea, R.id.tv_goodsPrice));
        assertEquals("已经到底了", text(row(rows, 2), R.id.library_load_done_text));
    }
}

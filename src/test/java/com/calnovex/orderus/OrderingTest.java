/*
 * Exercises the merchant ordering screen (AppbarlayoutActivity) with Robolectric against the local
 * test server. Each test signs in through open, then taps the goods rows, the hot items and the
 * bottom buttons. The tests check the running total, the per-item counts, the cart badge and the
 * screens or toasts that result. Cart state lives on the server, so checks go through
 * call("goodsCache"...) and the reload that follows a returned result. Row indexes into goods(a)
 * are fixed by the seeded data: row 6 is the fish dish, row 8 costs 4.50 and row 9 costs 3.50.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridarex.library.Http.OkHttpUtils;
import com.calnovex.orderus.activitys.AffirmOrderActivity;
import com.calnovex.orderus.activitys.AppbarlayoutActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.activitys.MerchantActivity;
import com.calnovex.orderus.activitys.ShareActivity;
import com.calnovex.orderus.activitys.ShopDialogActivity;
import com.calnovex.orderus.fragment.OrderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The merchant's ordering screen: goods, +/-, the cart badge, the cart window and the order buttons. */
public class OrderingTest extends AppTest {

    /**
     * Returns the ordering screen for mercId, opened by the signed-in user.
     */
    private AppbarlayoutActivity open(String mobile, String mercId) throws Exception {
        signIn(mobile, "123456");
        return ordering(mercId);
    }

    @Test
    public void orderingScreenShowsGoodsAndCountsThem() throws Exception {
        AppbarlayoutActivity a = open("13800000001", "1");
        assertEquals("湘味小厨", text(a, R.id.tv_title_name));
        assertEquals("点餐时间：10:00-13:30", text(a, R.id.tv_time));
        assertEquals("公告：今日特价：小炒肉饭立减 3 元", text(a, R.id.tv_announcement));
        // Both images count as loaded only once they are RoundedBitmapDrawable, which rules out a
        // placeholder drawable.
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_logo)).getDrawable() instanceof RoundedBitmapDrawable
                && ((ImageView) a.findViewById(R.id.iv_pic)).getDrawable() instanceof RoundedBitmapDrawable);
        ViewGroup hot = (ViewGroup) a.findViewById(R.id.ll_additem);
        assertEquals(2, hot.getChildCount());
        assertEquals("辣椒炒肉饭", text(hot.getChildAt(1), R.id.tv_name));
        RecyclerView titles = (RecyclerView) a.findViewById(R.id.linkage_primary);
        assertEquals(3, titles.getAdapter().getItemCount());
        assertEquals("小炒", text(row(titles, 1), R.id.tv_itemleft));
        // Ten rows in the goods list; the title list above shows the three categories.
        assertEquals(10, goods(a).getAdapter().getItemCount());
        View fish = row(goods(a), 6);
        assertEquals("剁椒鱼头", text(fish, R.id.tv_itemright));
        // The last argument of tap is the total expected after the tap: 38.00, then 76.00 for two
        // fish, then back to 38.00 after one remove.
        tap(a, fish, R.id.iv_add_car, "¥ 38.00");
        tap(a, fish, R.id.iv_add_car, "¥ 76.00");
        assertEquals("2", text(fish, R.id.tv_goods_count));
        assertEquals("2", text(a, R.id.tv_shopping_cart_count));
        tap(a, fish, R.id.iv_remove_car, "¥ 38.00");
        assertEquals("1", text(a, R.id.tv_shopping_cart_count));
        a.findViewById(R.id.tv_today).performClick();
        Intent order = next();
        assertEquals(AffirmOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("¥ 38.00", order.getStringExtra("mprice"));
        // The "today" button sends flg "2" together with the current total.
        assertEquals("2", order.getStringExtra("flg"));
        a.findViewById(R.id.ll_shop).performClick();
        assertEquals(ShopDialogActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.ll_shops_title).performClick();
        assertEquals(MerchantActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.iv_share).performClick();
        assertEquals(ShareActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.iv_close).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cartBadgeHidesAtZeroAndCartWindowStaysShut() throws Exception {
        AppbarlayoutActivity a = open("13800000001", "1");
        View hot = ((ViewGroup) a.findViewById(R.id.ll_additem)).getChildAt(0);
        tap(a, hot, R.id.iv_add_car, "¥ 15.00");
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_shopping_cart_count).getVisibility());
        assertEquals("1", text(hot, R.id.tv_goods_count));
        // Lets timed main-looper work from the add run out before the remove, and again before the
        // badge is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // A zero total reads "¥ 0", not "¥ 0.00".
        tap(a, hot, R.id.iv_remove_car, "¥ 0");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The badge becomes INVISIBLE at zero, not GONE, and an empty cart opens no cart window.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_shopping_cart_count).getVisibility());
        a.findViewById(R.id.ll_shop).performClick();
        assertNull(next());
    }

    @Test
    public void inventoryLimitsEachGoodsOnItsOwn() throws Exception {
        AppbarlayoutActivity a = open("13800000001", "1");
        // One drink at 4.50 goes in first, so the fish totals run 4.5 + 38 * i: 42.50 at i = 1 up
        // to 194.50 at i = 5.
        tap(a, row(goods(a), 8), R.id.iv_add_car, "¥ 4.50");
        View fish = row(goods(a), 6);
        for (int i = 1; i <= 5; i++) {
            tap(a, fish, R.id.iv_add_car, String.format("¥ %.2f", 4.5 + 38 * i));
        }
        // The sixth fish is refused: the fish count stays 5 and the badge shows 6 (5 fish + 1
        // drink). The drink does not use up the fish's stock.
        fish.findViewById(R.id.iv_add_car).performClick();
        assertEquals("库存不足", ShadowToast.getTextOfLatestToast());
        assertEquals("5", text(fish, R.id.tv_goods_count));
        assertEquals("6", text(a, R.id.tv_shopping_cart_count));
    }

    @Test
    public void goodsDetailsSetTheCountInTheCart() throws Exception {
        AppbarlayoutActivity a = open("13800000001", "1");
        tap(a, row(goods(a), 6), R.id.iv_add_car, "¥ 38.00");
        row(goods(a), 6).findViewById(R.id.ll_item).performClick();
        // The started intent is kept so the result can later be delivered to the ordering screen
        // against that same request.
        Intent started = shadowOf(a).peekNextStartedActivityForResult().intent;
        Activity d = openNextStarted();
        assertEquals("剁椒鱼头", text(d, R.id.tv_name));
        assertEquals("¥ 38.00", text(d, R.id.tv_price));
        assertEquals("¥ 45.00", text(d, R.id.tv_marketPrice));
        // The market price is struck through by paint flag, not by text.
        assertTrue((((TextView) d.findViewById(R.id.tv_marketPrice)).getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        assertEquals("每日限量 5 份", text(d, R.id.tv_dec));
        assertEquals("1", text(d, R.id.tv_goods_count));
        // The details start at the cart's count of 1; four adds reach 5 and the fifth is refused,
        // and one remove brings it to 4.
        for (int i = 0; i < 5; i++) {
            d.findViewById(R.id.iv_add_car).performClick();
        }
        assertEquals("超出库存", ShadowToast.getTextOfLatestToast());
        d.findViewById(R.id.iv_remove_car).performClick();
        assertEquals("4", text(d, R.id.tv_goods_count));
        // Each round saves a count and hands the result back at once, on fresh connections (as after
        // an idle one closed): the save must reach the server before the reload. One round seldom races.
        for (int round = 0; round < 8; round++) {
            // count alternates 4, 3, 4, ... Round 0 sends the 4 already set; odd rounds remove one
            // from 4, and even rounds add one back from 3.
            int count = 4 - round % 2;
            if (round > 0) {
                row(goods(a), 6).findViewById(R.id.ll_item).performClick();
                started = shadowOf(a).peekNextStartedActivityForResult().intent;
                d = openNextStarted();
                d.findViewById(count == 3 ? R.id.iv_remove_car : R.id.iv_add_car).performClick();
            }
            // evictAll drops OkHttp's pooled connections, so the save and the reload that follows
            // each open a new connection.
            OkHttpUtils.getOkHttpClient().connectionPool().evictAll();
            d.findViewById(R.id.tv_send).performClick();
            assertTrue(d.isFinishing());
            // Delivering the result makes the ordering screen reload; after answered(), the row,
            // the badge and the server's cache must all show count.
            shadowOf(a).receiveResult(started, Activity.RESULT_CANCELED, null);
            answered();
            assertEquals(count + "", text(row(goods(a), 6), R.id.tv_goods_count));
            assertEquals(count + "", text(a, R.id.tv_shopping_cart_count));
            assertTrue(call("goodsCache", "mercId", "1").contains("\"goodsNum\":" + count));
        }
        ((ViewGroup) a.findViewById(R.id.ll_additem)).getChildAt(1).performClick();
        assertEquals("辣椒炒肉饭", text(openNextStarted(), R.id.tv_name));
    }

    @Test
    public void cartWindowListsTheCartAtThatMerchant() throws Exception {
        AppbarlayoutActivity a = open("13800000001", "1");
        View fish = row(goods(a), 6);
        tap(a, fish, R.id.iv_add_car, "¥ 38.00");
        tap(a, fish, R.id.iv_add_car, "¥ 76.00");
        // Row 9 adds 3.50: 76.00 + 3.50 = 79.50.
        tap(a, row(goods(a), 9), R.id.iv_add_car, "¥ 79.50");
        a.findViewById(R.id.ll_shop).performClick();
        Activity w = openNextStarted();
        RecyclerView merchants = (RecyclerView) w.findViewById(R.id.recyclerView1);
        // One merchant group holds both lines, in cart order: the fish x 2 first, then the drink x
        // 1 at 3.50.
        waitFor(() -> merchants.getAdapter().getItemCount() == 1);
        RecyclerView lines = (RecyclerView) row(merchants, 0).findViewById(R.id.recyclerView);
        assertEquals(2, lines.getAdapter().getItemCount());
        View line = row(lines, 1);
        assertEquals("绿豆汤", text(line, R.id.tv_goodName));
        assertEquals("x 1", text(line, R.id.tv_goodsNum));
        assertEquals("¥ 3.50", text(line, R.id.tv_goodsPrice));
        assertEquals("x 2", text(row(lines, 0), R.id.tv_goodsNum));
    }

    @Test
    public void confirmationPlacesTheOrderOnceAndShowsTheOrdersTab() throws Exception {
        AppbarlayoutActivity a = open("13800000002", "2");
        // The main screen is built beforehand so it exists to switch to the orders tab once the
        // order succeeds.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The hot item costs 12.00 and row 4 adds 5.00, for 17.00.
        tap(a, ((ViewGroup) a.findViewById(R.id.ll_additem)).getChildAt(0), R.id.iv_add_car, "¥ 12.00");
        tap(a, row(goods(a), 4), R.id.iv_add_car, "¥ 17.00");
        a.findViewById(R.id.tv_today).performClick();
        Activity o = openNextStarted();
        RecyclerView list = (RecyclerView) o.findViewById(R.id.library_recycler_view);
        // Three rows; the first is the delivery header and the second the merchant block.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View head = row(list, 0), merchant = row(list, 1);
        assertEquals("今日送达", text(head, R.id.tv_status));
        assertEquals("地址：长沙麓谷科技有限公司", text(head, R.id.tv_address));
        // The receiver's mobile is masked in the middle: 13800000002 shows as 138****0002.
        assertEquals("收货人：138****0002", text(head, R.id.tv_name));
        assertEquals("老王面馆", text(merchant, R.id.mercName));
        assertEquals("小计：¥17.00", text(merchant, R.id.tv_totalAmount));
        RecyclerView lines = (RecyclerView) merchant.findViewById(R.id.recyclerView);
        assertEquals("柠檬茶", text(row(lines, 1), R.id.tv_goodName));
        assertEquals("¥ 17.00", text(o, R.id.tv_price));
        // Toasts are reset so the count below covers only the two confirm taps.
        ShadowToast.reset();
        o.findViewById(R.id.tv_affirm).performClick();
        o.findViewById(R.id.tv_affirm).performClick();
        waitFor(() -> o.isFinishing());
        // The half-second sleep and the idle give a second order request time to answer. Exactly
        // one success toast means the double tap placed one order.
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
        // A successful order finishes the ordering screen too and leaves only OrderFragment
        // visible on the main screen.
        assertTrue(a.isFinishing());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertEquals(f instanceof OrderFragment, f.isVisible());
        }
    }

    @Test
    public void emptyCartAndShortWalletAreRefused() throws Exception {
        // The second user orders at merchant 1, where the later order costs more than that user's
        // wallet holds.
        AppbarlayoutActivity a = open("13800000002", "1");
        a.findViewById(R.id.tv_tomorrow).performClick();
        assertNull(next());
        assertEquals("请添加商品", ShadowToast.getTextOfLatestToast());
        // Opening the confirmation directly with a zero total lets the server refuse the empty
        // cart; the screen must stay open.
        Activity empty = Robolectric.buildActivity(AffirmOrderActivity.class, new Intent()
                .putExtra("mprice", "¥ 0").putExtra("flg", "2").putExtra("mercId", "1")).setup().get();
        empty.findViewById(R.id.tv_affirm).performClick();
        waitFor(() -> "购物车是空的，请先选择商品".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(empty.isFinishing());
        View fish = row(goods(a), 6);
        tap(a, fish, R.id.iv_add_car, "¥ 38.00");
        tap(a, fish, R.id.iv_add_car, "¥ 76.00");
        a.findViewById(R.id.tv_tomorrow).performClick();
        Activity o = openNextStarted();
        RecyclerView list = (RecyclerView) o.findViewById(R.id.library_recycler_view);
        assertEquals("明天送达", text(row(list, 0), R.id.tv_status));
        o.findViewById(R.id.tv_affirm).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(o.isFinishing());
        // Resetting the toasts means the second wait passes only on a new refusal, so a repeated
        // confirm is sent and refused again.
        ShadowToast.reset();
        o.findViewById(R.id.tv_affirm).performClick();
        waitFor(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
    }
}

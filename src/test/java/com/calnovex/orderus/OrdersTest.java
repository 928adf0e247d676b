/*
 * Tests the orders tab (OrderFragment) and the order details screen (OrderDetailsActivity) with
 * Robolectric against the local test server. openOrders signs in, places any extra orders through
 * server calls, builds the main screen and opens the tab. The tests then read order numbers off
 * the list to check paging, deletion and the reload after returning from details. The first user
 * holds four seeded orders, one per status; a new order of goods "107" is added at merchant 1 and
 * appears above them. The stale-token case restarts the server so the stored token is no longer
 * known.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calnovex.orderus.activitys.LoginActivity;
import com.calnovex.orderus.activitys.MainActivity;
import com.calnovex.orderus.activitys.OrderDetailsActivity;
import com.calnovex.orderus.fragment.OrderFragment;
import com.calnovex.orderus.httputils.TheNote;
import com.calnovex.orderus.utils.TheUtils;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The orders tab (OrderFragment) and the order details (OrderDetailsActivity). */
public class OrdersTest extends AppTest {
    /**
     * The first user's seeded orders, one per status, in the order the list shows them below any
     * new orders.
     */
    private static final String PAID = "20240509111000004", CONFIRMED = "20240508112000003",
            CANCELLED = "20240507113500002", DONE = "20240506113000001";
    /**
     * Set by openOrders; the details tests start OrderDetailsActivity through this activity and
     * return results to it.
     */
    private MainActivity main;

    /** Signs in, places new orders, opens the main screen and its orders tab; returns the orders list once it has answered. */
    private RecyclerView openOrders(String mobile, int newOrders) throws Exception {
        signIn(mobile, "123456");
        for (int i = 0; i < newOrders; i++) {
            order("107");
        }
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.ll_message).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = OrderFragment.orderFragment.getView().findViewById(R.id.library_recycler_view);
        // The tab has answered once it shows either rows or the empty view.
        waitFor(() -> list.getChildCount() > 0 || empty().getVisibility() == View.VISIBLE);
        return list;
    }

    private static View empty() {
        return OrderFragment.orderFragment.getView().findViewById(R.id.ll_empty);
    }

    /** The order numbers the list shows, top to bottom. */
    private static List<String> orderNums(RecyclerView list) {
        List<String> nums = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            if (row.findViewById(R.id.tv_orderNum) != null) {
                nums.add(text(row, R.id.tv_orderNum));
            }
        }
        return nums;
    }

    /**
     * Puts one of goodsId into merchant 1's cart and submits it with sendTime "1", giving one new
     * paid order per call.
     */
    private static void order(String goodsId) throws Exception {
        call("addGoodsCache", "mercId", "1", "goodsId", goodsId, "goodsNum", "1");
        call("SubOrderAndPay", "mercId", "1", "sendTime", "1", "desc", "");
    }

    /**
     * The right button confirms the delete; the left one, used in statusRowsAndWhichCanBeDeleted,
     * cancels it.
     */
    private static void confirmDialog() {
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_delete_right).performClick();
    }

    @Test
    public void ordersTabPagesDeletesAndReloadsAfterDetails() throws Exception {
        // 10 new + 4 seeded = 14 orders. The first page shows 12: the new ones newest first
        // ("...010" down to "...001"), then PAID and CONFIRMED.
        RecyclerView list = openOrders("13800000001", 10);
        List<String> nums = orderNums(list);
        assertEquals(12, nums.size());
        assertTrue(nums.get(0).endsWith("010") && nums.get(9).endsWith("001"));
        assertEquals(Arrays.asList(PAID, CONFIRMED), nums.subList(10, 12));
        View first = list.getChildAt(0);
        assertEquals("湘味小厨 已支付 " + nums.get(0) + " 绿豆汤 x 1 ¥ 3.50", text(first, R.id.tv_mercname) + " "
                + text(first, R.id.tv_status) + " " + text(first, R.id.tv_orderNum) + " " + text(first, R.id.tv_goodName)
                + " " + text(first, R.id.tv_goodsNum) + " " + text(first, R.id.tv_goodsPrice));
        assertTrue(text(first, R.id.tv_ctime).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        waitFor(() -> ((ImageView) first.findViewById(R.id.iv_pic)).getDrawable() != null);
        // Scrolling past the end and running 1.5 s of main-looper time loads the next page, which
        // holds the last two seeded orders.
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> orderNums(list).size() == 14);
        assertEquals(Arrays.asList(CANCELLED, DONE), orderNums(list).subList(12, 14));

        // The delete leaves 13 orders; the list reloads its first page of 12, so everything moves
        // up one row.
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        assertEquals("确定删除此订单？", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.dialog_delete_message));
        confirmDialog();
        waitFor(() -> "订单已删除，金额已退回钱包".equals(ShadowToast.getTextOfLatestToast()) && orderNums(list).size() == 12);
        assertEquals(nums.subList(1, 12), orderNums(list).subList(0, 11));

        row(list, 0).findViewById(R.id.ll_tiem).performClick();
        Intent details = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(nums.get(1), details.getStringExtra("orderNum"));
        // An order placed while details are open comes back at the top on reload; with 14 orders,
        // the old nums[1] sits at index 1 of a 12-row page.
        order("106");
        shadowOf(main).receiveResult(details, Activity.RESULT_CANCELED, null);
        waitFor(() -> orderNums(list).size() == 12 && orderNums(list).get(1).equals(nums.get(1)));
    }

    /** Each status's label, colour and delete button; cancelling the delete prompt keeps the order. */
    @Test
    public void statusRowsAndWhichCanBeDeleted() throws Exception {
        RecyclerView list = openOrders("13800000001", 0);
        // colours[i] and labels[i] match row i, which follows the seeded status order.
        int[] colours = {R.color.ordercolor, R.color.queren, R.color.goldcolor, R.color.wancheng};
        String[] labels = {"已支付", "商家确认订单", "已取消", "完成"};
        for (int i = 0; i < 4; i++) {
            TextView status = row(list, i).findViewById(R.id.tv_status);
            assertEquals(labels[i], status.getText().toString());
            assertEquals(main.getResources().getColor(colours[i]), status.getCurrentTextColor());
            // Only the paid order, row 0, shows a delete button.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, row(list, i).findViewById(R.id.tv_delete).getVisibility());
        }
        row(list, 0).findViewById(R.id.tv_delete).performClick();
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(R.id.dialog_delete_left).performClick();
        assertFalse(prompt.isShowing());
        // After the cancelled prompt, the server still reports the paid order with status 1.
        assertTrue(call("orderInfo", "orderNum", PAID).contains("\"status\":1"));
    }

    /** Only no orders at all shows the empty view, not an empty later page; a stale token leads to the login screen. */
    @Test
    public void emptyViewAndStaleToken() throws Exception {
        // The second user has no orders, so the empty view shows and the pull list is hidden.
        openOrders("13800000002", 0);
        assertEquals(View.VISIBLE, empty().getVisibility());
        assertEquals(View.GONE, OrderFragment.orderFragment.getView().findViewById(R.id.pull_recyclerview).getVisibility());

        // 8 new + 4 seeded = 12 orders fill exactly the first page. Loading the next page returns
        // nothing, the count stays 12 and the empty view stays hidden.
        RecyclerView list = openOrders("13800000001", 8);
        list.scrollBy(0, 100000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        assertEquals(View.GONE, empty().getVisibility());
        assertEquals(View.VISIBLE, OrderFragment.orderFragment.getView().findViewById(R.id.pull_recyclerview).getVisibility());

        server.stop();
        // The restarted server does not know the stored token, so the refresh below gets a
        // stale-session answer.
        server = BackendServer.start(TheNote.HOST);
        OrderFragment.orderFragment.refreshNopull();
        waitFor(() -> main.isFinishing());
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertEquals("", TheUtils.getHuanCun(main, "token"));
    }

    private OrderDetailsActivity details(Intent intent) throws Exception {
        OrderDetailsActivity details = Robolectric.buildActivity(OrderDetailsActivity.class, intent).setup().get();
        // More than two rows means the header, at least one goods row and the footer are all
        // present.
        waitFor(() -> goods(details).getAdapter().getItemCount() > 2);
        return details;
    }

    private static RecyclerView goods(Activity details) {
        return details.findViewById(R.id.library_recycler_view);
    }

    @Test
    public void detailsShowOrderAndDeleteRefreshesTab() throws Exception {
        RecyclerView orders = openOrders("13800000001", 0);
        row(orders, 0).findViewById(R.id.ll_tiem).performClick();
        OrderDetailsActivity details = details(shadowOf(main).getNextStartedActivityForResult().intent);
        RecyclerView list = goods(details);
        // The paid order has two goods rows, so the footer is row 3.
        View header = row(list, 0), footer = row(list, 3);
        assertEquals("已支付 " + PAID + " 2024-05-09 11:10:00 粤式烧腊", text(header, R.id.tv_status) + " "
                + text(header, R.id.tv_orderNum) + " " + text(header, R.id.tv_ctime) + " " + text(header, R.id.tv_mercname));
        assertEquals("粤式招牌饭 x 1 ¥ 13.00", text(row(list, 1), R.id.tv_goodName) + " "
                + text(row(list, 1), R.id.tv_goodsNum) + " " + text(row(list, 1), R.id.tv_goodsPrice));
        assertEquals("今日送达 凭二维码取餐 备注：", text(footer, R.id.tv_sendTime) + " " + text(footer, R.id.tv_desc)
                + " " + text(footer, R.id.tv_userdesc));
        header.findViewById(R.id.tv_delete).performClick();
        confirmDialog();
        waitFor(() -> details.isFinishing());
        // The result goes back to main; the tab reloads and must list only the three other seeded
        // orders.
        returnResult(main, details);
        answered();
        assertEquals(Arrays.asList(CONFIRMED, CANCELLED, DONE), orderNums(orders));
    }

    /** A confirmed order shows its QR code, a cancelled one its cancel time; only a paid one can be deleted. */
    @Test
    public void detailsByStatus() throws Exception {
        signIn("13800000001", "123456");
        // == compares references, which works here because num is taken from these same constants.
        for (String num : new String[]{CONFIRMED, CANCELLED, DONE}) {
            RecyclerView list = goods(details(new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                    .putExtra("orderNum", num)));
            View header = row(list, 0), footer = row(list, list.getAdapter().getItemCount() - 1);
            assertEquals(View.GONE, header.findViewById(R.id.tv_delete).getVisibility());
            assertEquals(num == CONFIRMED ? View.VISIBLE : View.GONE, footer.findViewById(R.id.ll_foot).getVisibility());
            assertEquals(num == CANCELLED ? View.VISIBLE : View.GONE, footer.findViewById(R.id.ll_canelTime).getVisibility());
            assertEquals(num == CANCELLED ? View.VISIBLE : View.GONE, footer.findViewById(R.id.ll_quxiao).getVisibility());
            // Every status has a code bitmap, even where ll_foot is hidden. ZXing decodes it from
            // the bitmap's pixels and must yield the order number.
            Bitmap qr = ((BitmapDrawable) ((ImageView) footer.findViewById(R.id.iv_code)).getDrawable()).getBitmap();
            int[] px = new int[qr.getWidth() * qr.getHeight()];
            qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
            assertEquals(num, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
            // Only the cancelled order shows a cancel time; the others leave the field empty.
            assertEquals(num == CANCELLED ? "2024-05-07 11:50:00" : "", text(footer, R.id.tv_canelTime));
        }
    }
}

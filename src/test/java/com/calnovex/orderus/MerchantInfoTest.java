/*
 * Checks three screens: the merchant details opened from the ordering screen, the full-screen
 * picture viewer and the goods details pager. The tests use Robolectric against the local test
 * server and wait on view state for each asynchronous answer. The viewer is fed a comma-separated
 * URL list (PICS) and a start index through intent extras. Two tests save instance state and
 * rebuild the activity from it, checking that a restored screen still shows its pictures or
 * categories.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calnovex.orderus.activitys.AppbarlayoutActivity;
import com.calnovex.orderus.activitys.DetailsActivity;
import com.calnovex.orderus.activitys.ImagePagerActivity;
import com.calnovex.orderus.activitys.ShareActivity;
import com.calnovex.orderus.fragment.ImageDetailFragment;
import com.calnovex.orderus.httputils.TheNote;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The merchant's details, the picture viewer and the goods details pager. */
public class MerchantInfoTest extends AppTest {

    private static final String PICS = TheNote.QN_IMG_URL + "banner1.png" + "," + TheNote.QN_IMG_URL + "banner2.png" + ",";

    @Test
    public void merchantDetailsShowContactAndPictures() throws Exception {
        signIn("13800000001", "123456");
        AppbarlayoutActivity a = Robolectric.buildActivity(AppbarlayoutActivity.class,
                new Intent().putExtra("mercId", "1")).setup().get();
        // The time text appears only after the merchant request has answered; tapping the title
        // before that would open nothing.
        waitFor(() -> text(a, R.id.tv_time).startsWith("点餐时间"));
        a.findViewById(R.id.ll_shops_title).performClick();
        Activity m = openNextStarted();
        assertEquals("湘味小厨", text(m, R.id.tv_contactPerson));
        assertEquals("点餐时间：10:00-13:30", text(m, R.id.tv_time));
        assertEquals("公告：今日特价：小炒肉饭立减 3 元", text(m, R.id.tv_announcement));
        assertEquals("长沙市岳麓区麓谷大道 1 号 1 楼", text(m, R.id.tv_contactArea));
        assertEquals("13900000001", text(m, R.id.tv_mobile));
        RecyclerView grid = (RecyclerView) m.findViewById(R.id.recyclerView);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Tapping the second picture passes the whole URL string unchanged, together with that
        // picture's index, 1.
        row(grid, 1).findViewById(R.id.iv_img).performClick();
        Intent viewer = next();
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(PICS, viewer.getStringExtra("image_urls"));
        assertEquals(1, viewer.getIntExtra("image_index", -1));
        m.findViewById(R.id.iv_share).performClick();
        assertEquals(ShareActivity.class.getName(), next().getComponent().getClassName());
        // Merchant "99" has no data, so once its request has answered, tapping the title starts no
        // screen.
        AppbarlayoutActivity unknown = Robolectric.buildActivity(AppbarlayoutActivity.class,
                new Intent().putExtra("mercId", "99")).setup().get();
        answered();
        unknown.findViewById(R.id.ll_shops_title).performClick();
        assertNull(next());
    }

    @Test
    public void pictureViewerPagesWithIndicatorAndClosesOnTap() throws Exception {
        Activity v = Robolectric.buildActivity(ImagePagerActivity.class, new Intent()
                .putExtra("image_urls", PICS).putExtra("image_index", 1)).setup().get();
        ViewPager pager = (ViewPager) v.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        // The indicator is 1-based: index 1 of 2 pages shows "2/2", and moving to index 0 shows
        // "1/2".
        assertEquals("2/2", text(v, R.id.indicator));
        pager.setCurrentItem(0);
        assertEquals("1/2", text(v, R.id.indicator));
        ImageView image = (ImageView) pager.getChildAt(0).findViewById(R.id.image);
        waitFor(() -> image.getDrawable() != null);
        // A down and an up at the same point, 50 ms apart, form a single tap, which must finish
        // the viewer.
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 80, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 160, 80, 0));
        assertTrue(v.isFinishing());
    }

    /** A page swiped away before its picture comes, and pages restored in a new process, still work. */
    @Test
    public void pictureViewerSurvivesFastSwipesAndANewProcess() throws Exception {
        Intent three = new Intent().putExtra("image_urls", PICS + TheNote.QN_IMG_URL + "banner3.png");
        ActivityController<ImagePagerActivity> v;
        synchronized (server) { // the pictures come once the first page has gone
            // Jumping to the third page without animation leaves the first page outside the
            // pager's default offscreen limit of one, so it is removed while its picture is still
            // held back.
            v = Robolectric.buildActivity(ImagePagerActivity.class, three).setup();
            ((ViewPager) v.get().findViewById(R.id.pager)).setCurrentItem(2, false);
        }
        // At index 2 the pager keeps pages 1 and 2 attached, so two loaded pictures means the
        // removed page did not break the others.
        waitFor(() -> pictures(v.get()) == 2);
        Bundle saved = new Bundle();
        v.saveInstanceState(saved);
        // Clearing the static firsturl by reflection makes the rebuilt activity start with the
        // statics a new process would have.
        Field first = ImageDetailFragment.class.getDeclaredField("firsturl");
        first.setAccessible(true);
        first.set(null, null);
        Activity again = Robolectric.buildActivity(ImagePagerActivity.class, three).setup(parcelled(saved, Bundle.CREATOR)).get();
        waitFor(() -> pictures(again) == 2);
    }

    /**
     * Only pages currently attached to the pager are counted, so the result cannot exceed the
     * pages the pager keeps around the current one.
     */
    private static int pictures(Activity viewer) {
        ViewGroup pager = (ViewGroup) viewer.findViewById(R.id.pager);
        int shown = 0;
        for (int i = 0; i < pager.getChildCount(); i++) {
            shown += ((ImageView) pager.getChildAt(i).findViewById(R.id.image)).getDrawable() != null ? 1 : 0;
        }
        return shown;
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void detailsPagerLoadsGoodsAndFadesInTopBar() throws Exception {
        signIn("13800000001", "123456");
        ActivityController<DetailsActivity> details = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("mercId", "1")).setup();
        Activity d = details.get();
        ViewPager pager = (ViewPager) d.findViewById(R.id.viewPager);
        // The adapter is set only once the goods have answered; idling the looper then lets the
        // pager lay out its single page.
        waitFor(() -> pager.getAdapter() != null);
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals(1, pager.getChildCount());
        RecyclerView titles = (RecyclerView) d.findViewById(R.id.linkage_primary);
        RecyclerView goods = (RecyclerView) d.findViewById(R.id.linkage_secondary);
        String shown = "";
        for (int i = 0; i < titles.getAdapter().getItemCount(); i++) {
            shown += text(row(titles, i), R.id.tv_itemleft) + " ";
        }
        for (int i = 0; i < goods.getAdapter().getItemCount(); i++) {
            View r = row(goods, i);
            // The right-hand list mixes category header rows, which have secondary_header, with
            // goods rows, which show tv_itemright.
            shown += "|" + text(r, r.findViewById(R.id.secondary_header) != null ? R.id.secondary_header : R.id.tv_itemright);
        }
        // Titles are each followed by a space, and every right-hand row is prefixed with "|",
        // headers and goods alike.
        assertEquals("主食 小炒 饮品 |主食|小炒肉饭|辣椒炒肉饭|番茄鸡蛋饭|小炒|农家一碗香|剁椒鱼头|饮品|酸梅汤|绿豆汤", shown);
        View bar = d.findViewById(R.id.rl_details_layout);
        View header = d.findViewById(R.id.scrollableLayout);
        // At 100 px the bar stays hidden. At 450 it shows with alpha 450 * 255 / 540 = 212
        // (integer division of 114750 by 540). From 540 up the alpha is capped at 255, and
        // scrolling back to 0 hides the bar again.
        header.scrollTo(0, 100);
        assertEquals(View.GONE, bar.getVisibility());
        header.scrollTo(0, 450);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(450 * 255 / 540, bar.getBackground().getAlpha());
        header.scrollTo(0, 1000);
        assertEquals(255, bar.getBackground().getAlpha());
        header.scrollTo(0, 0);
        assertEquals(View.GONE, bar.getVisibility());
        Bundle saved = new Bundle();
        details.saveInstanceState(saved);
        // The categories are checked right after setup with no wait, so the restored screen has to
        // rebuild its list from the saved state.
        Activity again = Robolectric.buildActivity(DetailsActivity.class, new Intent().putExtra("mercId", "1")).setup(parcelled(saved, Bundle.CREATOR)).get();
        RecyclerView restored = (RecyclerView) again.findViewById(R.id.linkage_primary);
        assertEquals(3, restored.getAdapter().getItemCount());
        assertEquals("饮品", text(row(restored, 2), R.id.tv_itemleft));
    }
}

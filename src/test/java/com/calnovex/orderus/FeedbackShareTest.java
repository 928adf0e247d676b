/*
 * Drives the feedback screen through its picture tiles and send button, and the share screen
 * through its four share rows, using native graphics so decoded bitmaps hold real pixels.
 * openFeedback or openSignedIn must run first in each feedback test, since it stores the screen
 * and its tile list in the fields that picture and pick read. picture copies a seed image into the
 * screen's pictures folder with a chosen age. pick taps the last tile, chooses camera or album in
 * the dialog, ticks grid cells in the picker that starts, and returns the picker's result to the
 * screen. The tests then check tile counts, the loaded bitmap, toasts and the feedback line the
 * backend prints.
 */
package com.calnovex.orderus;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.calnovex.orderus.activitys.FeedbackActivity;
import com.calnovex.orderus.activitys.ShareActivity;
import com.calnovex.orderus.httputils.TheNote;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.ui.ImagePreviewDelActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Arrays;

import standin.server.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Feedback with pictures (FeedbackActivity and the picker stand-in) and sharing (ShareActivity). */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedbackShareTest extends AppTest {
    /**
     * Rebuilt for each test by openSignedIn; picture and pick both read it.
     */
    private FeedbackActivity feedback;
    /**
     * While fewer than nine pictures are chosen, the last adapter item is the add tile that pick
     * clicks.
     */
    private RecyclerView tiles;

    private void openFeedback() throws Exception {
        signIn("13800000001", "123456");
        openSignedIn();
    }

    private void openSignedIn() {
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // before findViewById.
        feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        tiles = (RecyclerView) feedback.findViewById(R.id.recyclerView);
    }

    /** A picture in the app's pictures folder, as the camera or gallery would leave it; newer ones sort first. */
    private File picture(String name, String seed, long age) throws Exception {
        // The folder is the app-specific external pictures directory. mkdirs creates it when
        // absent because Files.copy creates no parents. Without REPLACE_EXISTING, Files.copy also
        // throws if the target exists, so each name can be used only once per test.
        File file = new File(feedback.getExternalFilesDir(Environment.DIRECTORY_PICTURES), name);
        file.getParentFile().mkdirs();
        Files.copy(new File("stubs/data/files/" + seed).toPath(), file.toPath());
        // Back-dating by age milliseconds sets the grid order. In the first test b.png (10000 ms
        // old) comes before a.png (20000 ms old), so grid position 0 is b.png.
        file.setLastModified(System.currentTimeMillis() - age);
        return file;
    }

    /** Taps the add tile, then the camera (0) or album (1), ticks the grid positions and hands them back. */
    private void pick(int source, int... positions) throws Exception {
        // The item at getItemCount() - 1 is the add tile. Clicking it shows a dialog whose list
        // position source chooses the camera (0) or the album (1).
        row(tiles, tiles.getAdapter().getItemCount() - 1).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_list)).performItemClick(null, source, 0);
        // The picker that the dialog choice started, as an Activity whose grid can be clicked.
        Activity picker = openNextStarted();
        for (int position : positions) {
            ((GridView) picker.findViewById(com.lzy.imagepicker.R.id.picker_grid)).performItemClick(null, position, 0);
        }
        // Only the album flow has a done button to press. The camera calls here pass no positions
        // and go straight to returning the result.
        if (source == 1) {
            picker.findViewById(com.lzy.imagepicker.R.id.picker_done).performClick();
        }
        // Hands the picker's result back to the feedback screen so it adds the chosen pictures as
        // tiles.
        returnResult(feedback, picker);
    }

    @Test
    public void feedbackWithPicturesFromAlbumAndCameraIsUploadedAndSent() throws Exception {
        openFeedback();
        // With no text typed, sending must only show the empty-content toast and leave the screen
        // open.
        feedback.findViewById(R.id.tv_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        // a.png is the older of the two, so b.png lands at grid position 0 and becomes the first
        // tile.
        File older = picture("a.png", "g1.png", 20000), newer = picture("b.png", "g2.png", 10000);
        pick(1, 0, 1);
        // A dialog stays up while the picked pictures are handled; the tiles are read only after
        // it closes.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        ImageView tile = (ImageView) tiles.getChildAt(0).findViewById(R.id.picker_item_image);
        waitFor(() -> tile.getDrawable() != null);
        // Pixel (1,1) of the first tile's Glide bitmap must equal that of the newer file, which
        // shows the tiles keep the grid's newest-first order.
        assertEquals(BitmapFactory.decodeFile(newer.getPath()).getPixel(1, 1),
                ((GlideBitmapDrawable) tile.getDrawable()).getBitmap().getPixel(1, 1));
        // Age 0 makes c.png the newest file, the one the camera pick hands back.
        File photo = picture("c.png", "g3.png", 0);
        pick(0);
        // Two album pictures, one camera picture and the add tile make four items.
        assertEquals(4, tiles.getAdapter().getItemCount());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // After the camera pick the tiles are b.png, a.png, c.png. Deleting tile 1 in the preview
        // leaves b.png and c.png, which is why sent below holds newer and photo.
        row(tiles, 1).performClick();
        Activity preview = openNextStarted();
        preview.findViewById(com.lzy.imagepicker.R.id.picker_delete).performClick();
        preview.findViewById(com.lzy.imagepicker.R.id.picker_back).performClick();
        returnResult(feedback, preview);
        ((EditText) feedback.findViewById(R.id.tv_edit)).setText("菜有点咸");
        // System.out is swapped for a UTF-8 buffer so the backend's printed feedback line can be
        // read. The finally block restores it even if the wait fails.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true, "UTF-8"));
        try {
            feedback.findViewById(R.id.tv_send).performClick();
            waitFor(() -> feedback.isFinishing());
        } finally {
            System.setOut(out);
        }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
        String line = log.toString("UTF-8");
        // If the tag is missing, indexOf gives -1 and Math.max turns it into 0. The startsWith
        // check below then fails with the whole output as its message instead of substring
        // throwing.
        line = line.substring(Math.max(0, line.indexOf("[standin feedback]"))).split("\n")[0].trim();
        assertTrue(line, line.startsWith("[standin feedback] uid 1001: 菜有点咸 pictures: "));
        // The URLs follow "pictures: " (10 characters) and are separated by '|', which is escaped
        // because split takes a regex.
        String[] urls = line.substring(line.indexOf("pictures: ") + 10).split("\\|");
        File[] sent = {newer, photo};
        assertEquals(2, urls.length);
        // Each URL is downloaded and compared byte for byte with the file shown in that tile
        // position.
        for (int i = 0; i < 2; i++) {
            assertTrue(Arrays.equals(Files.readAllBytes(sent[i].toPath()), download(urls[i])));
        }
    }

    /** Without an upload token the upload fails once, leaves the grid and asks for a token for the next pick. */
    @Test
    public void aFailedUploadIsReportedAndTheNextOneWorks() throws Exception {
        signIn("13800000001", "123456");
        // The backend is down while the screen opens; a fresh server comes up only afterwards, at
        // the same host, so the later picks can reach it.
        server.stop();
        openSignedIn();
        answered();
        server = BackendServer.start(TheNote.HOST);
        picture("a.png", "g1.png", 0);
        pick(0);
        waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the failed upload only the add tile is left.
        assertEquals(1, tiles.getAdapter().getItemCount());
        // The second pick succeeds: one picture plus the add tile make two items.
        pick(0);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(2, tiles.getAdapter().getItemCount());
    }

    @Test
    public void atMostNinePicturesAndDeletingOneFreesASlot() throws Exception {
        openFeedback();
        // Ten files exist but the grid accepts nine. Ages 0 to 9000 ms make p0 the newest, and the
        // seeds cycle through g1 to g6.
        int[] all = new int[10];
        for (int i = 0; i < 10; i++) {
            picture("p" + i + ".png", "g" + (i % 6 + 1) + ".png", i * 1000);
            all[i] = i;
        }
        // All ten positions are ticked, yet nine pictures fill every slot and remove the add tile,
        // so the count is exactly nine.
        pick(1, all);
        assertEquals(9, tiles.getAdapter().getItemCount());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // With nine pictures, row 8 is a picture, so clicking it opens the delete preview rather
        // than the source dialog.
        row(tiles, 8).performClick();
        Activity preview = openNextStarted();
        assertTrue(preview instanceof ImagePreviewDelActivity);
        preview.findViewById(com.lzy.imagepicker.R.id.picker_delete).performClick();
        preview.findViewById(com.lzy.imagepicker.R.id.picker_back).performClick();
        returnResult(feedback, preview);
        // Eight pictures plus the returned add tile are again nine items.
        assertEquals(9, tiles.getAdapter().getItemCount());
        // Row 8 is now the add tile. Choosing the album sets the picker's limit to the one free
        // slot, 9 - 8 = 1.
        row(tiles, 8).performClick();
        ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_select_list)).performItemClick(null, 1, 0);
        assertEquals(1, ImagePicker.getInstance().getSelectLimit());
    }

    @Test
    public void wechatSharesCloseTheScreenAndQqSharesShowTheQqError() throws Exception {
        signIn("13800000001", "123456");
        // Each row gets a fresh ShareActivity because most rows finish the screen they were
        // clicked on.
        for (int row : new int[]{R.id.ll_weixin, R.id.ll_weixin_pyq, R.id.ll_qq, R.id.ll_qq_pyq}) {
            ShareActivity share = Robolectric.buildActivity(ShareActivity.class).setup().get();
            assertEquals("推荐好友", text(share, R.id.tv_title_name));
            // Clearing earlier toasts lets the count checked for the WeChat rows reflect only this
            // click.
            ShadowToast.reset();
            share.findViewById(row).performClick();
            // Every row except ll_qq_pyq finishes the screen.
            assertEquals(row != R.id.ll_qq_pyq, share.isFinishing());
            if (row == R.id.ll_qq || row == R.id.ll_qq_pyq) {
                assertEquals("授权失败未安装QQ客户端", ShadowToast.getTextOfLatestToast());
            } else {
                // The WeChat rows find the app missing through the shared api and show no toast at
                // all.
                assertFalse(ShareActivity.api.isWXAppInstalled());
                assertEquals(0, ShadowToast.shownToastCount());
            }
        }
    }
}

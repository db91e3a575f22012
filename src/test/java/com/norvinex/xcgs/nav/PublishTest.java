/*
 * Robolectric end-to-end tests of publishing text, image, recorded-video and imported-video posts.
 * Each one starts from MainActivity's publish button and goes through AddBlogActivity into the
 * editors. The test plays each screen started for a result with answer, and plays the device
 * camera with shoot. Each post is then found on the test server through its region feed (newest)
 * and its uploaded files (stored). The later tests check the rules behind publishing: the account
 * checks, the picture limits, empty posts and drafts, failed composing, text tokens and refused
 * uploads. publisher must run first in each test: it clears FileProvider's cached roots and makes
 * the signed-in member certified, with a hometown, both on the server and locally. until spins the
 * main looper while work from other threads posts results back to it.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;
import com.norvinex.xcgs.main.MainActivity;
import com.norvinex.xcgs.svideo.MediaActivity;
import com.norvinex.xcgs.svideo.editor.publish.CoverEditActivity;
import com.norvinex.xcgs.svideo.record.activity.AlivcSvideoRecordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.BooleanSupplier;

import io.paperdb.Paper;

import server.Images;
import server.Members;

/** Each kind of post made from the main screen's publish button and found in the feeds; then the rules. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    /** Text with a topic, an @, tags and a place: in that place's feed and its hot topics. */
    @Test
    public void textPost() throws Exception {
        // The account is certified and has a hometown, so the chooser opens editors directly
        // instead of the check screens covered by threeChecksBeforeAnyPost.
        Account me = publisher();
        AddBlogActivity add = chooser();
        TestSupport.tap(add.findViewById(R.id.tv_add_text));
        EditBlogActivity edit = Posts.start(shadowOf(add).getNextStartedActivity());
        ((EditText) edit.findViewById(R.id.ed_content)).setText("老街的石桥");
        TestSupport.tap(edit.findViewById(R.id.im_topic));
        // Each toolbar tap starts a screen for a result, and answer replies RESULT_OK with what
        // that screen would return.
        answer(edit, TopicActivity.class, new Intent().putExtra("topic", "古桥"));
        TestSupport.tap(edit.findViewById(R.id.im_member));
        // The member picker is started in "single" mode; the nick it returns is put into the text
        // as "@林小溪 ".
        assertEquals("single", answer(edit, MyFollowsActivity.class, new Intent().putExtra("followNick", "林小溪")).getStringExtra("mode"));
        TestSupport.tap(edit.findViewById(R.id.relative_tag));
        answer(edit, AddTagActivity.class, tags("风景", "桥"));
        TestSupport.tap(edit.findViewById(R.id.relative_location));
        // A text post asks for a place with location false; the default of true makes a missing
        // extra fail the assertion.
        assertFalse(answer(edit, LocationActivity.class, place("清河坊", "330102")).getBooleanExtra("location", true));
        TestSupport.tap(edit.findViewById(R.id.tv_release));
        TestSupport.awaitHttp();
        // The editor closes only after the upload succeeds.
        assertTrue(edit.isFinishing());

        // The post is filed under the region of the picked place, 330102, not under the member's
        // hometown.
        JSONObject post = newest(me, "330102");
        assertEquals(0, post.getIntValue("type"));
        // The content joins the typed text, the topic between # signs and the mention with a
        // trailing space.
        assertEquals("老街的石桥#古桥#@林小溪 ", post.getString("content"));
        assertEquals("风景,桥 杭州市.上城区 清河坊", post.getString("tags") + " " + post.getString("locName") + " " + post.getString("pubLoc"));
        // The hot topics of the city-level region 330100 include the new topic.
        assertTrue(Posts.get("/p/blog/hot/topic/20?region=330100").getJSONArray("message").toString().contains("古桥"));
    }

    /** Two gallery pictures handed over, a camera shot added, one deleted, the rest reordered: uploaded in that order. */
    @Test
    public void imagePost() throws Exception {
        Account me = publisher();
        // Storage and camera permissions are granted in advance, so the picture dialog and the
        // camera open without a permission prompt.
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        AddBlogActivity add = chooser();
        TestSupport.tap(add.findViewById(R.id.tv_add_image));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo));
        File b = png(20);
        Intent picked = new Intent();
        // Two gallery pictures (10 and 20 px) are handed over as ClipData items, the way a
        // multi-select gallery replies.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(png(10))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(b)));
        answer(add, null, picked);
        EditBlogActivity edit = Posts.start(shadowOf(add).getNextStartedActivity());
        assertEquals(TextView.VISIBLE, edit.findViewById(R.id.tv_release).getVisibility());

        TestSupport.tap(edit.findViewById(R.id.im_camera));
        byte[] shot = Files.readAllBytes(png(30).toPath());
        shoot(edit, shot);
        RecyclerView grid = edit.findViewById(R.id.recycle_view);
        // Four items: the two gallery pictures, the camera shot and the add tile.
        assertEquals(4, grid.getAdapter().getItemCount());
        // Deletes the 10 px picture, which leaves b and then the shot.
        TestSupport.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del));
        // Dragging cell 0 onto cell 1 swaps them, so the shot comes first. That is why it is
        // stored as 1.jpeg and b as 2.png.
        assertTrue(drag(grid, 0, 1));
        TestSupport.tap(edit.findViewById(R.id.tv_release));
        TestSupport.awaitHttp();

        JSONObject post = newest(me, "330106");
        assertEquals(1, post.getIntValue("type"));
        assertEquals("1.jpeg/2.png", post.getString("imgs"));
        assertArrayEquals(shot, stored(post, "1.jpeg"));
        assertArrayEquals(Files.readAllBytes(b.toPath()), stored(post, "2.png"));
    }

    /** Music downloaded from the catalogue, the camera's clip composed and published: a post of the video feed. */
    @Test
    public void recordVideo() throws Exception {
        Account me = publisher();
        AlivcSvideoRecordActivity record = Posts.start(video(R.id.tv_record));
        Application app = RuntimeEnvironment.getApplication();
        // The downloader's separate-process service is bound in this process, so the music
        // download actually runs inside the test.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, FileDownloadService.SeparateProcessService.class),
                Robolectric.buildService(FileDownloadService.SeparateProcessService.class).create().get().onBind(new Intent()));
        // The second child of the music view is the track list, filled from the server's catalogue
        // of three tracks.
        RecyclerView tracks = (RecyclerView) ((ViewGroup) record.findViewById(R.id.music_view)).getChildAt(1);
        assertEquals(3, tracks.getAdapter().getItemCount());
        tracks.findViewHolderForAdapterPosition(1).itemView.performClick();
        TextView music = record.findViewById(R.id.tv_music);
        // The label names the track only after its download has finished.
        until(() -> music.getText().toString().equals("背景音乐：江南小调"));

        TestSupport.tap(record.findViewById(R.id.tv_record));
        byte[] clip = clip();
        shoot(record, clip);
        // After the camera's reply, the record screen starts the publish screen with the path of a
        // project file.
        Intent publish = shadowOf(record).getNextStartedActivity();
        File project = new File(publish.getStringExtra(VideoPublishActivity.KEY_PARAM_CONFIG));
        // The project file written for composing names the chosen music.
        assertTrue(new String(Files.readAllBytes(project.toPath()), "utf-8").contains("江南小调"));
        VideoPublishActivity screen = composed(publish);
        ((EditText) screen.findViewById(R.id.ed_content)).setText("录一段家乡");
        TestSupport.tap(screen.findViewById(R.id.tv_right));
        TestSupport.awaitHttp();
        assertTrue(screen.isFinishing());

        // No place was picked, so the post is found under the hometown region 330106.
        JSONObject post = newest(me, "330106");
        assertEquals(2, post.getIntValue("type"));
        assertArrayEquals(clip, stored(post, "v.mp4"));
        // The "_jv=true" listing for 330100 lists video posts, each with a video path that
        // contains the post id.
        JSONArray videos = Posts.get("/p/blog/list/by/ds/330100/0/50?_jv=true").getJSONArray("message");
        assertTrue(videos.toString().contains("/m/p/blog/video/" + post.getLong("id") + "/"));
    }

    /** A gallery video with a new cover, tags and a place elsewhere: uploaded with progress, shown by the post's screen. */
    @Test
    public void importAndPublishVideo() throws Exception {
        Account me = publisher();
        VideoPublishActivity screen = imported(clip());
        // Advances the main looper two seconds, so delayed work posted after composing runs before
        // the cover is changed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        TestSupport.tap(screen.findViewById(R.id.publish_cover_select));
        // peek leaves the cover request queued, so answer can still reply to it below.
        CoverEditActivity cover = Posts.start(shadowOf(screen).peekNextStartedActivityForResult().intent);
        TestSupport.tap(cover.findViewById(R.id.tv_save));
        // The cover editor returns the new thumbnail file's path under "thumbnail".
        File newCover = new File(shadowOf(cover).getResultIntent().getStringExtra("thumbnail"));
        answer(screen, CoverEditActivity.class, shadowOf(cover).getResultIntent());
        TestSupport.tap(screen.findViewById(R.id.relative_tag));
        answer(screen, AddTagActivity.class, tags("小吃"));
        screen.findViewById(R.id.switch_local).performClick();
        TestSupport.tap(screen.findViewById(R.id.relative_location));
        // With the local switch flipped, the place request carries location true, unlike the text
        // post's false.
        assertTrue(answer(screen, LocationActivity.class, place("玄武湖", "320102")).getBooleanExtra("location", false));
        TestSupport.tap(screen.findViewById(R.id.tv_right));
        TestSupport.awaitHttp();
        // The progress dialog reached 100 before the upload reply was handled.
        assertEquals(100, ((ProgressDialog) ShadowDialog.getLatestDialog()).getProgress());

        JSONObject post = newest(me, "320102");
        assertEquals("小吃", post.getString("tags"));
        // The post's imgs holds the cover's name, and the stored bytes must match the newly saved
        // cover.
        assertArrayEquals(Files.readAllBytes(newCover.toPath()), stored(post, post.getString("imgs")));
        // The post's screen shows the picked place's city and district, joined by a dot.
        assertEquals("南京市.玄武区", Posts.text(Posts.detail(post.getLong("id")), R.id.tv_loc));
    }

    // ---- the rules they rest on: who may publish, the pictures, an empty post, compose failure, a refused upload

    /** Signed out: sign-in; not certified: real-name check; no hometown: the dialog sets one, then the editor opens. */
    @Test
    public void threeChecksBeforeAnyPost() throws Exception {
        // Clearing the stored account leaves the app signed out.
        Constants.acc((Account) null, RuntimeEnvironment.getApplication());
        AddBlogActivity add = chooser();
        assertEquals(LoginActivity.class.getName(), Posts.opened(add, R.id.tv_add_text).getComponent().getClassName());

        Account acc = TestSupport.signIn();
        // A fresh sign-in is not certified, so the next tap opens the real-name check.
        assertEquals(RealCertifyActivity.class.getName(), Posts.opened(add, R.id.tv_add_image).getComponent().getClassName());

        JSONObject m = TestSupport.server().state().of(Members.class).get(acc.getId());
        // certified set to 2 gets past the real-name check in this flow, which leaves only the
        // hometown missing.
        m.put("certified", 2);
        // Members.self turns the server record into the account that is stored locally, so the
        // chooser sees the new state.
        Constants.acc(Members.self(m), add);
        // With no hometown the tap starts nothing and shows a dialog instead.
        assertNull(Posts.opened(add, R.id.tv_add_video));
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure));
        Intent pick = shadowOf(add).getNextStartedActivity();
        assertTrue(pick.getBooleanExtra("hometown", false));
        CitySelectorActivity picker = Posts.start(pick);
        for (int row : new int[]{0, 0, 1}) { // 浙江省, 杭州市, 西湖区
            // The list is looked up on every round before clicking, as the picker moves from
            // province to city to county.
            ListView levels = picker.findViewById(R.id.listView);
            levels.performItemClick(null, row, row);
            TestSupport.awaitHttp();
        }
        assertTrue(picker.isFinishing());
        assertEquals("330106", Constants.acc(add).getHometown());
        // Once every check passes, the text option opens the editor with type "1".
        assertEquals("1", Posts.opened(add, R.id.tv_add_text).getStringExtra("type"));
    }

    /** Nine pictures leave no add tile and open no picker; nothing is dragged onto or off the add tile; no picture and no
     * text greys publishing. */
    @Test
    public void pictureLimitsAndOrder() throws Exception {
        publisher();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        EditBlogActivity edit = withPictures(9);
        RecyclerView grid = edit.findViewById(R.id.recycle_view);
        // Nine pictures fill the grid, and no add tile remains.
        assertEquals(9, grid.getAdapter().getItemCount());
        TestSupport.tap(edit.findViewById(R.id.im_pic));
        assertEquals("最多可选9张照片", ShadowToast.getTextOfLatestToast());
        TestSupport.tap(edit.findViewById(R.id.im_camera));
        assertNull(shadowOf(edit).getNextStartedActivityForResult());

        // With two pictures, positions 0 and 1 are pictures and position 2 is the add tile.
        edit = withPictures(2);
        grid = edit.findViewById(R.id.recycle_view);
        // Nothing can be dragged onto the add tile, and the add tile itself cannot be moved.
        assertFalse(drag(grid, 0, 2));
        assertFalse(drag(grid, 2, 1));
        TestSupport.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_release).getVisibility());
        // Deleting the last picture leaves no picture and no text, so the greyed button replaces
        // the release button.
        TestSupport.tap(grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_hui_release).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.tv_release).getVisibility());
    }

    /** Publishing follows the text, also after a cancelled pick; an empty post is not sent; unsent text comes back as a draft. */
    @Test
    public void emptyPostAndDraft() throws Exception {
        publisher();
        grant(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Type "1" opens the text editor directly, without going through the chooser.
        Intent text = new Intent(RuntimeEnvironment.getApplication(), EditBlogActivity.class).putExtra("type", "1");
        ActivityController<EditBlogActivity> screen = Robolectric.buildActivity(EditBlogActivity.class, text).setup();
        EditBlogActivity edit = screen.get();
        assertEquals(View.GONE, edit.findViewById(R.id.tv_release).getVisibility());
        EditText content = edit.findViewById(R.id.ed_content);
        content.setText("草稿");
        TestSupport.tap(edit.findViewById(R.id.im_pic));
        // The picker is answered with RESULT_CANCELED, and the release button must still follow
        // the typed text.
        shadowOf(edit).receiveResult(shadowOf(edit).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_release).getVisibility());
        // Destroying the screen with unsent text keeps it as a draft, which a new editor from the
        // same intent shows again.
        screen.pause().stop().destroy();

        edit = Posts.start(text);
        content = edit.findViewById(R.id.ed_content);
        assertEquals("草稿", content.getText().toString());
        content.setText("");
        assertEquals(View.VISIBLE, edit.findViewById(R.id.tv_hui_release).getVisibility());
        // The release view is tapped even while the greyed one is showing, and the empty post is
        // refused with a toast instead of being sent.
        TestSupport.tap(edit.findViewById(R.id.tv_release));
        assertEquals("请填写内容～", ShadowToast.getTextOfLatestToast());
    }

    /** A clip that cannot be composed shows the failure instead of the progress dialog; back then leaves. */
    @Test
    public void composeFailureLetsTheUserLeave() throws Exception {
        publisher();
        File project = File.createTempFile("project", ".json");
        // The project points at a clip that does not exist, so composing must fail.
        Files.write(project.toPath(), "{\"clip\": \"/no/such/clip.mp4\"}".getBytes("utf-8"));
        VideoPublishActivity screen = Posts.start(new Intent(RuntimeEnvironment.getApplication(), VideoPublishActivity.class)
                .putExtra(VideoPublishActivity.KEY_PARAM_CONFIG, project.getPath())
                .putExtra(VideoPublishActivity.KEY_PARAM_THUMBNAIL, png(40).getPath()));
        TextView status = screen.findViewById(R.id.compose_status_text);
        until(() -> status.getText().toString().equals(screen.getString(R.string.alivc_editor_publish_compose_failed)));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.findViewById(R.id.tv_right).isEnabled());
        // Back asks for confirmation, and the negative button is the one that lets the screen
        // finish.
        screen.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Runs the click's posted work so the finish takes effect.
        idle();
        assertTrue(screen.isFinishing());
    }

    /** One delete takes one trailing [..] or #topic# off the text, of a video post and of a post. */
    @Test
    public void deleteTakesOneTokenAPress() throws Exception {
        publisher();
        Intent text = new Intent(RuntimeEnvironment.getApplication(), EditBlogActivity.class).putExtra("type", "1");
        for (Activity screen : new Activity[]{imported(clip()), Robolectric.buildActivity(EditBlogActivity.class, text).setup().get()}) {
            EditText content = screen.findViewById(R.id.ed_content);
            // One delete must remove only the last bracketed token, "[b]", and later only the last
            // "#b#".
            content.setText("hi [a][b]");
            SwitchCityActivityTest.delete(content);
            assertEquals("hi [a]", content.getText().toString());
            content.setText("hi #a##b#");
            SwitchCityActivityTest.delete(content);
            assertEquals("hi #a#", content.getText().toString());
        }
    }

    /** An upload the server refuses shows its reason, closes the progress dialog and lets the user try again. */
    @Test
    public void refusedUploadCanBeRetried() throws Exception {
        Account acc = publisher();
        VideoPublishActivity screen = imported(clip());
        // The server record loses its certification after the screen is open, so the upload is
        // refused even though the app's checks passed.
        TestSupport.server().state().of(Members.class).get(acc.getId()).put("certified", 0);
        TestSupport.tap(screen.findViewById(R.id.tv_right));
        TestSupport.awaitHttp();
        assertEquals("实名认证后才能发布内容", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // After the refusal the publish button works again and the screen stays open for another
        // try.
        assertTrue(screen.findViewById(R.id.tv_right).isEnabled() && !screen.isFinishing());
    }

    /** The editor for an image post, handed that many pictures as AddBlogActivity hands them. */
    private static EditBlogActivity withPictures(int count) throws Exception {
        List<LocalMedia> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String path = png(8 + i).getPath();
            // Distinct sizes (8 px plus the index) give each picture different bytes.
            LocalMedia media = new LocalMedia(path, PictureMimeType.ofImage(), "image/png");
            // The compress path is the same file and is marked as not compressed, so the editor
            // uploads the original.
            media.setCompressPath(path, false);
            list.add(media);
        }
        // The editor reads its pictures from this Paper key, which is where AddBlogActivity leaves
        // them.
        Paper.book().write("add_blog_images", list);
        // Type "2" makes the editor an image post.
        return Posts.start(new Intent(RuntimeEnvironment.getApplication(), EditBlogActivity.class).putExtra("type", "2"));
    }

    /** Drags the grid's cell from onto another as ItemTouchHelper does (if it may move at all); returns whether it moved. */
    private static boolean drag(RecyclerView grid, int from, int onto) throws Exception {
        // The grid's first item decoration is its ItemTouchHelper; its callback sits in a private
        // field read by reflection.
        ItemTouchHelper helper = (ItemTouchHelper) grid.getItemDecorationAt(0);
        Field f = ItemTouchHelper.class.getDeclaredField("mCallback");
        f.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) f.get(helper);
        // Lays out the rows, so view holders exist for both positions.
        idle();
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(from);
        // Movement flags of zero mean the cell cannot be dragged; the short circuit then skips
        // onMove and returns false.
        return callback.getMovementFlags(grid, cell) != 0
                && callback.onMove(grid, cell, grid.findViewHolderForAdapterPosition(onto));
    }

    // ---- helpers

    /** A signed-in member, certified, with a hometown in Hangzhou's 西湖区. */
    private static Account publisher() throws Exception {
        // FileProvider keeps the roots of its first use, but each test has its own data folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        JSONObject m = TestSupport.server().state().of(Members.class).get(TestSupport.signIn().getId());
        // certified 1 passes the real-name check, and 330106 is the hometown region later used by
        // posts made without a place.
        m.put("certified", 1);
        m.put("hometown", "330106");
        Constants.acc(Members.self(m), RuntimeEnvironment.getApplication());
        // Returns the account as the app stored it, not the server record.
        return Constants.acc(RuntimeEnvironment.getApplication());
    }

    /** The chooser the main screen's publish button opens. */
    private static AddBlogActivity chooser() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tap(main.findViewById(R.id.tv_publish));
        return Posts.start(shadowOf(main).getNextStartedActivity());
    }

    /** 视频, then record or import with every permission granted; returns the screen started. */
    private static Intent video(int how) throws Exception {
        grant(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AddBlogActivity add = chooser();
        TestSupport.tap(add.findViewById(R.id.tv_add_video));
        // how is the dialog's tv_record or tv_import, which picks recording or importing.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(how));
        return shadowOf(add).getNextStartedActivity();
    }

    /** 视频, import: the gallery answers with the clip; the publish screen once composed. */
    private static VideoPublishActivity imported(byte[] clip) throws Exception {
        MediaActivity media = Posts.start(video(R.id.tv_import));
        File file = File.createTempFile("gallery", ".mp4");
        Files.write(file.toPath(), clip);
        assertEquals("video/*", answer(media, null, new Intent().setData(Uri.fromFile(file))).getType());
        return composed(shadowOf(media).getNextStartedActivity());
    }

    /** Answers the screen's last start-for-result (of that class, when given) with RESULT_OK; returns its intent. */
    private static Intent answer(Activity screen, Class<?> started, Intent data) {
        // getNextStartedActivityForResult removes the request from the queue, so successive calls
        // answer successive requests.
        ShadowActivity.IntentForResult r = shadowOf(screen).getNextStartedActivityForResult();
        // The class check is skipped when started is null, as for gallery and camera requests.
        if (started != null) assertEquals(started.getName(), r.intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(r.intent, Activity.RESULT_OK, data);
        // Lets the result's handling, and anything it posts to the main looper, run before the
        // caller checks.
        idle();
        return r.intent;
    }

    /** Answers the device camera the screen opened: the bytes are written where it asked. */
    private static void shoot(Activity screen, byte[] bytes) throws Exception {
        // peek keeps the camera request queued for answer to consume at the end.
        Intent camera = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri's last segment names a file in the cache's picker folder, where the
        // camera's bytes are expected.
        Files.write(new File(screen.getCacheDir(), "picker/" + out.getLastPathSegment()).toPath(), bytes);
        answer(screen, null, new Intent());
    }

    /** VideoPublishActivity started from that intent, once composing and its cover are done. */
    private static VideoPublishActivity composed(Intent intent) throws Exception {
        VideoPublishActivity screen = Posts.start(intent);
        // The publish button is enabled only once composing and the cover are done.
        until(() -> screen.findViewById(R.id.tv_right).isEnabled());
        return screen;
    }

    private static void grant(String... permissions) {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static Intent tags(String... tags) {
        // Tags go in as an ArrayList, so they travel as a serializable extra.
        return new Intent().putExtra("tags", new ArrayList<>(Arrays.asList(tags)));
    }

    /** LocationActivity's reply. */
    private static Intent place(String address, String region) {
        // Only the address and region differ between calls; the coordinates are fixed.
        return new Intent().putExtra("address", address).putExtra("latitude", 30.0).putExtra("longitude", 120.0).putExtra("region", region);
    }

    /** The member's newest post, as the feed of that region lists it. */
    private static JSONObject newest(Account me, String region) throws Exception {
        // Returns the member's first post among the first 50 the region feed lists.
        for (Object p : Posts.get("/p/blog/list/by/ds/" + region + "/0/50").getJSONArray("message")) {
            if (((JSONObject) p).getLongValue("creatorId") == me.getId()) return (JSONObject) p;
        }
        throw new AssertionError("no post of " + me.getId() + " in " + region);
    }

    /** A file of the post as the server keeps it. */
    private static byte[] stored(JSONObject post, String name) {
        // Server files are keyed as "blog/<post id>/<name>".
        return TestSupport.server().state().of(Images.class).get("blog/" + post.getLong("id") + "/" + name).data;
    }

    private static File png(int size) throws Exception {
        File f = File.createTempFile("pic", ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank square bitmap of size pixels a side is written as a PNG.
            Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** A few KB standing for a shot video. */
    private static byte[] clip() {
        // 40000 random bytes, so each clip differs and a byte comparison cannot match by chance.
        byte[] bytes = new byte[40000];
        new Random().nextBytes(bytes);
        return bytes;
    }

    /** Runs what is due on the main looper and the next frames (lists lay out their rows). */
    private static void idle() {
        // 50 ms of looper time covers posted work and the next frames.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** Runs the main looper until the condition holds (work on other threads posts to it). */
    private static void until(BooleanSupplier condition) throws Exception {
        // Up to 500 rounds of a 10 ms sleep and an idle, about five seconds, before the final
        // assertion fails.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }
}

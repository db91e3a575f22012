/*
 * Exercises the full-size avatar and cover viewer against an in-process test server with native
 * graphics, so real bitmaps are decoded and cropped. The activityType extra selects avatar ("1")
 * or cover ("2"), and open grants the one permission that path needs before building the screen.
 * Owner tests tap replace, choose gallery or camera in the dialog, answer the started picker with
 * a PNG written to the cache directory, then save, wait for the upload and decode the bytes the
 * server's image store received to check the crop. Viewer tests open another member's id and poll
 * the main looper until a picture is shown.
 */
package com.norvinex.xcgs.nav;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norvinex.xcgs.R;
import com.norvinex.xcgs.TestSupport;
import com.norvinex.xcgs.http.Account;
import com.norvinex.xcgs.http.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;

import javax.imageio.ImageIO;

import server.Images;
import server.Members;

/** Avatar and cover (BigImageViewActivity), started as AccountProfile and MemberIndex start it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BigImageViewTest {
    /**
     * The server's image store, keyed as head/<id> for avatars and title/<id> for covers; uploaded
     * reads from it after a save.
     */
    private final Images images = TestSupport.server().state().of(Images.class);

    /** The owner picks a new avatar in the gallery; it is cropped 1:1 and uploaded to /home/a/head. */
    @Test
    public void ownerReplacesTheAvatarFromTheGallery() throws Exception {
        Account acc = TestSupport.signIn();
        BigImageViewActivity big = open("1", acc.getId(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowActivity.IntentForResult pick = replace(big, R.id.tv_select_photo);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        File png = new File(big.getCacheDir(), "gallery.png");
        // A 300×200 landscape source: the 1:1 avatar crop keeps the shorter side, giving 200×200.
        write(300, 200, png);
        // Answers the gallery pick as a gallery would, with the file's Uri as the result data.
        shadowOf(big).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        upload(big);
        BufferedImage head = uploaded("head/" + acc.getId());
        assertEquals(200, head.getWidth());
        assertEquals(200, head.getHeight());
        // After the upload the stored account info in preferences names the uploaded avatar in its
        // head field.
        assertEquals("head.png", JSON.parseObject(Constants.pref("acc_info")).getString("head"));
    }

    /** The owner takes a new cover with the camera; it is cropped 1:2 and uploaded to /home/a/title/img. */
    @Test
    public void ownerReplacesTheCoverWithTheCamera() throws Exception {
        Account acc = TestSupport.signIn();
        BigImageViewActivity big = open("2", acc.getId(), Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult shot = replace(big, R.id.tv_take);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // The camera intent carries the output Uri; the photo is written under picker/ in the
        // cache directory with that Uri's last path segment, where the screen reads it.
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Again 300×200: a 1:2 crop at the full height of 200 gives width 100.
        write(300, 200, new File(big.getCacheDir(), "picker/" + output.getLastPathSegment()));
        // The camera result carries no data, so the photo is found through the output Uri alone.
        shadowOf(big).receiveResult(shot.intent, Activity.RESULT_OK, new Intent());
        upload(big);
        BufferedImage cover = uploaded("title/" + acc.getId());
        assertEquals(100, cover.getWidth());
        assertEquals(200, cover.getHeight());
        // The locally saved account now names the uploaded cover as its title image.
        assertEquals("title-img.png", Constants.acc(big).getTitleImage());
    }

    /** Another member's avatar is shown without the replace button; download saves it to the gallery. */
    @Test
    public void showsAMembersAvatarAndSavesItToTheGallery() throws Exception {
        JSONObject other = TestSupport.server().state().of(Members.class).create(TestSupport.freshMobile());
        TestSupport.signIn();
        BigImageViewActivity big = open("1", other.getLong("id"), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The replace button is hidden because the member shown is not the signed-in one.
        assertEquals(View.GONE, big.findViewById(R.id.tv_replace_picture).getVisibility());
        shown(big);
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The Pictures directory may not exist before the first save, so the count starts at zero
        // then.
        int before = dir.exists() ? dir.list().length : 0;
        TestSupport.tap(big.findViewById(R.id.im_download));
        assertEquals("已保存到相册", ShadowToast.getTextOfLatestToast());
        // Exactly one new file must appear in Pictures.
        assertEquals(before + 1, dir.list().length);
    }

    /** Another member's cover is shown though the viewer has none of their own. */
    @Test
    public void showsAMembersCover() throws Exception {
        JSONObject other = TestSupport.server().state().of(Members.class).create(TestSupport.freshMobile());
        TestSupport.signIn();
        // Passes as soon as any drawable arrives within the polling window of shown.
        assertTrue(shown(open("2", other.getLong("id"), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != null);
    }

    /** The picture the viewer shows once its load has come (null if none came). */
    private static Object shown(BigImageViewActivity big) throws Exception {
        ImageView shown = big.findViewById(R.id.im_big);
        // Polls up to 500 times at 20 ms, about ten seconds, idling the main looper each round so
        // an image load finished off the main thread can reach the ImageView.
        for (int i = 0; i < 500 && shown.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown.getDrawable();
    }

    private static BigImageViewActivity open(String type, Long memberId, String permission) {
        // Granted before the activity is built so its permission check passes as it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigImageViewActivity.class)
                .putExtra("activityType", type).putExtra("memberId", memberId);
        return Robolectric.buildActivity(BigImageViewActivity.class, intent).setup().get();
    }

    /** Taps the replace button and the dialog's option; returns the picker the screen opened. */
    private static ShadowActivity.IntentForResult replace(BigImageViewActivity big, int option) throws Exception {
        TestSupport.tap(big.findViewById(R.id.tv_replace_picture));
        // The gallery and camera options live in the dialog the replace tap just showed.
        TestSupport.tap(ShadowDialog.getLatestDialog().findViewById(option));
        // Returns the picker the option started for a result, so the test can answer it with
        // receiveResult.
        return shadowOf(big).getNextStartedActivityForResult();
    }

    private static void upload(BigImageViewActivity big) throws Exception {
        // The save bar must be visible after a pick; the activity is expected to finish once the
        // upload reply arrives.
        assertEquals(View.VISIBLE, big.findViewById(R.id.rl_save).getVisibility());
        TestSupport.tap(big.findViewById(R.id.rl_save));
        TestSupport.awaitHttp();
        assertTrue(big.isFinishing());
    }

    private BufferedImage uploaded(String key) throws Exception {
        // Decodes the stored bytes as an image so its width and height can be checked.
        return ImageIO.read(new ByteArrayInputStream(images.get(key).data));
    }

    private static void write(int width, int height, File file) throws Exception {
        // Creates parent directories, needed for the camera path under picker/.
        file.getParentFile().mkdirs();
        // A blank RGB image; only its size matters to the crop checks.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
    }
}

/*
 * Tests picking or shooting a document photo on the application form and uploading it. It covers
 * gallery and camera picks, the preview screen's change action, an update the server refuses,
 * picks that are not decodable pictures or do not exist, and UploadUtil called on its own. Each
 * test writes a real image file with ImageIO and hands its file URI back through receiveResult on
 * the intent the form started for result. uploadOutcome then waits for the progress dialog to
 * close and returns the toast. stored fetches the saved URL from user 1003's detail and decodes
 * it, so the checks see the bytes the server actually holds.
 */
package com.solraDor.module.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.solraDor.AppTestBase;
import com.solraDor.R;
import com.solraDor.module.person.userinfo.ImageActivity;
import com.solraDor.utils.UploadUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ImageUploadTest extends AppTestBase {

    /** A real picture, as a camera or the gallery would hand over. */
    static File picture(File file, String format) throws Exception {
        // The picture is 800 wide, more than the 640 checked after upload, so a stored width of
        // 640 or less shows the app scaled it down.
        BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 800; x++) {
            for (int y = 0; y < 600; y++) {
                // Red and green are the pixel's coordinates modulo 256; for example, pixel (300,
                // 50) gets red 44, green 50 and blue 120.
                image.setRGB(x, y, new Color(x % 256, y % 256, 120).getRGB());
            }
        }
        // The parent directories are created first so that ImageIO.write has a folder to write the
        // file into.
        file.getParentFile().mkdirs();
        ImageIO.write(image, format, file);
        return file;
    }

    /** The application form of newbie03 (a personal merchant with no photos yet). */
    CompleteInformationActivity form() {
        account(launchLoggedIn("newbie03")).findViewById(R.id.tv_account_upgrade).performClick();
        idle();
        return startNext(CompleteInformationActivity.class);
    }

    /** Waits for the upload to end (its progress dialog closed) and returns its toast. */
    static String uploadOutcome() {
        // Reads only the newest dialog, so the upload's progress dialog must be the last one
        // shown.
        waitFor("the upload to end", () -> !ShadowDialog.getLatestDialog().isShowing());
        idle();
        return ShadowToast.getTextOfLatestToast();
    }

    /** The stored picture of the slot, fetched from the stand-in and decoded. */
    BufferedImage stored(String field) throws Exception {
        // The detail holds a full URL for the slot. If the field is missing, get returns null and
        // getAsString throws.
        String url = CompleteInformationTest.detail(server, 1003).get(field).getAsString();
        try (InputStream in = new URL(url).openStream()) {
            return ImageIO.read(in);
        }
    }

    /**
     * Only call does any work: it returns the given path as a file URI under EXTRA_STREAM. Every
     * other method returns null or 0.
     */
    public static class MediaScanner extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPictureIsCompressedUploadedAndShown() throws Exception {
        CompleteInformationActivity form = form();
        click(form, R.id.etIdCardFront);
        click(form, R.id.tvGallery);
        // The gallery choice starts a GET_CONTENT picker for result, and its intent is needed to
        // deliver the reply.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File photo = picture(new File(form.getCacheDir(), "gallery/id-front.png"), "png");
        ImageView slot = (ImageView) form.findViewById(R.id.etIdCardFront);
        // Kept so the uploaded picture can be told apart from the slot's starting drawable.
        Drawable placeholder = slot.getDrawable();
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        assertEquals("图片上传成功", uploadOutcome());
        BufferedImage stored = stored("idCardFront");
        assertNotNull(stored);
        assertTrue(stored.getWidth() <= 640);
        // The new path reaches the app's cached user detail as well as the server.
        assertFalse(form.getApp().getUserDetail().getIdCardFront().isEmpty());
        // The slot fills in later than the toast, so it is polled until its drawable differs from
        // the one it started with.
        waitFor("the uploaded picture in its slot", () -> slot.getDrawable() != null && slot.getDrawable() != placeholder);
    }

    @Test
    public void previewOffersAChangeThatTakesAPhotoWithTheCamera() throws Exception {
        JsonObject photo = new JsonObject();
        photo.addProperty("userId", 1003);
        photo.addProperty("idCardOpposite", "/images/doc-1003-2.png");
        // With the back side seeded, tapping that slot opens the preview screen instead of the
        // source chooser.
        server.request(10041, null, photo);
        CompleteInformationActivity form = form();

        click(form, R.id.etIdCardOpposite);
        ShadowActivity.IntentForResult preview = shadowOf(form).getNextStartedActivityForResult();
        // build creates the preview activity from the exact intent the form started.
        ImageActivity viewer = build(ImageActivity.class, preview.intent);
        assertEquals("身份证反面", text(viewer, R.id.tvHint));
        click(viewer, R.id.tvChangeImage);
        assertTrue(viewer.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(viewer).getResultCode());
        // Handing the preview's OK result to the form brings back the source chooser, where the
        // camera is then tapped.
        shadowOf(form).receiveResult(preview.intent, Activity.RESULT_OK, null);
        idle();

        // the host's media scanner, which Android asks about a file:// camera output of an app targeting API 22
        Robolectric.buildContentProvider(MediaScanner.class).create(MediaStore.AUTHORITY);
        click(form, R.id.tvCamera);
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The capture intent names a file URI for its output. The test writes a JPEG at that path
        // itself, as a camera would leave it.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()), "jpg");
        // No data intent comes back, so the uploaded file is whatever lies at the output path.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);

        assertEquals("图片上传成功", uploadOutcome());
        assertNotNull(stored("idCardOpposite"));
    }

    @Test
    public void uploadWhoseUpdateGetsAnErrorReplySaysTheUpdateFailed() throws Exception {
        CompleteInformationActivity form = form();
        // The error reply is queued for service 10041, the record update that follows the upload.
        // The file upload itself goes through, and only the update is refused.
        server.replyNext(10041, ERROR_REPLY);
        click(form, R.id.etIdCardFront);
        click(form, R.id.tvGallery);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        File photo = picture(new File(form.getCacheDir(), "gallery/id-front.png"), "png");
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitFor("the refusal", () -> "更新信息失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Decoded as on a phone, where a picture cut short decodes to nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pickThatIsNoPictureOrIsGoneClosesTheProgressAndSaysSo() throws Exception {
        CompleteInformationActivity form = form();
        File text = new File(form.getCacheDir(), "gallery/notes.txt");
        text.getParentFile().mkdirs();
        // Plain text saved under the gallery folder, which cannot be decoded as a picture.
        Files.write(text.toPath(), "no picture here".getBytes(StandardCharsets.UTF_8));
        click(form, R.id.etIdCardFront);
        click(form, R.id.tvGallery);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(text)));
        assertEquals("图片非JPG、PNG、GIF格式", uploadOutcome());

        File cut = new File(form.getCacheDir(), "gallery/cut.png");
        // Keeps only the first 20 bytes of a valid PNG, so the file starts like a PNG but holds no
        // image data.
        Files.write(cut.toPath(), Arrays.copyOf(Files.readAllBytes(picture(cut, "png").toPath()), 20));
        click(form, R.id.etIdCardFront);
        click(form, R.id.tvGallery);
        pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cut)));
        // Under native graphics the cut file decodes to nothing and gets the same format toast as
        // the text file.
        assertEquals("图片非JPG、PNG、GIF格式", uploadOutcome());

        click(form, R.id.etIdCardFront);
        click(form, R.id.tvGallery);
        pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(form.getCacheDir(), "gallery/deleted.png"))));
        assertEquals("图片不存在", uploadOutcome());
        // None of the three failed picks saved a front photo for user 1003.
        assertFalse(CompleteInformationTest.detail(server, 1003).has("idCardFront"));
    }

    @Test
    public void uploadAnswersWithItsLinesOrTheCodedRefusal() throws Exception {
        // Posts straight to the server's upload endpoint, without going through the form.
        String url = server.baseUrl() + "/solrador/mobile/common/imgfile.json";
        File photo = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "up/photo.png"), "png");
        // A successful upload returns the response as lines, each ending in a newline, with the
        // last one closing the JSON object.
        assertTrue(UploadUtil.uploadFile(photo, url).endsWith("}\n"));
        File empty = new File(photo.getParentFile(), "empty.png");
        // A zero-length file is refused, and the exception message begins with 400[2] and carries
        // the server's missing-file text.
        empty.createNewFile();
        try {
            UploadUtil.uploadFile(empty, url);
            fail("an empty file was taken");
        } catch (Exception e) {
            assertTrue(e.getMessage(), e.getMessage().startsWith("400[2]") && e.getMessage().contains("缺少imgfile"));
        }
    }
}

/*
 * Robolectric tests for recording and uploading videos: the upload screen, the upload service and
 * the competition recorder. Each runs against a stub server with login id "1", which one test
 * changes to "3". The screens never run the service in these tests; a test catches the service
 * intent a screen started and runs it with buildService. It then learns the outcome by polling
 * SPUtils' VIDEO_IS_UPLOAD value or the latest popup. Results are read back from the server state
 * through SquareEndpoints, whose newest list puts the latest upload first. Clip and cover files
 * live in a TemporaryFolder, so each test gets its own copies.
 */
package com.example.cloudvideo.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.poupwindow.SharePopupWindow;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.view.taglayout.TagCloudLayout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

    /**
     * Emptied after every test, so clip.mp4 can be created again in the next one.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Gives a test a small real file at a fixed name; TemporaryFolder.newFile fails if the same
     * name is asked for twice in one test.
     */
    private File videoFile() throws Exception {
        File f = folder.newFile("clip.mp4");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        out.close();
        return f;
    }

    /**
     * The upload screen sends the title, the tapped tag and the cover to the upload service; the
     * server stores it as the user's newest video, and the screen on top then offers to share it.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the image switcher decodes the cover from its file
    public void uploadFromTheScreenIsStoredWithItsTagAndOfferedForSharing() throws Exception {
        File clip = videoFile();
        File cover = folder.newFile("cover.jpg");
        FileOutputStream out = new FileOutputStream(cover);
        // A 64 by 64 JPEG is written so the cover path decodes to a real image under native
        // graphics.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // videoThumbnail is an array of paths and duration is a long; the 37 is expected back as
        // the stored text "37".
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class)
                .putExtra("videoPath", clip.getPath())
                .putExtra("videoThumbnail", new String[]{cover.getPath()})
                .putExtra("duration", 37L); // as every caller puts it, a long
        // an arena upload screen opened before leaves its competition to itself
        Robolectric.buildActivity(VideoUploadActivity.class, new Intent(start).putExtra("requestType", 2).putExtra("competitionId", 7)).setup();
        VideoUploadActivity activity = Robolectric.buildActivity(VideoUploadActivity.class, start).setup().get();
        final TagCloudLayout tags = (TagCloudLayout) activity.findViewById(R.id.tagCloudLayout);
        // Three tags mean the label list has arrived; child 1 is the tag the stored labelIds value
        // "2" is expected to come from.
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tags.getChildCount() == 3;
            }
        });
        tags.getChildAt(1).performClick();
        ((EditText) activity.findViewById(R.id.edit_video_name)).setText("我的新视频");
        // The public-upload button starts the upload service instead of uploading directly.
        activity.findViewById(R.id.textView_upload_gk).performClick();
        final ShadowActivity screen = shadowOf(activity);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return screen.peekNextStartedService() != null;
            }
        });

        // peek leaves the intent queued so getNextStartedService can take it below; the 0 is only
        // the default for a missing extra, so -1 must have been put there.
        assertEquals(-1, screen.peekNextStartedService().getIntExtra("competitionId", 0));
        // A plain screen with only videoPath is opened on top; it is the screen expected to show
        // the share popup when the upload finishes.
        Robolectric.buildActivity(VideoUploadActivity.class, new Intent().putExtra("videoPath", clip.getPath())).setup();
        // startCommand(0, 1) runs onStartCommand with no flags and start id 1.
        Robolectric.buildService(VideoUpLoaderService.class, screen.getNextStartedService()).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                return share instanceof SharePopupWindow && share.isShowing();
            }
        });
        // The stored video carries the typed title, user 1, the tapped tag as "2" and the long
        // duration as text.
        SquareEndpoints.Video newest = SquareEndpoints.Videos.of(server.state()).newest().get(0);
        assertEquals("我的新视频", newest.name);
        assertEquals(1, newest.userId);
        assertEquals("2", newest.labelIds);
        assertEquals("37", newest.duration);
    }

    /** An arena upload is an entry of its competition (so its red packet can be drawn). */
    @Test
    public void arenaUploadBecomesACompetitionEntry() throws Exception {
        // User 3 here, so this upload's entry can be picked out from the others by userId.
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpLoaderService.class);
        intent.putExtra("videoName", "参赛视频");
        intent.putExtra("videoPath", videoFile().getPath());
        // isLeiZhu together with competitionId 1 makes this an arena upload.
        intent.putExtra("isLeiZhu", true);
        intent.putExtra("competitionId", 1);
        Robolectric.buildService(VideoUpLoaderService.class, intent).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The test waits for VIDEO_IS_UPLOAD to read "3", the value it expects after an
                // arena upload; the failure test below waits for "2" instead.
                return "3".equals(SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("VIDEO_IS_UPLOAD", null));
            }
        });
        long videoId = SquareEndpoints.Videos.of(server.state()).newest().get(0).id;
        JsonObject entry = null;
        // The last entry with userId 3 in the first competition wins; if there is none, entry
        // stays null and the assertion fails with a NullPointerException.
        for (JsonElement e : server.state().array("competitions").get(0).getAsJsonObject().getAsJsonArray("entries")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == 3) {
                entry = e.getAsJsonObject();
            }
        }
        assertEquals(videoId, entry.get("videoId").getAsLong());
    }

    /**
     * "2": the upload failed; the screen on top hears of it, asks, and a yes sends the same video
     * again.
     */
    @Test
    public void uploadWithoutAFileFailsAndOffersARetry() throws Exception {
        // Opened before the service runs, so this screen is on top to hear of the failure.
        VideoUploadActivity screen = Robolectric.buildActivity(VideoUploadActivity.class,
                new Intent().putExtra("videoPath", videoFile().getPath())).setup().get();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpLoaderService.class);
        intent.putExtra("videoName", "没有文件");
        // A path with no file behind it makes the upload fail.
        intent.putExtra("videoPath", "/no/such/file.mp4");
        Robolectric.buildService(VideoUpLoaderService.class, intent).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("VIDEO_IS_UPLOAD", null));
            }
        });
        // Drains the main looper so the failure reaches the screen and its retry dialog gets
        // shown.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog retry = (AlertDialog) ShadowDialog.getLatestDialog();
        retry.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The retried service intent keeps the first videoName, so the same upload is sent again.
        assertEquals("没有文件", shadowOf(screen).getNextStartedService().getStringExtra("videoName"));
    }

    @Test
    public void noTitleIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class)
                .putExtra("videoPath", videoFile().getPath());
        VideoUploadActivity activity = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_video_name)).setText("  ");
        activity.findViewById(R.id.textView_upload_gk).performClick();
        assertEquals("请输入视频名称", ShadowToast.getTextOfLatestToast());
        // No service intent means nothing was queued for upload.
        assertNull(shadowOf(activity).getNextStartedService());
    }

    /**
     * The competition recorder (VideoActivity with requestType 2): a stop before ten seconds is
     * refused, and a recording that reaches the 100 s limit goes on to the upload screen with its
     * competition.
     */
    @Test
    public void competitionRecordingGoesToUploadWithItsCompetition() {
        // One back camera and a 1280x720 high-quality profile are registered so that the recorder
        // can open a camera and set up MediaRecorder under Robolectric.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_HIGH, ShadowCamcorderProfile.createProfile(
                0, CamcorderProfile.QUALITY_HIGH, MediaRecorder.OutputFormat.MPEG_4, MediaRecorder.VideoEncoder.H264,
                2000000, 30, 1280, 720, MediaRecorder.AudioEncoder.AAC, 128000, 44100, 2));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("requestType", 2).putExtra("competitionId", 7);
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        // Robolectric never creates the surface on its own, so the callback is called by hand to
        // start the preview.
        activity.surfaceCreated(((SurfaceView) activity.findViewById(R.id.surfaceView_video)).getHolder());

        View record = activity.findViewById(R.id.button_video_start);
        record.performClick();
        // The second click asks to stop at zero seconds; it is refused with the toast, and
        // recording goes on toward the limit.
        record.performClick();
        assertEquals("视频最短要10秒!", ShadowToast.getTextOfLatestToast());
        // 101 seconds of looper time pass the 100 s limit, after which the recorder stops by
        // itself and starts the upload screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(101));
        Intent upload = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoUploadActivity.class.getName(), upload.getComponent().getClassName());
        // The requestType 2 and competitionId 7 given to the recorder are passed on unchanged to
        // the upload screen.
        assertEquals(2, upload.getIntExtra("requestType", 0));
        assertEquals(7, upload.getIntExtra("competitionId", 0));
    }
}

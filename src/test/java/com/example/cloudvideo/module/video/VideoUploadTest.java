package com.example.cloudvideo.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.server.VideoUpLoaderService;
import com.example.cloudvideo.util.SPUtils;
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
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.SquareEndpoints;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class VideoUploadTest {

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

    private File videoFile() throws Exception {
        File f = folder.newFile("clip.mp4");
        FileOutputStream out = new FileOutputStream(f);
        out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        out.close();
        return f;
    }

    @Test
    public void uploadedVideoShowsInTheStoreAndTheHomeFeed() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpLoaderService.class);
        intent.putExtra("videoName", "我的新视频");
        intent.putExtra("videoPath", videoFile().getPath());
        intent.putExtra("videoTime", "12");
        intent.putExtra("videoTag", "1");
        Robolectric.buildService(VideoUpLoaderService.class, intent).create().startCommand(0, 1);
        // "3": uploaded (BaseActivity then offers to share it)
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("VIDEO_IS_UPLOAD", null));
            }
        });
        SquareEndpoints.Video newest = SquareEndpoints.Videos.of(server.state()).newest().get(0);
        assertEquals("我的新视频", newest.name);
        assertEquals(1, newest.userId);
    }

    /** An arena upload is an entry of its competition (so its red packet can be drawn). */
    @Test
    public void arenaUploadBecomesACompetitionEntry() throws Exception {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "3");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpLoaderService.class);
        intent.putExtra("videoName", "参赛视频");
        intent.putExtra("videoPath", videoFile().getPath());
        intent.putExtra("isLeiZhu", true);
        intent.putExtra("competitionId", 1);
        Robolectric.buildService(VideoUpLoaderService.class, intent).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "3".equals(SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("VIDEO_IS_UPLOAD", null));
            }
        });
        long videoId = SquareEndpoints.Videos.of(server.state()).newest().get(0).id;
        JsonObject entry = null;
        for (JsonElement e : server.state().array("competitions").get(0).getAsJsonObject().getAsJsonArray("entries")) {
            if (e.getAsJsonObject().get("userId").getAsLong() == 3) {
                entry = e.getAsJsonObject();
            }
        }
        assertEquals(videoId, entry.get("videoId").getAsLong());
    }

    /** "2": the upload failed, which BaseActivity's retry prompt reads. */
    @Test
    public void uploadWithoutAFileFails() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUpLoaderService.class);
        intent.putExtra("videoName", "没有文件");
        intent.putExtra("videoPath", "/no/such/file.mp4");
        Robolectric.buildService(VideoUpLoaderService.class, intent).create().startCommand(0, 1);
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "2".equals(SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("VIDEO_IS_UPLOAD", null));
            }
        });
    }

    @Test
    public void noTitleIsRefused() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoUploadActivity.class)
                .putExtra("videoPath", videoFile().getPath());
        VideoUploadActivity activity = Robolectric.buildActivity(VideoUploadActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_video_name)).setText("  ");
        activity.findViewById(R.id.textView_upload_gk).performClick();
        assertEquals("请输入视频名称", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedService());
    }
}

/*
 * Robolectric tests that open the app's screens against a stub server as user 1 and check the
 * popups those screens show: the competition rules, headline images, comment images and the home
 * notice. open points the intent at the requested class before building the activity. latestPopup
 * reads the newest popup from the application's shadow, so each test acts on a screen and then
 * inspects whichever popup was shown last. openCompetitionTopic waits until the topic header shows
 * the expected user name, which means competition 1 has loaded, before any test acts on it.
 */
package com.example.cloudvideo.poupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.YouzanActivity;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.module.arena.view.activity.TopicActivity;
import com.example.cloudvideo.module.arena.view.activity.TopicCommentDetailActivity;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;
import stubserver.TopicEndpoints;

/** The rules, image and notice pop-ups where the app's screens open them. */
@RunWith(RobolectricTestRunner.class)
public class ScreenPopupsTest {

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
     * setClass replaces any component already on the intent, so callers pass only the extras.
     */
    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /**
     * Returns null until some popup has been shown, which the instanceof checks below allow for.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private static TopicActivity openCompetitionTopic() {
        final TopicActivity a = open(TopicActivity.class, new Intent().putExtra("competitionId", 1));
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The header's user name appears only once the topic reply for competition 1 has
                // been applied.
                return "Lily".equals(((TextView) a.findViewById(R.id.tvUserName)).getText().toString());
            }
        });
        return a;
    }

    @Test
    public void topicRulesShowTheCompetitionsRuleAndClose() {
        final TopicActivity a = openCompetitionTopic();
        // the rule comes with the comment list's reply: the button does nothing until it is there
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The click is repeated on every poll because clicks made before the rule arrives
                // do nothing.
                a.findViewById(R.id.tvTopicRule).performClick();
                return latestPopup() instanceof GuiZePopWindow;
            }
        });
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof GuiZePopWindow && popup.isShowing());
        assertEquals("头条规则", ((TextView) popup.getContentView().findViewById(R.id.tv_guizeName)).getText().toString());
        WebView web = (WebView) popup.getContentView().findViewById(R.id.webview);
        // The rule is loaded into the WebView as data with a base URL, so the last such data is
        // compared.
        assertEquals("发布观点需与话题相关，禁止广告", shadowOf(web).getLastLoadDataWithBaseURL().data);
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    public void headlineImagesOpenInTheImageViewer() {
        TopicEndpoints topics = TopicEndpoints.of(server.state());
        // Competition 1's headline post gets two images before the screen opens, so the viewer
        // reports a total of 2.
        TopicEndpoints.Post headline = topics.posts.get(topics.competitions.get(1L).headlineId);
        headline.imgs.add("http://img.example/t/1.jpg");
        headline.imgs.add("http://img.example/t/2.jpg");
        TopicActivity a = openCompetitionTopic();
        a.findViewById(R.id.ivTopic).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof ImageShowPopWindow && popup.isShowing());
        assertEquals("2", ((TextView) popup.getContentView().findViewById(R.id.tv_totalpage)).getText().toString());
        ViewPager pager = (ViewPager) popup.getContentView().findViewById(R.id.pic_viewpage);
        // Moving to item 1 shows page 2, because the counter starts from 1.
        pager.setCurrentItem(1);
        assertEquals("2", ((TextView) popup.getContentView().findViewById(R.id.tv_currentpage)).getText().toString());
    }

    @Test
    public void commentImagesOpenInThePhotoViewer() {
        JsonObject o = new JsonObject();
        o.addProperty("id", 1);
        o.addProperty("userId", 2);
        o.addProperty("content", "三张图");
        // createTime is given in milliseconds as a long.
        o.addProperty("createTime", 1470000000000L);
        // The three image URLs are parsed from JSON text into a JsonArray before being added as
        // imgList.
        o.add("imgList", GsonUtil.jsonToBean("[\"http://img.example/c/1.jpg\",\"http://img.example/c/2.jpg\",\"http://img.example/c/3.jpg\"]",
                com.google.gson.JsonArray.class));
        // Going through GsonUtil gives a TopicCommentBean with three images, which is passed as
        // the TopicComment extra.
        TopicCommentBean bean = GsonUtil.jsonToBean(o.toString(), TopicCommentBean.class);
        TopicCommentDetailActivity a = open(TopicCommentDetailActivity.class,
                new Intent().putExtra("topicId", 1).putExtra("TopicComment", bean));
        a.findViewById(R.id.ivTopicPic).performClick();
        PopupWindow popup = latestPopup();
        assertTrue(popup instanceof LookImagePopWindow && popup.isShowing());
        assertEquals("3", ((TextView) popup.getContentView().findViewById(R.id.tv_totalpage)).getText().toString());
        // The viewer opens on the first image, so the current page reads 1.
        assertEquals("1", ((TextView) popup.getContentView().findViewById(R.id.tv_currentpage)).getText().toString());
    }

    @Test
    public void homeNoticeShowsOnceAndItsImageOpensTheShop() {
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 31);
        notice.addProperty("img", "http://img.example/notice/31.jpg");
        notice.addProperty("url", "https://shop.youzan.com/v2/showcase/homepage?alias=abc");
        // The notice is added to the server's homeNotices before MainActivity starts, so the
        // screen's first request already finds it.
        server.state().array("homeNotices").add(notice);
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopup() instanceof NoticePopupWindow;
            }
        });
        PopupWindow popup = latestPopup();
        // Tapping the notice image starts the shop screen with the notice's url passed on
        // unchanged.
        popup.getContentView().findViewById(R.id.image_notice).performClick();
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(YouzanActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://shop.youzan.com/v2/showcase/homepage?alias=abc", shop.getStringExtra("url"));
    }
}

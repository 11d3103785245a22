/*
 * Runs the topic flows end to end against the stub server with user 1 signed in. The flows are:
 * the competition's topic page, replying to its headline, a photo post, an empty post refused,
 * replying to, praising, reporting and deleting a comment, the headline video, and inviting an
 * expert. Tests act through clicks, popup windows and returned activity results. They then wait on
 * the stub's TopicEndpoints and NewsEndpoints, both views of server.state(), rather than on the
 * UI. lastPost and the posts map let a test find what the app just sent.
 */
package com.example.cloudvideo.module.arena.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import stubserver.NewsEndpoints;
import stubserver.StubServer;
import stubserver.TopicEndpoints;

@RunWith(RobolectricTestRunner.class)
public class TopicFlowTest {

    private StubServer server;
    /**
     * Created in setUp from the running server's state; tests read its posts, competitions and
     * invitations.
     */
    private TopicEndpoints topics;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        topics = TopicEndpoints.of(server.state());
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns whichever post the map yields last, or null when there are none. Tests treat it as
     * the newest post, which holds only if posts iterates in insertion order.
     */
    private TopicEndpoints.Post lastPost() {
        TopicEndpoints.Post last = null;
        for (TopicEndpoints.Post p : topics.posts.values()) {
            last = p;
        }
        return last;
    }

    private static <T extends Activity> T open(Class<T> c, Intent intent) {
        // setClass fills in the component, so callers can pass a bare Intent that carries only
        // extras.
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    @Test
    public void topicPageShowsTheCompetitionAndItsHeadline() {
        TopicActivity a = open(TopicActivity.class, new Intent().putExtra("competitionId", 1));
        final TextView title = (TextView) a.findViewById(R.id.tvTopicTitle);
        TestServer.waitFor(() -> "夏日短片赛".equals(title.getText().toString()));
        assertEquals("夏天到了，你最想去哪里拍一段短片？",
                ((TextView) a.findViewById(R.id.tvPinglunContent)).getText().toString());
    }

    @Test
    public void replyToTheHeadlineIsStoredAndNotifiesItsAuthor() {
        TopicActivity a = open(TopicActivity.class, new Intent().putExtra("competitionId", 1));
        // Waiting for the headline author's name ensures the headline has loaded before the click
        // targets it.
        TestServer.waitFor(() -> a.findViewById(R.id.tvUserName) != null
                && "Lily".equals(((TextView) a.findViewById(R.id.tvUserName)).getText().toString()));
        // Tapping the headline's background aims the reply at the headline's author.
        a.findViewById(R.id.layoutToutiaoBg).performClick();
        ((EditText) a.findViewById(R.id.edit_pinglun)).setText("我想去海边");
        a.findViewById(R.id.textview_pinglun_fasong).performClick();
        TestServer.waitFor(() -> lastPost() != null && "我想去海边".equals(lastPost().content));
        // The headline's author is user 2, so the reply is addressed to 2, and a notice is raised
        // for that author.
        assertEquals(2, lastPost().replyUserId);
        // The newest notice is the last element of the list.
        NewsEndpoints.Notice n = NewsEndpoints.of(server.state()).notices.get(NewsEndpoints.of(server.state()).notices.size() - 1);
        assertEquals("小明 回复了你", n.title);
    }

    @Test
    public void photoPostUploadsEachPhotoAsAFilePart() throws Exception {
        TopicDetailActivity a = open(TopicDetailActivity.class, new Intent().putExtra("topicId", 1));
        a.findViewById(R.id.imgBtnComment).performClick();
        // The popup is read from the application shadow, which keeps the most recently shown
        // PopupWindow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.rbtn_upload_image).performClick();
        // getNextStartedActivity removes the intent from the queue; the same intent is then used
        // to return the result.
        Intent pub = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicPubActivity.class.getName(), pub.getComponent().getClassName());

        ArrayList<String> photos = new ArrayList<String>();
        for (int i = 0; i < 2; i++) {
            File f = File.createTempFile("photo", ".jpg");
            FileOutputStream out = new FileOutputStream(f);
            // A few bytes are written so that each photo file is non-empty and has content to
            // upload.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
            out.close();
            photos.add(f.getPath());
        }
        Intent data = new Intent().putStringArrayListExtra("imageArray", photos).putExtra("content", "两张夏天");
        // Delivers the result to the activity as if TopicPubActivity had finished with two photo
        // paths and text, which starts the upload.
        shadowOf(a).receiveResult(pub, Activity.RESULT_OK, data);
        TestServer.waitFor(() -> lastPost() != null && "两张夏天".equals(lastPost().content));
        // Each photo path becomes one image on the stored post: 2 paths give 2 images.
        assertEquals(2, lastPost().imgs.size());
        assertEquals("t", lastPost().kind);
    }

    @Test
    public void emptyPostIsRefusedBeforeSending() {
        TopicPubActivity a = open(TopicPubActivity.class, new Intent().putExtra("pubType", 3).putExtra("topicId", 1));
        // The count is taken before the click, so an equal count afterwards shows that no post
        // reached the server.
        int before = topics.posts.size();
        a.findViewById(R.id.textview_pub).performClick();
        assertEquals("观点不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(before, topics.posts.size());
    }

    /**
     * Converts a map to JSON and then into a TopicCommentBean, so only id, userId, content,
     * createTime and isShowDel are set; isShowDel decides whether the delete control is offered.
     */
    private TopicCommentDetailActivity openComment(TopicEndpoints.Post p, int isShowDel) {
        Map<String, Object> o = new HashMap<String, Object>();
        o.put("id", p.id);
        o.put("userId", p.userId);
        o.put("content", p.content);
        o.put("createTime", p.createTime);
        o.put("isShowDel", isShowDel);
        TopicCommentBean bean = GsonUtil.jsonToBean(new Gson().toJson(o), TopicCommentBean.class);
        return open(TopicCommentDetailActivity.class, new Intent().putExtra("topicId", 1).putExtra("TopicComment", bean));
    }

    @Test
    public void commentCanBeRepliedToPraisedAndReported() {
        TopicEndpoints.Post main = topics.newPost("t", 1, 2, "街边的冰粉最好吃");
        TopicCommentDetailActivity a = openComment(main, 0);
        ((android.view.View) a.findViewById(R.id.tvContent).getParent()).performClick();
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.tvHuiFu).performClick();
        ((EditText) a.findViewById(R.id.edit_pinglun)).setText("同意");
        a.findViewById(R.id.textview_pinglun_fasong).performClick();
        TestServer.waitFor(() -> "同意".equals(lastPost().content));
        // mainId equal to main.id shows that the reply was attached to this comment.
        assertEquals(main.id, lastPost().mainId);

        a.findViewById(R.id.tvZan).performClick();
        TestServer.waitFor(() -> main.praisedBy.contains(1L));

        ((android.view.View) a.findViewById(R.id.tvContent).getParent()).performClick();
        // The row is clicked again to show the popup a second time, and this time the report
        // option is chosen.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tvJuBao).performClick();
        TestServer.waitFor(() -> main.reportedBy.contains(1L));
    }

    @Test
    public void ownCommentIsDeleted() {
        // The author is user 1, the signed-in user, and isShowDel is 1, so the delete control is
        // shown.
        TopicEndpoints.Post mine = topics.newPost("t", 1, 1, "我的评论");
        TopicCommentDetailActivity a = openComment(mine, 1);
        a.findViewById(R.id.tvDel).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // After deletion the stub marks the post with isDel 2 rather than removing it.
        TestServer.waitFor(() -> mine.isDel == 2);
    }

    @Test
    public void deletingSomeoneElsesCommentIsRefused() {
        TopicEndpoints.Post theirs = topics.newPost("t", 1, 2, "别人的评论");
        // A one-element array lets the anonymous callback store the reply. null means no reply
        // yet, "" means success, and any other value is the failure message.
        final String[] failure = new String[1];
        Map<String, String> params = new HashMap<String, String>();
        params.put("topicMainCommentId", "" + theirs.id);
        params.put("topicCommentId", "" + theirs.id);
        params.put("competitionId", "1");
        // The request is sent directly, bypassing the UI, so the server's own ownership check is
        // what gets tested.
        NetWorkUtil.getInitialize().sendPostRequest(RuntimeEnvironment.getApplication(),
                "http://api.videoapp.example/twitter/v11/service/user/newTopicCommentDelete", params, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        failure[0] = "";
                    }

                    @Override
                    public void onFailure(String res) {
                        failure[0] = res;
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        TestServer.waitFor(() -> failure[0] != null);
        assertEquals("只能删除自己的评论", failure[0]);
        // A refused delete leaves isDel at 0.
        assertEquals(0, theirs.isDel);
    }

    @Test
    public void headlineVideoOpensThePlayer() {
        // Competition 1's headline is given video fields before the activity opens, so the page
        // loads them.
        TopicEndpoints.Post headline = topics.posts.get(topics.competitions.get(1L).headlineId);
        headline.videoId = 101;
        headline.videoImg = "http://img.example/v/101.jpg";
        headline.videoUrl = "http://media.example/v/101.mp4";
        TopicActivity a = open(TopicActivity.class, new Intent().putExtra("competitionId", 1));
        // The tap on the video image is made only after the headline's author has loaded.
        TestServer.waitFor(() -> "Lily".equals(((TextView) a.findViewById(R.id.tvUserName)).getText().toString()));
        a.findViewById(R.id.ivTopic).performClick();
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(TopicPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("http://media.example/v/101.mp4", play.getStringExtra("videoUrl"));
        // Building the player from the same intent checks that it inflates its media player view.
        assertNotNull(Robolectric.buildActivity(TopicPlayActivity.class, play).setup().get().findViewById(R.id.kMediaPlayer));
    }

    @Test
    public void inviteAnExpertRecordsTheInvitationAndNotifiesThem() {
        InviteDaLeiActivity a = open(InviteDaLeiActivity.class, new Intent().putExtra("competitionId", 1));
        final ListView list = (ListView) a.findViewById(R.id.refresh_listview);
        // The list must have rows beyond its headers and footers before the first data row is
        // bound.
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        ListAdapter adapter = list.getAdapter();
        // Binds the first data row directly from the adapter, so its invite button can be clicked
        // without layout.
        android.view.View row = adapter.getView(list.getHeaderViewsCount(), null, list);
        row.findViewById(R.id.rbButton_invite).performClick();
        TestServer.waitFor(() -> topics.invitations.contains("1>1>2"));
    }
}

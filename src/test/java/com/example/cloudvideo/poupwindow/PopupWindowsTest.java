/*
 * Checks several popup windows over a plain activity. In each test, a popup is built or shown, a
 * control in its content view is clicked, and the test reads the effect on the clipboard, a toast,
 * the activity or a listener. Listener results come back through one-element arrays, because the
 * anonymous classes can only capture final variables. Where a test reaches a popup through the
 * application's latest popup window, that popup has to be shown first.
 */
package com.example.cloudvideo.poupwindow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PopupWindowsTest {

    /**
     * Field initialisers run for each test instance, so each test gets a fresh activity and root
     * view.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * The decor view serves as the anchor for showAtLocation.
     */
    private final View root = activity.getWindow().getDecorView();

    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        CopyTextPopupwindow popup = new CopyTextPopupwindow(activity);
        popup.setCopyText("http://share.example/topic/5");
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        popup.getContentView().findViewById(R.id.tvCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text lands on the clipboard as a URI item, so it is read back through getUri.
        assertEquals("http://share.example/topic/5", clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Copying also dismisses the popup.
        assertFalse(popup.isShowing());
    }

    @Test
    public void removeAsksAndOnlyTheConfirmationRemoves() {
        final boolean[] removed = {false};
        YiChuPopupWindow popup = new YiChuPopupWindow(activity, new YiChuPopupWindow.OnYiChuLisenter() {
            @Override
            public void onYichu() {
                removed[0] = true;
            }
        });
        popup.showAtLocation(root, Gravity.BOTTOM, 0, 0);
        // The shown window is looked up through Robolectric, and the two options are clicked in
        // its content view.
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        shown.getContentView().findViewById(R.id.textView_yichu_quxiao).performClick();
        // Cancel closes without calling onYichu; only the confirm option sets the flag.
        assertFalse(removed[0]);
        shown.getContentView().findViewById(R.id.textView_yichu_video).performClick();
        assertTrue(removed[0]);
    }

    @Test
    public void deleteReplyPopupPassesTheChoiceOn() {
        final String[] chosen = {null};
        DynamicDelReplyPopupwindow popup = new DynamicDelReplyPopupwindow(activity);
        popup.setOnClickReplyAndDelListener(new DynamicDelReplyPopupwindow.OnClickReplyAndDelListener() {
            @Override
            public void onClickReply() {
                chosen[0] = "reply";
            }

            @Override
            public void onClickDel() {
                chosen[0] = "delete";
            }
        });
        // The popup is not shown here; the click goes straight to its content view.
        popup.getContentView().findViewById(R.id.tvDel).performClick();
        assertEquals("delete", chosen[0]);
    }

    @Test
    public void reportPopupShowsOverThePage() {
        // This popup comes from getInstance, not a constructor, and the only check is that it is
        // showing.
        JuBaoPoupWindow.getInstance(activity, "1", "101").showAtLocation(root, Gravity.BOTTOM, 0, 0);
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown.isShowing());
    }

    @Test
    public void liveEndShowsTheAudienceAndCloseLeavesTheLive() {
        // The last argument, 128, is expected back unchanged in tv_see_num.
        LiveEndPopWindow popup = new LiveEndPopWindow(activity, root, "直播已结束", "128");
        popup.showAtLocation(root, Gravity.CENTER, 0, 0);
        View content = popup.getContentView();
        assertEquals("128", ((TextView) content.findViewById(R.id.tv_see_num)).getText().toString());
        content.findViewById(R.id.image_close).performClick();
        // Close finishes the host activity, not only the popup.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void topicPublishPassesTheChosenKindOn() {
        final String[] chosen = {null};
        TopicPubPopupWindow popup = new TopicPubPopupWindow(activity);
        popup.setPubTouTiaoListener(new TopicPubPopupWindow.PubTouTiaoListener() {
            @Override
            public void uploadTextListener() {
                chosen[0] = "text";
            }

            @Override
            public void recordVideoListener() {
                chosen[0] = "video";
            }

            @Override
            public void uploadImageListener() {
                chosen[0] = "image";
            }
        });
        // Only the image option is clicked; the check also fails if the text or video callback
        // fires instead.
        popup.getContentView().findViewById(R.id.rbtn_upload_image).performClick();
        assertEquals("image", chosen[0]);
    }

    @Test
    public void withdrawNoticeOffersPasswordRecovery() {
        final boolean[] asked = {false};
        TiXianPopupWindow popup = new TiXianPopupWindow(activity);
        popup.setTextContent("支付密码错误");
        popup.setTiXianFindPwdistener(new TiXianPopupWindow.TiXianZhaoHuiListener() {
            @Override
            public void getFindPassWord() {
                asked[0] = true;
            }
        });
        // setTextContent writes the message into tv_content before any click.
        assertEquals("支付密码错误", ((TextView) popup.getContentView().findViewById(R.id.tv_content)).getText().toString());
        // tv_zhaohui calls getFindPassWord on the listener set above.
        popup.getContentView().findViewById(R.id.tv_zhaohui).performClick();
        assertTrue(asked[0]);
    }
}

/*
 * Walks SettingPersonalInfoActivity through one save. It opens with a UesrInfoBean for user 3 in
 * the userinfo extra, edits the nickname, clicks ivGril, and first tries to save without an
 * avatar, which must be refused with a toast. The avatar comes from the popup shown by the head
 * image: its camera entry must start an image-capture intent, and the test feeds back a 40x40
 * bitmap as that intent's result. The second save is followed by checks on the server's user
 * record, the local UserInfoDB row, LOGIN_USER, the activity result and the popup being closed.
 */
package com.example.cloudvideo.module.login.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

import stubserver.State;
import stubserver.StubServer;

/** SettingPersonalInfoActivity after registering: nickname, sex and a camera avatar sent to the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingPersonalInfoActivityTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void savesNicknameSexAndAvatar() throws Exception {
        UesrInfoBean bean = new UesrInfoBean();
        bean.setId("3");
        bean.setUsername("13800000003");
        bean.setNickName("老王");
        bean.setGender(1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), SettingPersonalInfoActivity.class).putExtra("userinfo", bean);
        final SettingPersonalInfoActivity activity = Robolectric.buildActivity(SettingPersonalInfoActivity.class, open).setup().get();
        EditText nick = (EditText) activity.findViewById(R.id.editNicheng);
        // The nickname field is filled from the bean passed in the intent.
        assertEquals("老王", nick.getText().toString());
        TestServer.saveScreen(activity, "personal_info.png", R.id.editNicheng, R.id.editQianming, R.id.ivBoy, R.id.ivGril,
                R.id.cImageView_head, R.id.btnSave, R.id.tvTiaoguo);

        nick.setText("王大妈");
        activity.findViewById(R.id.ivGril).performClick();
        activity.findViewById(R.id.btnSave).performClick();
        // The first save comes before any photo is chosen, so it must stop at the avatar check.
        assertEquals("头像不能为空", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.cImageView_head).performClick();
        // Robolectric's shadow of the application keeps the most recent popup window, which the
        // head image click is expected to have shown.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.textView_paizhao).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        // Delivers RESULT_OK to the activity with the bitmap in the data extra, as a camera result
        // would.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, photo);

        activity.findViewById(R.id.btnSave).performClick();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
        State.User saved = server.state().user("3");
        assertEquals("王大妈", saved.nickName);
        // The bean opened with gender 1; 2 is what the ivGril click is expected to save.
        assertEquals(2, saved.gender);
        // Only the prefix is fixed, with user 3's id in the path; the rest of the avatar URL is
        // left to the server.
        assertTrue(saved.img.startsWith("http://127.0.0.1/upload/avatar/3/"));
        // LitePal query for the locally stored row of user 3. The first match must carry the new
        // nickname.
        List<UserInfoDB> rows = DataSupport.where("userId=?", "3").find(UserInfoDB.class);
        assertEquals("王大妈", rows.get(0).getNickName());
        assertEquals("3", SPUtils.getInstance(activity).getData("LOGIN_USER", null));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(popup.isShowing());
    }
}

package com.example.cloudvideo.module.left.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.login.view.activity.SettingPersonalInfoActivity;
import com.example.cloudvideo.util.SPUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZhanHaoSettingActivityTest {

    @Test
    public void showsTheAccountAndOpensPersonalInfo() {
        UserInfoDB user = new UserInfoDB();
        user.setUserId("1");
        user.setUsername("13800000001");
        user.setPhone("13800000001");
        user.setNickName("小明");
        user.save();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", "1");
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_TYPE", "2");

        ZhanHaoSettingActivity activity = Robolectric.buildActivity(ZhanHaoSettingActivity.class).setup().get();
        assertEquals("小明", ((TextView) activity.findViewById(R.id.textView_nickName)).getText().toString());
        assertEquals("13800000001", ((TextView) activity.findViewById(R.id.textView_phone)).getText().toString());
        assertEquals("未绑定", ((TextView) activity.findViewById(R.id.textView_email)).getText().toString());
        assertEquals("微信", ((TextView) activity.findViewById(R.id.textView_thirdParty)).getText().toString());

        activity.findViewById(R.id.rlayout_info).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SettingPersonalInfoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("小明", ((UesrInfoBean) next.getSerializableExtra("userinfo")).getNickName());
    }

    @Test
    public void signedOutUserIsSentToLogin() {
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
        ZhanHaoSettingActivity activity = Robolectric.buildActivity(ZhanHaoSettingActivity.class).setup().get();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}

/*
 * Shows the signed-in account's details from the local LitePal row keyed by the stored LOGIN_USER
 * id, and routes each row tap to the screen or popup that edits it. initData sends a user with no
 * stored id to login and closes. Otherwise showAccount fills the rows, and onResume refills them
 * each time the screen returns, so edits made elsewhere appear. The userInfoDB field, set by
 * showAccount, is what onClick reads to prefill the info screen and to decide whether phone
 * binding is offered.
 */
package com.example.cloudvideo.module.left.view;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.LoginActivity;
import com.example.cloudvideo.module.login.view.activity.RegisterActivity;
import com.example.cloudvideo.module.login.view.activity.SettingPersonalInfoActivity;
import com.example.cloudvideo.poupwindow.DianZanBangDingPopupWindow;
import com.example.cloudvideo.util.SPUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 账号设置: the signed-in account's nickname, phone, e-mail and third-party binding. The nickname
 * (with gender and avatar) is edited in SettingPersonalInfoActivity, a missing phone is bound through
 * DianZanBangDingPopupWindow and the password is reset with a code through RegisterActivity (type 2).
 * Finishes with RESULT_OK once the personal info was saved.
 */
public class ZhanHaoSettingActivity extends BaseActivity {

    /**
     * Request code for SettingPersonalInfoActivity; a RESULT_OK coming back with it closes this
     * screen as well.
     */
    private static final int INFO_CODE = 0x41;
    /**
     * Request code passed to the bind popup; a RESULT_OK result with this code carries a chosen
     * country name and dial code back into it.
     */
    private static final int COUNTRY_CODE = 0x42;

    private View rootView;
    private ImageButton imbutton_back;
    private RelativeLayout rlayout_info, rlayout_phone, rlayout_password;
    private TextView textView_nickName, textView_phone, textView_email, textView_thirdParty;
    /**
     * Created on the first tap on an unbound phone row and reused afterwards, so its dismiss
     * listener is set only once.
     */
    private DianZanBangDingPopupWindow bangDingPopupWindow;
    /**
     * The account row found by showAccount, or null when no row matches; onClick checks for null
     * before reading it.
     */
    private UserInfoDB userInfoDB;

    @Override
    public void initViews() {
        // Inflated by hand because rootView is later needed as the anchor for showing the popup.
        rootView = LayoutInflater.from(this).inflate(R.layout.activity_zhanhao_setting, null);
        setContentView(rootView);
        imbutton_back = (ImageButton) findViewById(R.id.imbutton_back);
        rlayout_info = (RelativeLayout) findViewById(R.id.rlayout_info);
        rlayout_phone = (RelativeLayout) findViewById(R.id.rlayout_phone);
        rlayout_password = (RelativeLayout) findViewById(R.id.rlayout_password);
        textView_nickName = (TextView) findViewById(R.id.textView_nickName);
        textView_phone = (TextView) findViewById(R.id.textView_phone);
        textView_email = (TextView) findViewById(R.id.textView_email);
        textView_thirdParty = (TextView) findViewById(R.id.textView_thirdParty);
    }

    @Override
    public void initData() {
        // No stored id means nobody is signed in.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (TextUtils.isEmpty(userId)) {
            startActivity(new Intent(this, LoginActivity.class));
            // The return keeps showAccount from running for a missing user on a finishing screen.
            finish();
            return;
        }
        showAccount(userId);
    }

    @Override
    public void addLisenter() {
        imbutton_back.setOnClickListener(this);
        rlayout_info.setOnClickListener(this);
        rlayout_phone.setOnClickListener(this);
        rlayout_password.setOnClickListener(this);
    }

    /** Reads the stored account row and fills the rows; unbound items say so. */
    private void showAccount(String userId) {
        // Only the first matching row is used, so if two rows share a userId, the one LitePal
        // returns first wins.
        List<UserInfoDB> list = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
        userInfoDB = list != null && list.size() > 0 ? list.get(0) : null;
        String phone = null;
        String email = null;
        String nickName = null;
        if (userInfoDB != null) {
            nickName = userInfoDB.getNickName();
            phone = userInfoDB.getPhone();
            String username = userInfoDB.getUsername();
            if (username != null && username.contains("@")) {
                email = username;
            }
        }
        textView_nickName.setText(TextUtils.isEmpty(nickName) ? "未设置" : nickName);
        textView_phone.setText(TextUtils.isEmpty(phone) ? "未绑定" : phone);
        textView_email.setText(TextUtils.isEmpty(email) ? "未绑定" : email);
        // The third-party row comes from the LOGIN_TYPE preference, defaulting to "0"; "1", "2"
        // and "3" map to QQ, WeChat and Weibo, and any other value reads as unbound.
        String loginType = SPUtils.getInstance(this).getData("LOGIN_TYPE", "0");
        if ("1".equals(loginType)) {
            textView_thirdParty.setText("QQ");
        } else if ("2".equals(loginType)) {
            textView_thirdParty.setText("微信");
        } else if ("3".equals(loginType)) {
            textView_thirdParty.setText("微博");
        } else {
            textView_thirdParty.setText("未绑定");
        }
    }

    @Override
    public void onClick(View v) {
        // These are separate if statements rather than else-if, but each compares v to a different
        // view, so at most one branch runs per click.
        if (v == imbutton_back) {
            finish();
        }
        if (v == rlayout_info) {
            // Without a stored row only the id is passed, so the info screen opens with an empty
            // nickname, username and gender.
            UesrInfoBean bean = new UesrInfoBean();
            if (userInfoDB != null) {
                bean.setId(userInfoDB.getUserId());
                bean.setUsername(userInfoDB.getUsername());
                bean.setNickName(userInfoDB.getNickName());
                bean.setGender(userInfoDB.getGender());
            } else {
                bean.setId(SPUtils.getInstance(this).getData("LOGIN_USER", null));
            }
            startActivityForResult(new Intent(this, SettingPersonalInfoActivity.class).putExtra("userinfo", bean), INFO_CODE);
        }
        // Tapping the phone row does nothing once a phone is bound; the popup only serves accounts
        // whose phone is empty.
        if (v == rlayout_phone && (userInfoDB == null || TextUtils.isEmpty(userInfoDB.getPhone()))) {
            if (bangDingPopupWindow == null) {
                bangDingPopupWindow = new DianZanBangDingPopupWindow(this, COUNTRY_CODE);
                bangDingPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // the popup stores a bound phone in the account row before it closes
                        showAccount(SPUtils.getInstance(ZhanHaoSettingActivity.this).getData("LOGIN_USER", null));
                    }
                });
            }
            // Reset to China/86 on every show, so a country picked earlier is not kept between
            // openings.
            bangDingPopupWindow.setViewInfo("中国", "86");
            bangDingPopupWindow.showAtLocation(rootView, Gravity.CENTER, 0, 0);
        }
        if (v == rlayout_password) {
            startActivity(new Intent(this, RegisterActivity.class).putExtra("type", 2));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COUNTRY_CODE && resultCode == RESULT_OK && data != null && bangDingPopupWindow != null) {
            // A missing CountryCode extra becomes -1 and so the text "-1".
            bangDingPopupWindow.setViewInfo(data.getStringExtra("CountryName"), String.valueOf(data.getIntExtra("CountryCode", -1)));
        }
        // Personal info was saved, so pass RESULT_OK on to whoever opened this screen and close.
        if (requestCode == INFO_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the rows on return from the password, info or other screens; skipped when logged
        // out, since initData already sent the user to login.
        String userId = SPUtils.getInstance(this).getData("LOGIN_USER", null);
        if (!TextUtils.isEmpty(userId)) {
            showAccount(userId);
        }
    }
}

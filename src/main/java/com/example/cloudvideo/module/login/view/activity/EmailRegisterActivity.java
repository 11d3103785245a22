/*
 * Starts an email registration. Once the agreement box is ticked, the register button validates
 * the address and asks CodePresenter to send a code. getEmailCodeSuccess then opens
 * SettingPasswordActivity for the rest, passing the type, the address and the marker 2. When that
 * screen returns RESULT_OK with data under REGISTER_CODE, this activity also returns RESULT_OK and
 * finishes. intType comes from the launching intent and travels both in the code request and to
 * the next screen.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.banner.view.BannerWebActivity;
import com.example.cloudvideo.module.login.iview.BaseCodeView;
import com.example.cloudvideo.module.login.iview.BaseLoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.CodePresenter;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用邮箱进行注册
 */
public class EmailRegisterActivity extends BaseActivity implements BaseLoginAndRegisterView,BaseCodeView {
    private ImageButton backImButton;
    private TextView nextTextView;
    private TextView titleTextView;
    private CheckBox xieYiCheckBox;
    private TextView xieYiTextView;
    private EditText editEmail;
    private CodePresenter codePresenter;
    private EditText et_nicheng;
    private EditText et_mima;
    private EditText et_querenmima;
    private Button btnRegister;
    private String nicheng;
    private String mima;
    private String querenmima;
    private View emailrgview;
    private UserPresenter userPresenter;
    private String youxiang;
    /**
     * Request code for SettingPasswordActivity, matched in onActivityResult.
     */
    private final int REGISTER_CODE = 17;
    /**
     * Checked in onActivityResult; a matching OK result only shows a toast and keeps this screen
     * open.
     */
    private final int FORGET_CODE = 34;

    /**
     * Used when the launching intent has no extras; if extras exist without a type key, getInt
     * gives 0 instead.
     */
    private int intType = 1;

    @Override
    public void initViews() {
        if (getIntent().getExtras() != null) {
            intType = getIntent().getExtras().getInt("type");
        }
        emailrgview = LayoutInflater.from(this).inflate(R.layout.activity_youxiang_register, null);
        setContentView(emailrgview);
        backImButton = (ImageButton) findViewById(R.id.imbutton_back);
        nextTextView = (TextView) findViewById(R.id.textView_next);
        titleTextView = (TextView) findViewById(R.id.textView_title);
        xieYiTextView = (TextView) findViewById(R.id.textView_xieyi);
        // The agreement text is a string resource holding HTML markup, shown as styled text.
        xieYiTextView.setText(Html.fromHtml(getResources().getString(R.string.string_yanzhi_xieyi)));
        xieYiCheckBox = (CheckBox) findViewById(R.id.checkbox_argee_xieyi);
        editEmail = (EditText) findViewById(R.id.editEmail);
        et_mima = (EditText) findViewById(R.id.et_mima);
        et_querenmima = (EditText) findViewById(R.id.et_querenmima);
        et_nicheng = (EditText) findViewById(R.id.et_nicheng);
        btnRegister = (Button) findViewById(R.id.btnRegister);
    }

    @Override
    public void initData() {
        userPresenter = new UserPresenter(this, this);
        codePresenter = new CodePresenter(this, this);
        titleTextView.setText("邮箱注册");
        nextTextView.setText("完成");
    }

    @Override
    public void addLisenter() {
        backImButton.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        xieYiTextView.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == backImButton) {
            finish();
        }
        if (v == btnRegister) {
            // The agreement checkbox must be ticked before the code is requested.
            if (!xieYiCheckBox.isChecked()) {
                ToastAlone.showToast(this, "请同意用户协议", 1);
                return;
            }
            getEmailCodeByServer();//获取邮箱验证码
        }
        if (v == nextTextView) {
            // The finish button checks the agreement too, but starts no request of its own.
            if (!xieYiCheckBox.isChecked()) {
                ToastAlone.showToast(this, "请同意用户协议", 1);
                return;
            }
        }
        if (v == xieYiTextView) {//查看用户协议
            Intent intent = new Intent(this, BannerWebActivity.class);
            // The agreement page is a bundled asset, opened in the app's web screen with its URI
            // and title.
            intent.putExtra("uri", "file:///android_asset/xieyi.htm");
            intent.putExtra("title", "用户协议");
            startActivity(intent);
        }
    }

    // 获取邮箱验证码
    public void getEmailCodeByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            // The address is trimmed before both the empty check and the format check, and the
            // trimmed value is what is sent and later passed on.
            if (editEmail != null) {
                if (!TextUtils.isEmpty(editEmail.getText().toString().trim())) {
                    youxiang = editEmail.getText().toString().trim();
                    if (!Utils.isEmail(youxiang)) {
                        ToastAlone.showToast(this, "邮箱格式不正确", 1);
                        return;
                    } else {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("username", youxiang);
                        // The type is sent as a decimal string, so intType 1 becomes "1".
                        map.put("type", intType + "");
                        codePresenter.getEmailCodeByServer(map);
                    }
                } else {
                    ToastAlone.showToast(this, "邮箱不能为空", 1);
                    return;
                }
            }
        }
    }

    @Override
    public void loginSuccess(UserInfoDB UserInfoDB) {

    }

    @Override
    public void findPassWordSuccess(UesrInfoBean result) {

    }

    @Override
    public void emailFindPassWordSuccess(String str) {

    }

    @Override
    public void updatePassWordSuccess() {

    }

    @Override
    public void registerSuccess(UesrInfoBean result) {

    }

    @Override
    public void registerEmailSuccess(UesrInfoBean result) {
        // Returns to LoginActivity, clearing the activities above it, and closes this one.
        startActivity(new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        finish();
    }

    /**
     * 显示提示对话框，确认后返回登录界面
     *
     * @param error
     */
    public void showRegisterDialog(java.lang.String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("登陆提示");
        builder.setMessage(error);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(EmailRegisterActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void getCodeSuccess() {

    }

    @Override
    public void checkCodeSuccess() {

    }

    @Override
    public void getEmailCodeSuccess() {
        // Passes intType, the marker 2 under phoneorEmail, and the address that youxiang still
        // holds from the validated request.
        Intent intent = new Intent(this, SettingPasswordActivity.class);
        intent.putExtra("type", intType);
        intent.putExtra("phoneorEmail", 2);
        intent.putExtra("email", youxiang);
        startActivityForResult(intent, REGISTER_CODE);
    }

    @Override
    public void checkEmailCodeSuccess() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with RESULT_OK but no data intent is ignored. Passing RESULT_OK on lets this
        // screen's own caller react to the finished registration.
        if (REGISTER_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            setResult(RESULT_OK, new Intent());
            finish();
        }
        if (FORGET_CODE == requestCode && RESULT_OK == resultCode && data != null) {
            ToastAlone.showToast(this, "密码找回成功,请重新登录", 1);
        }
    }
}

/*
 * Lets a user recover a password by email. The next button validates the typed address and hands
 * it to UserPresenter. On success, a dialog sends the user back to the login screen. Of the
 * BaseLoginAndRegisterView callbacks, only emailFindPassWordSuccess does anything here.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.iview.BaseLoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 使用邮箱进行找回密码
 */
public class EmailFindPasswordActivity extends BaseActivity implements BaseLoginAndRegisterView{
    private EditText et_youxiang;
    private ImageButton backImButton;
    private TextView nextTextView;
    private UserPresenter userPresenter;
    private String youxiang;
    private View emailFindPwd;

    @Override
    public void initViews() {
        emailFindPwd = LayoutInflater.from(this).inflate(R.layout.activity_emailfindpwd, null);
        setContentView(emailFindPwd);
        backImButton = (ImageButton) findViewById(R.id.imbutton_back);
        nextTextView = (TextView) findViewById(R.id.textView_next);
        et_youxiang = (EditText) findViewById(R.id.et_youxiang);
    }

    @Override
    public void initData() {
        userPresenter = new UserPresenter(this,this);
    }

    @Override
    public void addLisenter() {
        backImButton.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both checks run on every click, and the identity of the clicked view decides the action.
        if (v == backImButton) {
            finish();
        }
        if (v == nextTextView) {
            emailFindPwdByServer();
        }
    }

    // 使用邮箱进行找回密码
    private void emailFindPwdByServer(){
        if(Utils.getNetWorkStatus(this)==0){
            ToastAlone.showToast(this, "无网络链接", 1);
        } else {
            // Checks stop at the first failure with a toast: missing text, blank text, then a
            // malformed address; only an address that passes reaches the request.
            if (et_youxiang.getText() == null) {
                ToastAlone.showToast(this, "邮箱不能为空", 1);
                return;
            } else {
                youxiang = et_youxiang.getText().toString();
                // Whitespace-only input counts as empty, but the untrimmed text is what gets
                // format-checked and sent.
                if (youxiang == null || TextUtils.isEmpty(youxiang.trim())) {
                    ToastAlone.showToast(this, "邮箱不能为空", 1);
                    return;
                } else {
                    if (!Utils.isEmail(youxiang)) {
                        ToastAlone.showToast(this, "邮箱格式不正确", 1);
                        return;
                    }
                }
            }
            Map<String, String> map = new HashMap<String, String>();
            // The address goes under the key username; the presenter answers through
            // emailFindPassWordSuccess.
            map.put("username", youxiang);
            userPresenter.emailFindPassWordByServer(map);
        }
    }

    @Override
    public void loginSuccess(UserInfoDB UserInfoDB) {

    }

    @Override
    public void findPassWordSuccess(UesrInfoBean result) {

    }

    /**
     * 使用邮箱进行找回密码
     */
    @Override
    public void emailFindPassWordSuccess(String str) {
        showRegisterDialog("请登录您的邮箱进行修改");
    }

    /**
     * 显示提示对话框，确认后返回登录界面
     *
     * @param error
     */
    public void showRegisterDialog(java.lang.String error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("找回密码提示");
        builder.setMessage(error);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // FLAG_ACTIVITY_CLEAR_TOP brings an existing LoginActivity in the task to the
                // front and removes the activities above it. finish also closes this screen in
                // case no login screen was there.
                startActivity(new Intent(EmailFindPasswordActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                finish();
            }
        });
        builder.create().show();
    }

    @Override
    public void updatePassWordSuccess() {

    }

    @Override
    public void registerSuccess(UesrInfoBean result) {

    }

    @Override
    public void registerEmailSuccess(UesrInfoBean result) {

    }
}

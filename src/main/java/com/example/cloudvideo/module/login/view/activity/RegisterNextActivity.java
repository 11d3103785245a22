/*
 * Takes an old and a new password and submits them through UserPresenter when the "type" extra is
 * 3; in that mode the first field gets a new hint and length limit so it can hold the old
 * password. The new-password field caps length at 18 and drops input that Utils.isCN flags, and a
 * checkbox switches it between masked and plain display. UserPresenter reports through the
 * BaseLoginAndRegisterView callbacks: a password update shows a toast and closes the screen, and
 * findPassWordSuccess returns RESULT_OK to the caller.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.iview.BaseLoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 填写用户信息
 */
public class RegisterNextActivity extends BaseActivity implements BaseLoginAndRegisterView{
    private ImageButton backImButton;/**后退按钮*/
    private TextView wanchengTextView; /**完成按钮*/
    private EditText userNameEdit; /**用户昵称*/
    private EditText passWordEdit;/**密码输入框*/
    private UserPresenter userPresenter;
    private CheckBox chaKanPassWord;/**查看密码*/


    private View view;
    /**手机号*/
    private String strPhone = null;
    /**验证码*/
    private String strCode = null;
    /**邮箱*/
    private String strEmail = null;
    /**用户昵称*/
    private String strUserName = null;
    /**密码*/
    private String strPassWord = null;
    /** 正常注册：intType =1； 找回密码：intType =2：*/
    private int intType;

    private boolean isPause;

    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // Bundle getters return null or 0 for missing keys, so intType is 0 unless "type" is
        // supplied.
        if(getIntent().getExtras()!=null){
            strPhone = getIntent().getExtras().getString("phone");
            strEmail= getIntent().getExtras().getString("email");
            strCode = getIntent().getExtras().getString("code");
            intType = getIntent().getExtras().getInt("type");
        }
        view=LayoutInflater.from(this).inflate(R.layout.activity_register_next,null);
        setContentView(view);
        backImButton = (ImageButton) findViewById(R.id.imbutton_back);
        wanchengTextView = (TextView) findViewById(R.id.textView_wancheng);
        userNameEdit = (EditText) findViewById(R.id.edit_nicheng);
        // The first field starts capped at 15 characters; in mode 3, initData replaces this filter
        // array with an 18-character cap.
        InputFilter[] filters={new InputFilter.LengthFilter(15)};
        userNameEdit.setFilters(filters);
        passWordEdit = (EditText) findViewById(R.id.edit_passwrod_one);
         chaKanPassWord = (CheckBox) findViewById(R.id.checkbox_chakan_pass);
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        if(3 == intType){
            userNameEdit.setHint("请输入原密码");
            InputFilter[] filters={new InputFilter.LengthFilter(18)};
            userNameEdit.setFilters(filters);
        }
        userPresenter = new UserPresenter(this,this);
    }

    /**
     * 添加监听
     */
    @Override
    public void addLisenter() {
        backImButton.setOnClickListener(this);
        wanchengTextView.setOnClickListener(this);
        // setFilters replaces every filter on the field, so the length cap and the custom filter
        // must share one array; they run in array order.
        passWordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Each inserted chunk, such as a whole paste, is tested as one string and is
                // either kept whole (source returned) or dropped whole ("" returned).
                if (Utils.isCN(source.toString())) {
                    return "";
                }
                return source;
            }
        }});
        chaKanPassWord.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(!isChecked){
                    chaKanPassWord.setSelected(false);
                    passWordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());

                }else{
                    chaKanPassWord.setSelected(true);
                    passWordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                // Puts the cursor back after the last character once the display mode changes.
                Editable en = passWordEdit.getText();
                passWordEdit.setSelection(en.length());
            }
        });

    }
    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        if(v == backImButton){
            finish();
        }
        if(v == wanchengTextView){
            // Only mode 3 has an action, so in other modes this click does nothing.
            if(3 == intType){
                //修改密码
                updatePassWordToServer();
            }
        }
    }



    /**
     * 请求服务器,驶修改密码
     */
    public void updatePassWordToServer(){
        // Checks network, then a non-blank old password, then a non-blank new password. Only
        // all-whitespace input counts as blank, and the untrimmed text is what gets sent.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        }else{
            if(userNameEdit.getText() == null){
                ToastAlone.showToast(this,"原密码不能为空",Toast.LENGTH_LONG);
            }else{
                strUserName = userNameEdit.getText().toString();
                if(strUserName == null || TextUtils.isEmpty(strUserName.trim())){
                    ToastAlone.showToast(this,"原密码不能为空",Toast.LENGTH_LONG);
                }else{
                    if(passWordEdit.getText() == null){
                        ToastAlone.showToast(this,"新密码不能为空",Toast.LENGTH_LONG);
                    }else{
                        strPassWord = passWordEdit.getText().toString();
                        if(strPassWord == null || TextUtils.isEmpty(strPassWord.trim())){
                            ToastAlone.showToast(this,"新密码不能为空",Toast.LENGTH_LONG);
                        }else{
                            SPUtils.getInstance(this).getData("LOGIN_USER",null);
                            Map<String,String> params = new HashMap<>();
                            params.put("oldPassword",strUserName);
                            params.put("newPassword",strPassWord);
                            userPresenter.updatePassWordByServer(params);

                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause= false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause= true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void loginSuccess(UserInfoDB userInfoDB) {

    }

    @Override
    public void findPassWordSuccess(UesrInfoBean result) {
        // An empty but non-null Intent is returned, so callers that require data != null, as
        // RegisterActivity's onActivityResult does, still see success.
        setResult(RESULT_OK,new Intent());
        finish();
    }

    @Override
    public void emailFindPassWordSuccess(String message) {

    }

    @Override
    public void updatePassWordSuccess() {
        // Finishes without calling setResult, so a caller waiting for a result receives
        // RESULT_CANCELED.
        ToastAlone.showToast(this,"密码修改成功",Toast.LENGTH_LONG);
        finish();
    }

    @Override
    public void registerSuccess(UesrInfoBean result) {

    }

    @Override
    public void registerEmailSuccess(UesrInfoBean result) {

    }
}

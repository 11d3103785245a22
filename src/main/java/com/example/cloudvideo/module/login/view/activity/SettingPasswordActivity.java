/*
 * Runs the second screen of registration and password recovery, for either a phone number or an
 * email address. Intent extras set intType (1 registration, 2 recovery) and phoneorEmail (1 phone,
 * 2 email), and these two values choose every branch that follows. The OK button first validates
 * input and asks CodePresenter to check the code. The presenter then calls back checkCodeSuccess
 * or checkEmailCodeSuccess, which either sends the registration through UserPresenter or turns the
 * screen into a new-password form. isBtnWancheng is the state that lets the same button submit the
 * new password on its next press. When registration succeeds, SettingPersonalInfoActivity opens
 * for a result, and an OK result from it finishes this activity with RESULT_OK.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.example.cloudvideo.R;
import com.example.cloudvideo.TitleBarManager;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.iview.BaseCodeView;
import com.example.cloudvideo.module.login.iview.BaseLoginAndRegisterView;
import com.example.cloudvideo.module.login.persenter.CodePresenter;
import com.example.cloudvideo.module.login.persenter.UserPresenter;
import com.example.cloudvideo.util.CountdownUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Acts as the presenters' view for both the code callbacks and the login/register callbacks, and
 * as the single checked-change listener shared by the two show-password boxes.
 */
public class SettingPasswordActivity extends BaseActivity implements BaseCodeView, BaseLoginAndRegisterView, CompoundButton.OnCheckedChangeListener {

    private RelativeLayout rlayoutAccount;//账号
    private TextView tvAccount;//手机账号/邮箱账号
    private TextView tvSeed;//手机短信/邮箱邮件下发
    private TextView tvCode;//国家区号
    private RelativeLayout rlayoutZhuce;//注册界面输入密码，验证码框，找回密码界面隐藏
    private EditText editYanzhengma;//验证码
    private EditText editPassword;//密码
    private LinearLayout rlayoutYanzhengmaZh;//如果是来自找回密码,显示验证码输入框，如果来自注册，隐藏
    private EditText editYanzhengmaZhaohui;//找回密码的验证码
    private TextView tvGetyanzhengma;//注册界面获取验证码
    private TextView tvGetyanzhengmaZH;//找回密码获取验证码
    private CheckBox checkboxChakanpass;//查看密码 注册界面
    private CheckBox checkboxChakanpassZhaohui;//查看密码 找回密码
    private TextView tvTishiInfo;//温馨提示
    private Button btnOk;//确定/完成
    private RelativeLayout rlayoutPassZH;
    private EditText editPasswordZhaohui;


    private UserPresenter userPresenter;
    private CodePresenter codePresenter;
    private CountdownUtil countDownUtil;

    private String strYanzhengma;
    private String strPassWord;


    /**
     * Bundle.getInt yields 0 when the extra is absent, and then neither the 1 nor the 2 branch in
     * initViews runs.
     */
    private int intType;//1 是注册过来 2是找回密码过来
    private String phone;//手机号
    private String code;//国家区号
    private int phoneorEmail;//1 是手机 2是邮箱
    private String email;//邮箱

    /**
     * Recovery requests send this as the username, while phone-registration requests send phone;
     * for email recovery it also ends up in email, through tvAccount.
     */
    private String account;//手机/邮箱账号
    private View view;
    private boolean isPause;
    /**
     * Request code for SettingPersonalInfoActivity; onActivityResult finishes this screen when
     * that request returns RESULT_OK.
     */
    private final int REGISTER_CODE = 17;  //页面回传code
    private final int FORGET_CODE=34;  //找回密码页面回传code
    /**
     * Password and code read by emailRegisterByServer, taken from the registration or the recovery
     * fields depending on intType.
     */
    String mima = null;//邮箱账号密码
    String emailCode = null;//邮箱验证码
    /**
     * Becomes true only in the intType 2 branch of the two code-success callbacks and is never
     * reset, so afterwards the button goes straight to the final submit.
     */
    private boolean isBtnWancheng = false;//是否是完成按钮
    /**
     * Last code read by checkCodeIsTrueByServer or checkEmailCodeToServer; it is sent as the code
     * parameter of the check request.
     */
    private String strCode=null;

    @Override
    public void initViews() {
        // The extras are read before inflating the layout because the title and visibility choices
        // below depend on intType.
        if (getIntent().getExtras() != null) {
            intType = getIntent().getExtras().getInt("type");
            phoneorEmail = getIntent().getExtras().getInt("phoneorEmail");
            phone = getIntent().getExtras().getString("phone");
            code = getIntent().getExtras().getString("code");
            email = getIntent().getExtras().getString("email");
            account = getIntent().getExtras().getString("account");
        }
        view = LayoutInflater.from(this).inflate(R.layout.activity_setting_password, null);
        setContentView(view);
        tvSeed = (TextView) findViewById(R.id.tvSeed);
        tvAccount = (TextView) findViewById(R.id.tvAccount);
        tvCode = (TextView) findViewById(R.id.tvCode);
        rlayoutAccount = (RelativeLayout) findViewById(R.id.rlayoutAccount);
        rlayoutZhuce = (RelativeLayout) findViewById(R.id.rlayoutZhuce);
        editYanzhengma = (EditText) findViewById(R.id.editYanzhengma);
        editPassword = (EditText) findViewById(R.id.editPassword);
        tvGetyanzhengma = (TextView) findViewById(R.id.tvGetyanzhengma);
        checkboxChakanpass = (CheckBox) findViewById(R.id.checkboxChakanpass);
        tvTishiInfo = (TextView) findViewById(R.id.tvTishiInfo);
        rlayoutYanzhengmaZh = (LinearLayout) findViewById(R.id.rlayoutYanzhengmaZh);
        editYanzhengmaZhaohui = (EditText) findViewById(R.id.editYanzhengmaZhaohui);
        tvGetyanzhengmaZH = (TextView) findViewById(R.id.tvGetyanzhengmaZhaohui);
        rlayoutPassZH = (RelativeLayout) findViewById(R.id.rlayoutPassZH);
        editPasswordZhaohui = (EditText) findViewById(R.id.editPasswordZhaohui);
        checkboxChakanpassZhaohui = (CheckBox) findViewById(R.id.checkboxChakanpassZhaohui);
        btnOk = (Button) findViewById(R.id.btnOk);

        if (intType == 1) {
            new TitleBarManager(this, "设置密码", true, false);
        }
        if (intType == 2) {
            new TitleBarManager(this, "验证", true, false);
            // Recovery hides the registration block of code and password and shows the separate
            // recovery code row; the recovery password row stays hidden until the code is
            // accepted.
            rlayoutZhuce.setVisibility(View.GONE);
            rlayoutYanzhengmaZh.setVisibility(View.VISIBLE);
            btnOk.setText("确定");
        }

    }

    @Override
    public void initData() {
        // Both presenters receive this activity twice, presumably as context and as the callback
        // view; their success methods are the callbacks further down.
        userPresenter = new UserPresenter(this, this);
        codePresenter = new CodePresenter(this, this);
        if (phoneorEmail == 1) {//手机
            if (phone != null && !TextUtils.isEmpty(phone.trim())) {
                tvSeed.append("手机");
                // An 11-character phone number is shown in 3-4-4 groups, for example "12345678901"
                // becomes "123 4567 8901"; other lengths are shown unchanged.
                if (phone.trim().length() == 11) {
                    String strPhone = phone.substring(0, 3) + " " + phone.substring(3, 7) + " " + phone.substring(7, 11);
                    tvAccount.setText(strPhone);
                    if (code != null) {
                        tvCode.setText(code + " ");
                    }
                } else {
                    tvAccount.setText(phone);
                    if (code != null) {
                        tvCode.setText(code + " ");
                    }
                }
            }
            // This runs after the phone block, so when both phone and account are non-empty,
            // account is the value left in tvAccount.
            if (account != null && !TextUtils.isEmpty(account.trim())) {
                tvSeed.append("手机");
                if (account.trim().length() == 11) {
                    String strPhone = account.substring(0, 3) + " " + account.substring(3, 7) + " " + account.substring(7, 11);
                    tvAccount.setText(strPhone);
                } else {
                    tvAccount.setText(account);
                }

            }

        }
        if (phoneorEmail == 2) {//邮箱
            if (email != null && !TextUtils.isEmpty(email.trim())) {
                tvSeed.append("邮箱");
                tvAccount.setText(email);
            }
            // As with phones, account is checked after email and overrides it in tvAccount.
            if (account != null && !TextUtils.isEmpty(account.trim())) {
                tvSeed.append("邮箱");
                tvAccount.setText(account);
            }
        }

        // The resend countdown starts as soon as the screen opens, before this class sends any
        // request, on the get-code view of the current mode. In email mode both get-code views are
        // hidden anyway.
        if(intType==1){
            setCountDown(tvGetyanzhengma);
            if(phoneorEmail==2){
                tvGetyanzhengma.setVisibility(View.GONE);//注册界面获取验证码
                tvGetyanzhengmaZH.setVisibility(View.GONE);//找回密码获取验证码
            }
        }else{
            setCountDown(tvGetyanzhengmaZH);
            if(phoneorEmail==2){
                tvGetyanzhengma.setVisibility(View.GONE);//注册界面获取验证码
                tvGetyanzhengmaZH.setVisibility(View.GONE);//找回密码获取验证码
            }
        }


    }
    /**
     * Builds a new CountdownUtil with 60000 and 1000 and replaces countDownUtil, then disables the
     * view so taps cannot request another code right away.
     */
    private void setCountDown(TextView text){
        countDownUtil = new CountdownUtil(60000, 1000, text);
        countDownUtil.start();
        text.setEnabled(false);
    }

    @Override
    public void addLisenter() {
        tvGetyanzhengma.setOnClickListener(this);
        tvGetyanzhengmaZH.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        checkboxChakanpass.setOnCheckedChangeListener(this);
        checkboxChakanpassZhaohui.setOnCheckedChangeListener(this);
        // The LengthFilter caps the password at 18 characters, which is the upper bound quoted in
        // the toasts. The second filter drops each inserted chunk that Utils.isCN reports true for
        // by returning "", and keeps the text otherwise.
        editPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (Utils.isCN(source.toString())) {
                    return "";
                }
                return source;
            }
        }});
        // The same two filters go on the recovery password field, so both modes share the
        // 18-character cap.
        editPasswordZhaohui.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18), new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (Utils.isCN(source.toString())) {
                    return "";
                }
                return source;
            }
        }});
    }

    @Override
    public void onClick(View v) {
        // Both get-code views dispatch the same way; only phoneorEmail decides between an SMS
        // request and an email request.
        if (v == tvGetyanzhengma) {
            if (phoneorEmail == 1) {
                getCodeByServer();
            } else {
                getEmailCodeByServer();
            }
        }
        if (v == tvGetyanzhengmaZH) {//重新获取验证码
            if (phoneorEmail == 1) {
                getCodeByServer();
            } else {
                getEmailCodeByServer();
            }
        }
        if (v == btnOk) {
            // Before the code is accepted the button sends a code check. In recovery, once a
            // success callback has set isBtnWancheng, it sends the new password instead.
            if (isBtnWancheng) {
                //如果是完成
                if (phoneorEmail == 1) {//手机
                    findPassWordByServer();
                }
                if (phoneorEmail == 2) {//邮箱
                    emailRegisterByServer();
                }
            } else {
                // Phone codes are read from the recovery field or the registration field according
                // to intType; the email path picks its field inside checkEmailCodeToServer.
                if (phoneorEmail == 1) {//手机
                    if(intType==2){//找回密码
                        checkCodeIsTrueByServer(editYanzhengmaZhaohui);
                    }else{//注册
                        checkCodeIsTrueByServer(editYanzhengma);
                    }

                } else if (phoneorEmail == 2) {//邮箱
                    checkEmailCodeToServer();
                }
            }
        }
    }

    /**
     * 获得邮箱验证码
     */
    public void getEmailCodeByServer() {
        // The network check comes first, so offline users see only that toast and no validation
        // message.
        if (Utils.getNetWorkStatus(this) == 0) {//无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // This uses the email extra as it is. checkEmailCodeToServer later overwrites email with
        // the text shown in tvAccount.
        if (email == null) {
            ToastAlone.showToast(this, "邮箱不能为空", Toast.LENGTH_LONG);
            return;
        } else if (!Utils.isEmail(email)) {
            ToastAlone.showToast(this, "邮箱格式不正确", Toast.LENGTH_LONG);
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("username", email);//邮箱账号
        // The type parameter lets one endpoint tell registration (1) from recovery (2).
        params.put("type", intType + "");//1是注册，2是忘记密码
        codePresenter.getEmailCodeByServer(params);

    }

    /**
     * 获得手机验证码
     */
    public void getCodeByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {//无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // Registration validates phone; recovery validates account. With any other intType, params
        // gets only type.
        if(intType==1){
            if (phone == null) {
                ToastAlone.showToast(this, "手机号不能为空", Toast.LENGTH_LONG);
                return;
            }
            // The stricter 11-digit check applies only when the text of tvCode after its first
            // character equals "86". Every number must still pass
            // PhoneNumberUtils.isGlobalPhoneNumber.
            if ("86".equals(tvCode.getText().toString().substring(1))) {
                if (!(phone.length() == 11 && Utils.isPhoneNumberValid(phone))) {
                    ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                    return;
                }
            }
            if (!PhoneNumberUtils.isGlobalPhoneNumber(phone)) {
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }
            params.put("username", phone + "");//手机号
            // countryCode is sent only when tvCode starts with "+": the trimmed text minus the
            // "+", so "+86 " becomes "86".
            if (tvCode.getText().toString().startsWith("+")) {
                params.put("countryCode", tvCode.getText().toString().trim().substring(1));//国家代码
            }
        }
        // Recovery skips the country-code and 11-digit checks and sends account without a
        // countryCode.
        if(intType==2){
            if(account==null){
                ToastAlone.showToast(this,"手机号不能为空",Toast.LENGTH_LONG);
                return;
            }
            if (!PhoneNumberUtils.isGlobalPhoneNumber(account)) {
                ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                return;
            }
            params.put("username", account);//手机号

        }

        params.put("type", intType + "");//1是注册，2是忘记密码
        codePresenter.getCodeByServer(params);
    }

    /**
     * 手机验证码验证
     */
    public void checkCodeIsTrueByServer(EditText edit) {
        if (Utils.getNetWorkStatus(this) == 0) {//无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // The code is stored in strCode before the request because the check request sends that
        // field.
        if (edit.getText() == null) {
            ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
            return;
        } else {
            strCode = edit.getText().toString();
            if (strCode == null || TextUtils.isEmpty(strCode.trim())) {
                ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                return;
            }
        }
        // Registration validates the password here, before the code check. checkCodeSuccess then
        // calls regiestUserToServer, which reads and validates the same two fields again.
        if(intType==1){//如果是注册，需要输入密码
            if (editPassword.getText() == null) {
                ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                return;
            } else {
                strPassWord = editPassword.getText().toString();
                if (strPassWord == null || TextUtils.isEmpty(strPassWord.trim())) {
                    ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                    return;
                }
            }
            // Passwords shorter than 6 characters are rejected: "abc12" (5) fails and "abc123" (6)
            // passes. Lengths above 18 cannot be typed because of the LengthFilter.
            if (strPassWord == null || strPassWord.length() < 6) {
                ToastAlone.showToast(this, "密码不能少于6位，大于18位", Toast.LENGTH_LONG);
                return;
            }
        }
        Map<String, String> params = new HashMap<>();

        // The username matches the one used when the code was requested: phone for registration,
        // account for recovery.
        if(intType==1){
            params.put("username", phone);//手机号
        }
        if(intType==2){//短信找回密码
            params.put("username", account);//手机号
        }
        params.put("code", strCode);//验证码
        codePresenter.checkCodeByServer(params);



    }

    /**
     * 邮箱验证码验证
     */
    private void checkEmailCodeToServer() {
        if (Utils.getNetWorkStatus(this) == 0) {//无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // The address is taken from the displayed tvAccount text rather than the extras, and
        // stored back into email for the later emailRegisterByServer call.
        if (tvAccount.getText().toString() == null || TextUtils.isEmpty(tvAccount.getText().toString().trim())) {
            ToastAlone.showToast(this, "邮箱不能为空", Toast.LENGTH_LONG);
            return;
        }
        email = tvAccount.getText().toString().trim();
        if (!Utils.isEmail(email)) {
            ToastAlone.showToast(this, "邮箱格式不正确", Toast.LENGTH_LONG);
            return;
        }
        // Registration also requires a password of at least 6 characters before the code is
        // checked, because checkEmailCodeSuccess registers straight away with those fields.
        if (intType==1) {
            if (editYanzhengma.getText() == null) {
                ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                return;
            } else {
                strCode = editYanzhengma.getText().toString();
                if (strCode == null || TextUtils.isEmpty(strCode.trim())) {
                    ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                    return;
                }
                if (editPassword.getText() == null) {
                    ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                    return;
                } else {
                    strPassWord = editPassword.getText().toString();
                    if (strPassWord == null || TextUtils.isEmpty(strPassWord.trim())) {
                        ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                        return;
                    }
                }

                if (strPassWord == null || strPassWord.length() < 6) {
                    ToastAlone.showToast(this, "密码不能少于6位，大于18位", Toast.LENGTH_LONG);
                    return;
                }
            }
        }
        // Recovery needs only the code at this stage; the new password field is shown after
        // checkEmailCodeSuccess.
        if(intType==2) {
            if (editYanzhengmaZhaohui.getText() == null) {
                ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                return;
            } else {
                strCode = editYanzhengmaZhaohui.getText().toString();
                if (strCode == null || TextUtils.isEmpty(strCode.trim())) {
                    ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                    return;
                }
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", email);//邮箱账号
        params.put("code", strCode);//验证码
        codePresenter.checkEmailCodeByServer(params);


    }

    //注册用户
    public void regiestUserToServer(EditText editYanzhengma, EditText editPassword) {

        if (Utils.getNetWorkStatus(this) == 0) {//无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }
        // The code goes into strYanzhengma rather than strCode, and that value is what the
        // register request sends.
        if (editYanzhengma.getText() == null) {
            ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
            return;
        } else {
            strYanzhengma = editYanzhengma.getText().toString();
            if (strYanzhengma == null || TextUtils.isEmpty(strYanzhengma.trim())) {
                ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                return;
            }
        }


        if (editPassword.getText() == null) {
            ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
            return;
        } else {
            strPassWord = editPassword.getText().toString();
            if (strPassWord == null || TextUtils.isEmpty(strPassWord.trim())) {
                ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                return;
            }
        }
        if (strPassWord == null || strPassWord.length() < 6) {
            ToastAlone.showToast(this, "密码不能少于6位，大于18位", Toast.LENGTH_LONG);
            return;
        }


        // For phone registration, phone is sent as both username and phone, together with the
        // channel and device id from Utils.
        Map<String, String> params = new HashMap<>();
        params.put("username", phone);//手机号
        params.put("password", strPassWord);//密码
        params.put("code", strYanzhengma);//验证码
        params.put("phone", phone);//手机号
        params.put("channelCode", Utils.getChannel(this));//渠道号
        params.put("uuid", Utils.getDeviceId(this));//设备号
        userPresenter.registerToServer(params);

    }


    /**
     * 找回密码
     */
    public void findPassWordByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {//无网络链接
            ToastAlone.showToast(this, "无网络连接", Toast.LENGTH_LONG);
            return;
        }
        // The password is checked before the code, so an empty password is reported even when the
        // code is also empty.
        if (editPasswordZhaohui.getText() == null) {
            ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
            return;
        } else {
            strPassWord = editPasswordZhaohui.getText().toString();
            if (strPassWord == null || TextUtils.isEmpty(strPassWord.trim())) {
                ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                return;
            } else {
                if (strPassWord == null || strPassWord.length() < 6) {
                    ToastAlone.showToast(this, "密码不能少于6位，大于18位", Toast.LENGTH_LONG);
                    return;
                }
            }
        }
        if (editYanzhengmaZhaohui.getText() == null) {
            ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
            return;
        } else {
            // The code is trimmed before sending; this local shadows the country-code field inside
            // this block.
            String code = editYanzhengmaZhaohui.getText().toString().trim();
            if (code == null || TextUtils.isEmpty(code.trim())) {
                ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                return;
            }
            Map<String, String> params = new HashMap<>();
            // The username follows the same rule as the code request: phone for registration,
            // account for recovery.
            if (intType == 1) {//注册
                params.put("username", phone);//手机/邮箱账户
            } else {//找回密码
                params.put("username", account);//手机/邮箱账户
            }
            params.put("password", strPassWord);//密码
            params.put("code", code);//验证码
            userPresenter.findPassWordByServer(params);

        }

    }

    //邮箱注册，找回密码

    private void emailRegisterByServer() {
        if (Utils.getNetWorkStatus(this) == 0) {//无网络链接
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
            return;
        }

        // For intType 1 this is reached from checkEmailCodeSuccess. For intType 2 it is reached
        // from the button once the new-password form is shown.
        if (email == null || TextUtils.isEmpty(email.trim())) {
            ToastAlone.showToast(this, "邮箱不能为空", Toast.LENGTH_LONG);
            return;

        }
        if (!Utils.isEmail(email)) {
            ToastAlone.showToast(this, "邮箱格式不正确", Toast.LENGTH_LONG);
            return;
        }
        if (intType == 1) {//注册
            if (editPassword.getText() == null) {
                ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                return;
            }else {
                mima=editPassword.getText().toString();
                if(mima==null|| TextUtils.isEmpty(mima.trim())){
                    ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                    return;
                }
            }
            // The same 6-character minimum as the phone path, measured on the untrimmed text.
            if (editPassword.getText().toString().length() < 6) {
                ToastAlone.showToast(this, "密码不能少于6位，大于18位", Toast.LENGTH_LONG);
                return;
            }
            // The registration code is trimmed, then tested again for emptiness.
            emailCode = editYanzhengma.getText().toString().trim();
            if(emailCode==null|| TextUtils.isEmpty(emailCode.trim())){
                ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                return;
            }
        }
        // Recovery takes the password from the new-password field and the code from the recovery
        // code field. That row is hidden at this point but still holds what the user typed.
        if (intType == 2) {//找回密码，更新用户密码
            if (editPasswordZhaohui.getText() == null) {
                ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                return;
            }else {
                mima=editPasswordZhaohui.getText().toString();
                if(mima==null||TextUtils.isEmpty(mima.trim())){
                    ToastAlone.showToast(this, "密码不能为空", Toast.LENGTH_LONG);
                    return;
                }
            }

            if (editPasswordZhaohui.getText().toString().length() < 6) {
                ToastAlone.showToast(this, "密码不能少于6位，大于18位", Toast.LENGTH_LONG);
                return;
            }
            emailCode = editYanzhengmaZhaohui.getText().toString().trim();
            if(emailCode==null||TextUtils.isEmpty(emailCode.trim())){
                ToastAlone.showToast(this, "验证码不能为空", Toast.LENGTH_LONG);
                return;
            }
        }

        // One request serves both modes; type tells the server whether to create the account or
        // update its password.
        Map<String, String> params = new HashMap<>();
        params.put("username", email);//邮箱
        params.put("type", intType + "");//1是注册2是忘记密码
        params.put("password", mima);//密码
        params.put("code", emailCode);//验证码
        userPresenter.emailRegisterToServer(params);

    }

    //请求获得验证码返回成功后调用的函数
    @Override
    public void getCodeSuccess() {
        ToastAlone.showToast(this, "验证码已发送", Toast.LENGTH_LONG);
        // A resend restarts the countdown on the get-code view of the current mode, matching the
        // choice made in initData.
        if(intType==1){
            setCountDown(tvGetyanzhengma);
        }else{
            setCountDown(tvGetyanzhengmaZH);
        }
    }

    //验证码验证成功后调用的函数,来自注册则请求注册，来自找回密码则显示设置新密码界面
    @Override
    public void checkCodeSuccess() {
        // Recovery switches in place to the new-password form: it hides the code row and account
        // rows, shows the tip and password row, and relabels the button.
        if (intType == 2) {//找回密码
            new TitleBarManager(this, "设置新密码", true, false);
            tvTishiInfo.setVisibility(View.VISIBLE);
            rlayoutPassZH.setVisibility(View.VISIBLE);
            rlayoutYanzhengmaZh.setVisibility(View.GONE);
            tvSeed.setVisibility(View.GONE);
            rlayoutAccount.setVisibility(View.GONE);
            btnOk.setText("完成");
            isBtnWancheng = true;

        }
        // Registration sends the register request immediately with the fields already validated in
        // checkCodeIsTrueByServer.
        if (intType == 1) {//注册
            regiestUserToServer(editYanzhengma, editPassword);
        }
    }

    //请求获得邮箱验证码返回成功后调用的函数
    @Override
    public void getEmailCodeSuccess() {
        ToastAlone.showToast(this, "验证码已发送", Toast.LENGTH_LONG);
        // The countdown always runs on the registration get-code view, whatever intType is.
        countDownUtil = new CountdownUtil(60000, 1000, tvGetyanzhengma);
        countDownUtil.start();
        tvGetyanzhengma.setEnabled(false);
    }

    //邮箱验证码验证成功后调用的函数, 如果是来自注册，需要再次请求 注册用户接口，找回密码需要切换界面
    @Override
    public void checkEmailCodeSuccess() {
        // Email registration goes straight on to the register request; recovery shows the same
        // new-password form as the phone path.
        if (intType == 1) {//注册
            emailRegisterByServer();
        }
        if (intType == 2) {//找回密码
            new TitleBarManager(this, "设置新密码", true, false);
            tvTishiInfo.setVisibility(View.VISIBLE);
            rlayoutPassZH.setVisibility(View.VISIBLE);
            rlayoutYanzhengmaZh.setVisibility(View.GONE);
            tvSeed.setVisibility(View.GONE);
            rlayoutAccount.setVisibility(View.GONE);
            btnOk.setText("完成");
            isBtnWancheng = true;

        }
    }


    @Override
    public void loginSuccess(UserInfoDB userInfoDB) {

    }

    //找回密码成功回调
    @Override
    public void findPassWordSuccess(UesrInfoBean result) {
        // An empty Intent is returned with RESULT_OK so the caller can tell recovery finished.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    public void emailFindPassWordSuccess(String result) {

    }
//请求忘记密码   更新密码   返回的成功函数
    @Override
    public void updatePassWordSuccess() {

    }

    //请求注册   返回的成功函数
    @Override
    public void registerSuccess(UesrInfoBean uesrInfoBean) {
        // Registration shows a toast, binds the push alias, saves the user id under "LOGIN_USER",
        // and then opens the personal-info screen. Recovery just returns RESULT_OK.
        if (intType == 1) {//如果是来自注册，需要跳转的个人信息界面
            ToastAlone.showToast(this, "注册成功", Toast.LENGTH_LONG);
            /** ====== 绑定别名 ======= **/
            if (uesrInfoBean.getUsername() != null && !TextUtils.isEmpty(uesrInfoBean.getUsername().trim())) {
                // The alias is the trimmed username. The callback only logs the result code, and
                // any exception from setAlias is printed without stopping registration.
                try {
                    JPushInterface.setAlias(this,uesrInfoBean.getUsername().trim(),new TagAliasCallback() {
                        @Override
                        public void gotResult(int code, String alias, Set<String> tags) {
                            LogUtils.e("JPushInterface.setAlias-->"+code);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The user id is saved before the personal-info screen opens, so it is stored even if
            // that screen is cancelled.
            SPUtils.getInstance(this).saveData("LOGIN_USER", uesrInfoBean.getId());
            // The new user's bean is passed as "userinfo". Only an OK result with data under
            // REGISTER_CODE closes this screen.
            startActivityForResult(new Intent(this, SettingPersonalInfoActivity.class)
                            .putExtra("userinfo", uesrInfoBean),
                    REGISTER_CODE);
        }
        if (intType == 2) {//如果是找回密码需要回到登录页面
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }
//请求是邮箱注册  返回的成功函数
    @Override
    public void registerEmailSuccess(UesrInfoBean uesrInfoBean) {
        // Unlike phone registration, the email path neither binds a push alias nor saves the user
        // id before opening the personal-info screen.
        if (intType == 1) {//如果是来自注册，需要跳转的个人信息界面
            ToastAlone.showToast(this, "注册成功", Toast.LENGTH_LONG);
            startActivityForResult(new Intent(this, SettingPersonalInfoActivity.class)
                    .putExtra("userinfo", uesrInfoBean), REGISTER_CODE);
        }
        if (intType == 2) {//如果是找回密码需要回到登录页面
            setResult(RESULT_OK, new Intent());
            finish();
        }
    }

    //注册相关Tips
    public void showRegisterDialog(String string, UesrInfoBean uesrInfoBean) {
        // Shows a dialog with the given message; confirming opens the personal-info screen with
        // the bean under REGISTER_CODE, the same way registerSuccess does.
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        builder.setTitle("登陆提示");
        builder.setMessage(string);
        builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                startActivityForResult(new Intent(SettingPasswordActivity.this, SettingPersonalInfoActivity.class)
                                .putExtra("userinfo", uesrInfoBean),
                        REGISTER_CODE
                );
            }
        });
        builder.create().show();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Both checkboxes share this handler and both password fields switch together: unchecked
        // masks them, checked shows the text.
        if (!isChecked) {
            checkboxChakanpass.setSelected(false);
            editPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            checkboxChakanpassZhaohui.setSelected(false);
            editPasswordZhaohui.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else {
            checkboxChakanpass.setSelected(true);
            editPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            checkboxChakanpassZhaohui.setSelected(true);
            editPasswordZhaohui.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        }
        // The cursor is moved to the end of each field so that switching the transformation leaves
        // it after the last character.
        Editable en = editPassword.getText();
        editPassword.setSelection(en.length());
        Editable enZhaohui = editPasswordZhaohui.getText();
        editPasswordZhaohui.setSelection(enZhaohui.length());

    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The personal-info screen must return RESULT_OK with a non-null Intent; this screen then
        // passes RESULT_OK on and closes.
        if (REGISTER_CODE == requestCode&&RESULT_OK == resultCode && data != null) {//注册回跳
            setResult(RESULT_OK, new Intent());
            finish();
        }
        // A FORGET_CODE result only shows a toast and leaves this screen open.
        if (FORGET_CODE == requestCode&&RESULT_OK == resultCode && data != null) {//找回密码回跳
            ToastAlone.showToast(this,"密码找回成功,请重新登录",Toast.LENGTH_LONG);
        }
    }
}

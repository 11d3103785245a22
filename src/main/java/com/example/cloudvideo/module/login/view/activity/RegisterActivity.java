/*
 * Runs the phone signup and password-recovery screen, with the layout chosen by the "type" extra.
 * Mode 1 shows phone registration with an agreement checkbox; mode 2 shows one field that takes
 * either a phone number or an email. onClick sends each tap to a validator that checks network
 * status, emptiness and number format, and only then gives a parameter map to CodePresenter. The
 * presenter answers through the BaseCodeView callbacks, and a successful code request opens
 * SettingPasswordActivity for a result. A successful result from that screen or the email signup
 * screen closes this one with RESULT_OK, while the country picker's result rewrites the dial
 * prefix in editcode that later validation reads.
 */
package com.example.cloudvideo.module.login.view.activity;

import android.content.Intent;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseActivity;
import com.example.cloudvideo.module.banner.view.BannerWebActivity;
import com.example.cloudvideo.module.login.iview.BaseCodeView;
import com.example.cloudvideo.module.login.persenter.CodePresenter;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 */
public class RegisterActivity extends BaseActivity implements BaseCodeView {
    private ImageButton backImButton;/**后退按钮*/
    private TextView nextTextView; /**下一步按钮*/
    private  Button btnRegister;
    private TextView titleTextView;
    private EditText phoneEdit;/**手机号码*/
    private EditText codeEdit;  /**验证码*/
    private EditText edit_phone_or_email;/**手机号或邮箱*/
    private TextView getCodeTextView;/**获得验证码*/
    private LinearLayout linear_xieyi;
    private CheckBox xieYiCheckBox; /**协议checkBox*/
    private TextView xieYiTextView; /**协议*/
    private TextView textview_youxiang;/**邮箱*/
    private RelativeLayout rlayoutDiqu;/**地区*/
    private TextView textViewguojiadiqu;/**选择国家*/
    private TextView tvTishi;/**提示*/

    private EditText editcode;
    private CodePresenter codePresenter;

    private RelativeLayout rlayout_phone;
    private RelativeLayout rlayout_phone_or_email;

    private View view;

    /**
     * Request codes given to startActivityForResult; onActivityResult compares against them to
     * tell which child screen returned.
     */
    private final int REGISTER_CODE = 17;
    private final int FORGET_CODE = 34;
    private final int REGISTER_COUNTRY_CODE = 51;
    private String strPhone = null;/**手机号*/
    private String strEmail = null;/**邮箱*/
    private String strCode  = null;/**验证码*/
    private boolean isPause;

    /**
     * 国家编码
     */
    private String countryCode = "86";
    /**
     * Display name returned by the country picker and shown in textViewguojiadiqu.
     */
    private String country;
    /**type==2 找回密码 */
    private int intType= 1;

    /**
     * Written only by isPhoneOrEmail, which runs only in recovery mode, and forwarded to
     * SettingPasswordActivity; in registration it keeps its default of 1.
     */
    private int phoneorEmail = 1; //1 是手机  2 是邮箱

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


    /**
     * 初始化控件
     */
    @Override
    public void initViews() {
        // Bundle.getInt gives 0 when "type" is absent, and 0 matches neither mode; with no extras
        // at all, intType keeps its default of 1.
        if(getIntent().getExtras()!=null){
            intType = getIntent().getExtras().getInt("type");
        }
        // The inflated root becomes the content view before any findViewById call, because those
        // lookups search the content view.
        view=LayoutInflater.from(this).inflate(R.layout.activity_register,null);
        setContentView(view);
        backImButton = (ImageButton) findViewById(R.id.imbutton_back);
        nextTextView = (TextView) findViewById(R.id.textView_next);
        phoneEdit = (EditText) findViewById(R.id.edit_phone);
        btnRegister = (Button) findViewById(R.id.btnRegister);

        codeEdit = (EditText) findViewById(R.id.edit_yanzhengma);
        getCodeTextView = (TextView) findViewById(R.id.textView_get_yanzhengma);
        titleTextView = (TextView) findViewById(R.id.textView_title);
        editcode=(EditText) findViewById(R.id.edit_code);
        textViewguojiadiqu = (TextView) findViewById(R.id.textView_guojiadiqu);
        linear_xieyi = (LinearLayout) findViewById(R.id.linear_xieyi);
        xieYiCheckBox = (CheckBox) findViewById(R.id.checkbox_argee_xieyi);
        xieYiTextView = (TextView) findViewById(R.id.textView_xieyi);
        // The agreement resource string is parsed as HTML, so its markup shows as styled text.
        xieYiTextView.setText(Html.fromHtml(getResources().getString(R.string.string_yanzhi_xieyi)));
        textview_youxiang = (TextView) findViewById(R.id.textview_youxiang);
        rlayoutDiqu = (RelativeLayout)findViewById(R.id.rlayoutDiqu);
        rlayout_phone = (RelativeLayout)findViewById(R.id.rlayout_phone);
        rlayout_phone_or_email = (RelativeLayout)findViewById(R.id.rlayout_phone_or_email);
        tvTishi = (TextView)findViewById(R.id.tvTishi);
        edit_phone_or_email = (EditText)findViewById(R.id.edit_phone_or_email);

        // Recovery hides the agreement link and its row, and the btnRegister branch for mode 2
        // never reads the checkbox.
        if(intType==2){
            xieYiTextView.setVisibility(View.GONE);
            linear_xieyi.setVisibility(View.GONE);
        }

    }


    /**
     * 初始化数据
     */
    @Override
    public void initData() {
        // Registration keeps the phone row and region row from the layout and only relabels the
        // title, the email link and the button.
        if(1 == intType){
            titleTextView.setText("手机注册");
            textview_youxiang.setText("邮箱注册");
            btnRegister.setText("注册");
        }
        // Recovery swaps the phone row for the combined phone-or-email row with a hint line and
        // hides the region picker row.
        if(2 == intType){
            titleTextView.setText("忘记密码");
            rlayout_phone_or_email.setVisibility(View.VISIBLE);
            tvTishi.setVisibility(View.VISIBLE);
            rlayoutDiqu.setVisibility(View.GONE);
            rlayout_phone.setVisibility(View.GONE);
            btnRegister.setText("确定");
        }

        // Seeds countryCode from whatever text the layout puts in editcode; onActivityResult
        // overwrites both once a country is picked.
        countryCode = editcode.getText().toString();
        codePresenter = new CodePresenter(this,this);
    }

    /**
     * 添加监听
     */
    @Override
    public void addLisenter() {
        // The activity is every view's listener, so onClick tells sources apart by comparing the
        // clicked view with the stored fields.
        backImButton.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        getCodeTextView.setOnClickListener(this);
        textViewguojiadiqu.setOnClickListener(this);
        xieYiTextView.setOnClickListener(this);
        textview_youxiang.setOnClickListener(this);
    }



    /**
     * 点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The checks are separate ifs and finish() does not return, but a view matches at most one
        // field, so one click runs one branch.
        if(v == backImButton){
            finish();
        }
        // In registration the button asks for a code for the number in phoneEdit; in recovery it
        // first decides whether the input is a phone or an email.
        if(v == btnRegister){
            if(intType==1){
                // Registering asks for the agreement before the code is requested.
                if (!xieYiCheckBox.isChecked()) {
                    ToastAlone.showToast(this, "请同意用户协议", Toast.LENGTH_LONG);
                    return;
                }
                getCodeByServer(phoneEdit);
            }
            if(intType==2){
                isPhoneOrEmail(edit_phone_or_email);
            }
        }
        // Unlike btnRegister, this path checks the agreement box whatever the mode is.
        if(v == nextTextView){
            if (xieYiCheckBox.isChecked()) {
                checkCodeIsTrueByServer();
            }else{
                ToastAlone.showToast(this, "请同意用户协议", Toast.LENGTH_LONG);
            }
        }
        if(v == getCodeTextView){
          //手机验证码
            getCodeByServer(phoneEdit);
        }
        if(v == textViewguojiadiqu){
            // 选择国家
            Intent intent = new Intent(this,CountryListActivity.class);
            // The result arrives in onActivityResult under REGISTER_COUNTRY_CODE with the
            // CountryCode and CountryName extras.
            startActivityForResult(intent,REGISTER_COUNTRY_CODE);
        }
        if(v == xieYiTextView){
            //用户协议
            Intent intent = new Intent(this,BannerWebActivity.class);
            // Points the web screen at a page bundled in the app's assets.
            intent.putExtra("uri", "file:///android_asset/xieyi.htm");
            intent.putExtra("title","用户协议");
            startActivity(intent);
        }
        // Recovery opens the email recovery screen without waiting for a result; registration
        // waits on REGISTER_CODE so that a finished email signup also closes this screen.
        if(v == textview_youxiang){
            if(intType==2){
                Intent intent = new Intent(this,EmailFindPasswordActivity.class);
                intent.putExtra("type", intType);
                startActivity(intent);
            }else{
                Intent intent = new Intent(this,EmailRegisterActivity.class);
                intent.putExtra("type", intType);
                startActivityForResult(intent,REGISTER_CODE);
            }


        }
    }

    private void isPhoneOrEmail(EditText edit){
        if(TextUtils.isEmpty(edit.getText().toString().trim())){
            ToastAlone.showToast(this,"请输入你注册言值的手机号/邮箱",Toast.LENGTH_LONG);
        }else{
            String strPhoneOrEmail = edit.getText().toString().trim();
            if(!PhoneNumberUtils.isGlobalPhoneNumber(strPhoneOrEmail)){
                if(!Utils.isEmail(strPhoneOrEmail)){
                    ToastAlone.showToast(this,"输入不正确",Toast.LENGTH_LONG);
                }else{
                    phoneorEmail = 2;
                    getEmailCodeByServer(edit_phone_or_email);
                }
            }else{
                phoneorEmail = 1;
                // getCodeByServer validates the field's untrimmed text, unlike the trimmed value
                // tested here.
                getCodeByServer(edit_phone_or_email);
            }
        }
    }


    /**
     * 请求服务器,获得验证码
     */
    public void getCodeByServer(EditText edit){

        // Checks run in order: network, a non-blank number, the 11-digit rule for a +86 prefix,
        // then the general phone pattern. Each failure shows a toast and sends nothing, so only
        // input that passes every check reaches the presenter.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        }else{
            if(edit.getText() == null){
                ToastAlone.showToast(this,"手机号不能为空",Toast.LENGTH_LONG);
            }else{
                // strPhone is a field that checkCodeIsTrueByServer also writes, so it holds
                // whichever number was validated last.
                strPhone = edit.getText().toString();
                if(strPhone == null || TextUtils.isEmpty(strPhone.trim())){
                    ToastAlone.showToast(this,"手机号不能为空",Toast.LENGTH_LONG);
                }else{
                    // substring(1) drops the first character, assumed to be the "+" written by
                    // onActivityResult; with "+86" the extra 11-digit check applies. An empty
                    // editcode skips this check.
                    if (editcode.getText().toString().length() > 0 && "86".equals(editcode.getText().toString().substring(1))) {
                        // Because of short-circuiting, a 10-character number is rejected by the
                        // length test alone, and Utils.isPhoneNumberValid runs only on
                        // 11-character input.
                        if (strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone)) {
                            ToastAlone.showToast(this,"手机号不合法",Toast.LENGTH_LONG);
                            return ;
                        }
                    }

                    if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
                        ToastAlone.showToast(this,"手机号不合法",Toast.LENGTH_LONG);
                        return ;
                    }
                    Map<String,String> params = new HashMap<>();
                    params.put("username",strPhone);
                    // The mode goes out as its decimal string, for example "2" in recovery.
                    params.put("type",intType+"");
                    // countryCode is added only when the prefix text starts with "+", so "+852"
                    // sends "852"; without a leading "+" the key is left out.
                    if (editcode.getText().toString().startsWith("+")) {
                        params.put("countryCode", editcode.getText().toString().substring(1));
                    }
                    codePresenter.getCodeByServer(params);
                }
            }
        }


    }

    /**
     * 请求服务器,获得邮箱验证码
     */
    public void getEmailCodeByServer(EditText edit){

        // Same network gate as the phone path, but the address is trimmed before Utils.isEmail and
        // no country code is sent.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        }else{
            if(edit.getText() == null){
                ToastAlone.showToast(this,"邮箱不能为空",Toast.LENGTH_LONG);
            }else{
                strEmail = edit.getText().toString().trim();
                boolean isEmail = Utils.isEmail(strEmail);
                if(!isEmail){
                    ToastAlone.showToast(this,"邮箱格式不正确",Toast.LENGTH_LONG);
                }else{
                    Map<String,String> params = new HashMap<>();
                    params.put("username",strEmail);
                    params.put("type",intType+"");
                    codePresenter.getEmailCodeByServer(params);
                }
            }
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both password-flow branches need RESULT_OK and a non-null Intent, so a cancelled child
        // leaves this screen open; on success, RESULT_OK is passed on to whoever started this
        // screen for a result.
        if(REGISTER_CODE == requestCode && RESULT_OK == resultCode && data!=null){
            // 注册成功
            setResult(RESULT_OK,new Intent());
            finish();
        }
        if(FORGET_CODE == requestCode && RESULT_OK == resultCode && data!=null){
            //找回密码成功
            setResult(RESULT_OK,new Intent());
            finish();
        }
        if(REGISTER_COUNTRY_CODE == requestCode && RESULT_OK == resultCode && data!=null){
            // 选择国家成功回来
            countryCode = String.valueOf(data.getIntExtra("CountryCode",-1));
            country = data.getStringExtra("CountryName");
            // The "+" written here is what the validators' substring(1) removes; CountryCode 86
            // becomes "+86", which turns on the 11-digit rule.
            editcode.setText("+"+countryCode);
            textViewguojiadiqu.setText(country);
        }
    }

    /**
     * 请求服务器,验证手机号,验证码是否正确
     */
    public void checkCodeIsTrueByServer(){
        // Repeats getCodeByServer's phone checks on phoneEdit, then requires a non-blank code, and
        // sends only username and code, without type or countryCode.
        if (Utils.getNetWorkStatus(this) == 0) {
            ToastAlone.showToast(this, "无网络链接", Toast.LENGTH_LONG);
        }else{
            if(phoneEdit.getText() == null){
                ToastAlone.showToast(this,"手机号不能为空",Toast.LENGTH_LONG);
            }else{
                strPhone = phoneEdit.getText().toString();
                if(strPhone == null || TextUtils.isEmpty(strPhone.trim())){
                    ToastAlone.showToast(this,"手机号不能为空",Toast.LENGTH_LONG);
                }else{
                    // Same 11-digit rule for "+86" as in getCodeByServer, and the same skip
                    // if editcode is empty.
                    if (editcode.getText().toString().length() > 0 && "86".equals(editcode.getText().toString().substring(1))) {
                        if (strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone)) {
                            ToastAlone.showToast(this, "手机号不合法", Toast.LENGTH_LONG);
                            return;
                        }
                    }

                    //国际號碼驗證
                    if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
                        ToastAlone.showToast(this, "手机号不合法",Toast.LENGTH_LONG);
                        return ;
                    }
                    if(codeEdit.getText() == null){
                        ToastAlone.showToast(this,"验证码不能为空",Toast.LENGTH_LONG);
                    }else {
                        strCode = codeEdit.getText().toString();
                        if(strCode == null || TextUtils.isEmpty(strCode.trim())){
                            ToastAlone.showToast(this,"验证码不能为空",Toast.LENGTH_LONG);
                        }else{
                            Map<String,String> params = new HashMap<>();
                            params.put("username",strPhone);
                            params.put("code",strCode);
                            codePresenter.checkCodeByServer(params);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void getCodeSuccess() {
       // 请求服务器成功
        ToastAlone.showToast(this, "验证码已发送", Toast.LENGTH_LONG);
        // Registration forwards the phone and the prefix text from editcode under "code" (for
        // example "+86"), while recovery forwards the account text; both wait for a result so that
        // onActivityResult can close this screen.
        Intent intent = new Intent();
        intent.setClass(this, SettingPasswordActivity.class);
        intent.putExtra("type", intType);
        if(intType==1){
            intent.putExtra("phone", phoneEdit.getText().toString().trim());
            intent.putExtra("code", editcode.getText().toString().trim());
            intent.putExtra("phoneorEmail", phoneorEmail);
            startActivityForResult(intent, REGISTER_CODE);
        }
        if(intType==2){
            intent.putExtra("account", edit_phone_or_email.getText().toString().trim());
            intent.putExtra("phoneorEmail", phoneorEmail);
            startActivityForResult(intent, FORGET_CODE);
        }

    }

    @Override
    public void checkCodeSuccess() {

    }

    /**
     * Mirrors getCodeSuccess, except that registration leaves out the "code" extra. Within this
     * class the email request is made only from isPhoneOrEmail, which runs only in recovery mode.
     */
    @Override
    public void getEmailCodeSuccess() {
        // 请求服务器成功
        ToastAlone.showToast(this, "验证码已发送", Toast.LENGTH_LONG);
        Intent intent = new Intent();
        intent.setClass(this, SettingPasswordActivity.class);
        intent.putExtra("type", intType);
        if(intType==1){
            intent.putExtra("phone", phoneEdit.getText().toString().trim());
            intent.putExtra("phoneorEmail", phoneorEmail);
            startActivityForResult(intent, REGISTER_CODE);
        }
        if(intType==2){
            intent.putExtra("account", edit_phone_or_email.getText().toString().trim());
            intent.putExtra("phoneorEmail", phoneorEmail);
            startActivityForResult(intent, FORGET_CODE);
        }
    }

    @Override
    public void checkEmailCodeSuccess() {
    }
}

/*
 * Popup in which the user enters a phone number, asks the server to send an SMS verification code,
 * and then binds that number to their account. Country selection goes through the hosting activity
 * to CountryListActivity, and the chosen name and code come back in through setViewInfo, which
 * fills the countryCode that both requests need. getCodeByServer and bindUserPhoneByServer each
 * validate the inputs, show a ProgressDialog, post a form with NetWorkUtil, and parse a JSON reply
 * in which code "0" means success. A successful bind also writes the phone to the local LitePal
 * user row and dismisses the popup.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.view.activity.CountryListActivity;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.CountdownUtil;
import com.example.cloudvideo.util.SPUtils;
import com.example.cloudvideo.util.ToastAlone;
import com.example.cloudvideo.util.Utils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.util.LogUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 点赞绑定
 */

public class DianZanBangDingPopupWindow extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View view;
    private TextView button_quxiao, button_queding, button_yanzhengma;
    private EditText et_phoneNumber, et_yanzhengma;
    private RelativeLayout relativeguijia;
    private TextView textViewcountryName, textViewcountryCode;
    /**
     * Dialing code without the plus sign, set only by setViewInfo; while it is null or blank, both
     * requests stop silently after the phone checks.
     */
    private String countryCode;
    /**
     * Number read from the input at the start of each request; the bind success callback saves
     * this field, not the text box, to the database.
     */
    private String strPhone;
    private String strCode;
    /**
     * Created anew on each successful code request and driven against the code button.
     */
    private CountdownUtil countDownUtil;
    /**
     * Shared by both requests: getCodeByServer creates one only when this is null and its
     * callbacks reset it to null, while bindUserPhoneByServer always creates a fresh one and only
     * cancels it.
     */
    private ProgressDialog progressDialog;
    /**
     * Passed as the request code to startActivityForResult when the country list opens, so the
     * host can tell that result apart from its others.
     */
    private int resultCode;

    /**
     * initViews runs here, so all widgets exist as soon as the constructor returns and setViewInfo
     * can be called right away.
     */
    public DianZanBangDingPopupWindow(Activity activity,int resultCode) {
        this.activity = activity;
        this.resultCode=resultCode;
        initViews();
    }

    private void initViews() {
        view = LayoutInflater.from(activity).inflate(R.layout.layout_dianzanbangding_popupwindow, null);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        setContentView(view);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // A non-null background lets PopupWindow handle outside touches and the back key; because
        // the window is full-screen, this ColorDrawable covers everything behind the content.
        ColorDrawable dw = new ColorDrawable(0x88000000);
        setBackgroundDrawable(dw);
        et_phoneNumber = view.findViewById(R.id.et_phoneNumber);
        et_yanzhengma = view.findViewById(R.id.et_yanzhengma);
        button_yanzhengma = view.findViewById(R.id.button_yanzhengma);
        button_quxiao = view.findViewById(R.id.button_quxiao);
        button_queding = view.findViewById(R.id.button_queding);
        textViewcountryName = view.findViewById(R.id.textView_countryName);
        textViewcountryCode = view.findViewById(R.id.textView_countryCode);
        relativeguijia = view.findViewById(R.id.relative_guijia);
        button_quxiao.setOnClickListener(this);
        button_yanzhengma.setOnClickListener(this);
        button_queding.setOnClickListener(this);
        relativeguijia.setOnClickListener(this);
    }

    /**
     * Each branch compares the clicked view by identity, so only the four registered views act and
     * other taps inside the content are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v == button_yanzhengma) {
            //获取验证码
            getCodeByServer();
        }
        if (v == button_queding) {
            //绑定用户手机
            bindUserPhoneByServer();
        }
        if (v == relativeguijia) {
            //跳转国家选择
            Intent intent = new Intent(activity, CountryListActivity.class);
            // The chosen country returns to the hosting activity's onActivityResult under
            // resultCode, not to this popup; setViewInfo is how it gets handed back here.
            activity.startActivityForResult(intent,resultCode);
        }
        if (v == button_quxiao) {
            dismiss();
        }
    }


    /**
     * 设置输入框数据
     * @param countryName
     * @param countryCode
     */
    public void setViewInfo(String countryName, String countryCode) {
        // Stored bare and displayed with a plus sign: passing "86" shows "+86" and turns on the
        // 11-character check in getCodeByServer.
        this.countryCode = countryCode;
        textViewcountryName.setText(countryName);
        textViewcountryCode.setText("+" + countryCode);
    }


    /**
     * 获取验证码
     */
    public void getCodeByServer() {
        // Checks run in order, and the first failure shows a toast and ends the call: network,
        // empty phone, the extra rules for code 86, the global format check, and finally a country
        // code that is required without any toast.
        if (Utils.getNetWorkStatus(activity) == 0) {
            ToastAlone.showToast(activity, "无网络链接", 1);
        } else if (et_phoneNumber.getText() == null) {
            ToastAlone.showToast(activity, "手机号不能为空", 1);
        } else {
            strPhone = et_phoneNumber.getText().toString();
            if (strPhone == null || TextUtils.isEmpty(strPhone.trim())) {
                ToastAlone.showToast(activity, "手机号不能为空", 1);
            } else {
                //国内手机必须11位
                if ("86".equals(countryCode)) {
                    // Example: with countryCode "86", a 10-character entry fails on length before
                    // Utils.isPhoneNumberValid is consulted; for other codes only the global check
                    // below applies.
                    if (strPhone.length() != 11 || !Utils.isPhoneNumberValid(strPhone)) {
                        ToastAlone.showToast(activity, "手机号不合法", 1);
                        return;
                    }
                }
                //全球手机号验证
                if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
                    ToastAlone.showToast(activity, "手机号不合法", 1);
                    return;
                }
                if (countryCode == null || TextUtils.isEmpty(countryCode.trim())) {
                    return;
                }
                //如果验证通过则发送验证码
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(activity, "稍后", "正在获取验证码,请稍后...");
                    progressDialog.show();
                }
                // Form sent to the sendSms endpoint: username is the raw entry without a country
                // prefix, plus a fixed type value and the bare countryCode.
                Map<String, String> paramsMap = new HashMap<>();
                paramsMap.put("username", strPhone);
                paramsMap.put("type", "3");
                paramsMap.put("countryCode", countryCode);
                try {
                    NetWorkUtil.getInitialize().sendPostRequest(activity, "http://api.videoapp.example/twitter/v11/service/pub/smsPhoneService/sendSms",
                            paramsMap, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException error, String err) {
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                        progressDialog = null;
                                    }
                                    ToastAlone.showToast(activity, "请求失败", 1);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    // Cancelled before parsing, so the dialog closes whatever the
                                    // reply contains.
                                    if (progressDialog != null) {
                                        progressDialog.cancel();
                                        progressDialog = null;
                                    }
                                    if (responseInfo != null) {
                                        String json = responseInfo.result;
                                        LogUtils.e("json-->" + json);
                                        try {
                                            if (json != null && !TextUtils.isEmpty(json.trim())) {
                                                JSONObject jsonObject = new JSONObject(json);
                                                String strCode = jsonObject.optString("code");
                                                String strMsg = jsonObject.optString("msg");
                                                // Only a code field equal to "0" after trimming
                                                // counts as success; otherwise the server's msg is
                                                // shown if it is non-blank, and a generic failure
                                                // toast if not.
                                                if (strCode != null && "0".equals(strCode.trim())) {
                                                    ToastAlone.showToast(activity, "验证码已发送", 1);
                                                    // Starts the countdown helper with 60000 and 1000 on
                                                    // the code button, then disables the button so it
                                                    // can't send another request meanwhile.
                                                    countDownUtil = new CountdownUtil(60000, 1000, button_yanzhengma);
                                                    countDownUtil.start();
                                                    button_yanzhengma.setEnabled(false);
                                                } else if (strMsg != null && !TextUtils.isEmpty(strMsg.trim())) {
                                                    ToastAlone.showToast(activity, strMsg, 1);
                                                } else {
                                                    ToastAlone.showToast(activity, "请求失败", 1);
                                                }
                                            } else {
                                                ToastAlone.showToast(activity, "请求失败", 1);
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            ToastAlone.showToast(activity, "请求失败", 1);
                                        }
                                    } else {
                                        ToastAlone.showToast(activity, "请求失败", 1);
                                    }
                                }
                            });

                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.cancel();
                    ToastAlone.showToast(activity, "请求失败", 1);
                }
            }
        }
    }

    /**
     * 绑定用户手机
     */
    public void bindUserPhoneByServer() {
        // Uses the same network, phone and global-format checks as getCodeByServer but without the
        // 11-character rule for code 86; after those, the entered code must be non-blank and
        // countryCode must be set.
        if (Utils.getNetWorkStatus(activity) == 0) {
            ToastAlone.showToast(activity, "无网络链接", 1);
        } else if (et_phoneNumber.getText() == null) {
            ToastAlone.showToast(activity, "手机号不能为空", 1);
        } else {

            strPhone = et_phoneNumber.getText().toString();
            if (strPhone == null || TextUtils.isEmpty(strPhone.trim())) {
                ToastAlone.showToast(activity, "手机号不能为空", 1);
            } else {
                //全球手机号验证
                if (!PhoneNumberUtils.isGlobalPhoneNumber(strPhone)) {
                    ToastAlone.showToast(activity, "手机号不合法", 1);
                    return;
                }
                if (et_yanzhengma.getText() == null) {
                    ToastAlone.showToast(activity, "验证码不能为空", 1);
                } else {
                    strCode = et_yanzhengma.getText().toString();
                    if (strCode == null || TextUtils.isEmpty(strCode.trim())) {
                        ToastAlone.showToast(activity, "验证码不能为空", 1);
                    } else {
                        if (countryCode == null || TextUtils.isEmpty(countryCode.trim())) {
                            return;
                        }
                        //如果验证码验证通过则提交绑定
                        progressDialog = ProgressDialog.show(activity, "稍后", "正在提交验证码,请稍后...");
                        progressDialog.show();
                        Map<String, String> paramsMap = new HashMap<>();
                        // The bind form uses the keys phone and code rather than username.
                        paramsMap.put("phone", strPhone);
                        paramsMap.put("code", strCode);
                        paramsMap.put("countryCode",countryCode);
                        try {
                            NetWorkUtil.getInitialize().sendPostRequest(activity, "http://api.videoapp.example/twitter/v11/service/user/vip/bindUserPhone",
                                    paramsMap, new RequestCallBack<String>() {
                                        @Override
                                        public void onFailure(HttpException error, String err) {
                                            progressDialog.cancel();
                                            ToastAlone.showToast(activity, "请求失败", 1);
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> responseInfo) {
                                            progressDialog.cancel();
                                            if (responseInfo != null) {
                                                String json = responseInfo.result;
                                                LogUtils.e("json-->" + json);
                                                try {
                                                    if (json != null && !TextUtils.isEmpty(json.trim())) {
                                                        JSONObject jsonObject = new JSONObject(json);
                                                        String strCode = jsonObject.optString("code");
                                                        String strMsg = jsonObject.optString("msg");
                                                        boolean result = jsonObject.optBoolean("result");
                                                        if (strCode != null && "0".equals(strCode.trim())) {
                                                            ToastAlone.showToast(activity, "绑定成功", 1);

                                                            //保存数据库
                                                            String userId = SPUtils.getInstance(activity).getData("LOGIN_USER", null);
                                                            List<UserInfoDB> listuser = DataSupport.where("userId=?", userId).find(UserInfoDB.class);
                                                            if (listuser != null && listuser.size() > 0) {
                                                                UserInfoDB userInfoDB = listuser.get(0);
                                                                userInfoDB.setPhone(strPhone);
                                                                userInfoDB.update(userInfoDB.getId());
                                                            }
                                                            //关闭popwindow
                                                            dismiss();
                                                        } else {
                                                            // A failed bind leaves the popup open so the user
                                                            // can correct the code and retry.
                                                            if (strMsg != null && !TextUtils.isEmpty(strMsg.trim())) {
                                                                ToastAlone.showToast(activity, strMsg, 1);
                                                            } else {
                                                                ToastAlone.showToast(activity, "请求失败", 1);
                                                            }
                                                        }
                                                    } else {
                                                        ToastAlone.showToast(activity, "请求失败", 1);
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    ToastAlone.showToast(activity, "请求失败", 1);
                                                }
                                            } else {
                                                ToastAlone.showToast(activity, "请求失败", 1);
                                            }
                                        }
                                    });

                        } catch (Exception e) {
                            e.printStackTrace();
                            progressDialog.cancel();
                            ToastAlone.showToast(activity, "请求失败", 1);
                        }
                    }
                }
            }

        }

    }
}

/*
 * Drives the login, registration and password flows: each request shows a progress dialog and
 * delegates to the user model, which calls back here on success. Successful login, registration
 * and phone recovery each persist a local user record, updating it if one exists under the same id
 * and saving it otherwise. They then record the current user id and login type in shared
 * preferences, post the record on the EventBus and finally notify the view. loginType is
 * remembered from the last loginServer call and reused by every later callback.
 */
package com.example.cloudvideo.module.login.persenter;

import android.content.Context;
import android.text.TextUtils;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.impl.UserModelimpl;
import com.example.cloudvideo.module.login.iview.BaseLoginAndRegisterView;
import com.example.cloudvideo.module.login.model.IUserModel;
import com.example.cloudvideo.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

import java.util.Map;

public class UserPresenter extends BasePresenter implements UserModelimpl.LoginRequestCallBackListener {

    private BaseLoginAndRegisterView iLoginAndRegisterView;
    private Context context;
    private IUserModel iUserModel;
    /**
     * Static, so one parser is shared by all instances and replaced on each login response.
     */
    private static Gson gson;
    /**
     * Set only by loginServer but saved under LOGIN_TYPE by every success callback; it stays 0
     * until a login has been requested.
     */
    private int loginType;

    public UserPresenter(Context context, BaseLoginAndRegisterView iLoginAndRegisterView) {
        super(iLoginAndRegisterView);
        this.iLoginAndRegisterView = iLoginAndRegisterView;
        this.context = context;
        iUserModel = new UserModelimpl(context, this);
    }

    public void loginServer(int loginType, Map<String, String> params) {
        // Stored before the request so onLoginSuccess can save it once the response arrives.
        this.loginType = loginType;
        iLoginAndRegisterView.showProgressDialog("正在登录,请稍后...");
        iUserModel.loginServer(params);
    }

    public void findPassWordByServer(Map<String, String> params) {
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.findPassWordByServer(params);
    }

    public void emailFindPassWordByServer(Map<String, String> params) {
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.emailFindPassWordByServer(params);
    }

    public void updatePassWordByServer(Map<String, String> params) {
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.updatePassWordByServer(params);
    }

    public void registerToServer(Map<String, String> params) {
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.registerToServer(params);
    }

    public void emailRegisterToServer(Map<String, String> params) {
        iLoginAndRegisterView.showProgressDialog("正在提交信息,请稍后...");
        iUserModel.emailRegisterToServer(params);
    }

    @Override
    public void onLoginSuccess(String result) {
        // A null, empty or whitespace-only response is reported as a failure without parsing.
        if (result == null || TextUtils.isEmpty(result.trim())) {
            iLoginAndRegisterView.showErrMess("请求失败");
        } else {
            gson = new GsonBuilder().serializeNulls().create();
            UserInfoDB userInfo = gson.fromJson(result, UserInfoDB.class);
            // Gson yields null when the body is the JSON literal null, which is also reported as a
            // failure.
            if (userInfo != null) {
                // The numeric id is copied into userId as a string, e.g. id 42 becomes "42"; that
                // string is the lookup key and the value saved as LOGIN_USER.
                userInfo.setUserId("" + userInfo.getId());
                //条件查询
                if (iUserModel.getUserInfo("" + userInfo.getId()) != null) {
                    //更新数据
                    iUserModel.updateUserInfo(userInfo);
                } else {
                    //保存信息
                    iUserModel.saveUserInfo(userInfo);
                }
                //当前登录用户
                SPUtils.getInstance(context).saveData("LOGIN_USER",userInfo.getUserId());
                //当前登录类型
                SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);

                // Subscribers to UserInfoDB events on the default bus receive the logged-in
                // record.
                EventBus.getDefault().post(userInfo);

                // The view gets the stored record rather than the raw response.
                iLoginAndRegisterView.loginSuccess(userInfo);
            } else {
                iLoginAndRegisterView.showErrMess("请求失败");
            }
        }
    }

    @Override
    public void registerSuccesss(UesrInfoBean uesrInfoBean) {
        //保存信息
        UserInfoDB userInfoDB = new UserInfoDB();
        // Only the id and nickname are copied from the server bean into the new record.
        userInfoDB.setUserId(""+uesrInfoBean.getId());
        userInfoDB.setNickName(uesrInfoBean.getNickName());
        //条件查询
        if (iUserModel.getUserInfo("" + uesrInfoBean.getId()) != null) {
            //更新数据
            iUserModel.updateUserInfo(userInfoDB);
        } else {
            //保存信息
            iUserModel.saveUserInfo(userInfoDB);
        }

        SPUtils.getInstance(context).saveData("LOGIN_USER",userInfoDB.getUserId());
        SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);

        EventBus.getDefault().post(userInfoDB);

        // Unlike the other flows, phone registration also passes the new user id and record to
        // MainActivity.
        MainActivity.userStatusChange(userInfoDB.getUserId(), userInfoDB);

        iLoginAndRegisterView.registerSuccess(uesrInfoBean);
    }

    @Override
    public void emailRegisterSuccesss(UesrInfoBean uesrInfoBean) {

        //保存信息
        UserInfoDB userInfo = new UserInfoDB();
        userInfo.setUserId(""+uesrInfoBean.getId());
        userInfo.setNickName(uesrInfoBean.getNickName());
        //条件查询
        if (iUserModel.getUserInfo("" + uesrInfoBean.getId()) != null) {
            //更新数据
            iUserModel.updateUserInfo(userInfo);
        } else {
            //保存
            iUserModel.saveUserInfo(userInfo);
        }

        SPUtils.getInstance(context).saveData("LOGIN_USER",uesrInfoBean.getId());
        SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);

        EventBus.getDefault().post(userInfo);

        // The view receives the server bean, not the stored record.
        iLoginAndRegisterView.registerEmailSuccess(uesrInfoBean);
    }

    @Override
    public void findPassWordSuccess(UesrInfoBean uesrInfoBean) {

        // Phone recovery logs the user in the same way as registration, storing the id and
        // nickname locally.
        UserInfoDB userInfo = new UserInfoDB();
        userInfo.setUserId(""+uesrInfoBean.getId());
        userInfo.setNickName(uesrInfoBean.getNickName());

        //条件查询
        if (iUserModel.getUserInfo("" + uesrInfoBean.getId()) != null) {
            //更新数据
            iUserModel.updateUserInfo(userInfo);
        } else {
            //保存信息
            iUserModel.saveUserInfo(userInfo);
        }

        //当前登录用户
        SPUtils.getInstance(context).saveData("LOGIN_USER",userInfo.getUserId());
        //当前登录类型
        SPUtils.getInstance(context).saveData("LOGIN_TYPE",""+loginType);

        EventBus.getDefault().post(userInfo);

        iLoginAndRegisterView.findPassWordSuccess(uesrInfoBean);
    }

    @Override
    public void emailFindPassWordSuccess(String result) {
        // Email recovery stores nothing locally; the raw response goes straight to the view.
        iLoginAndRegisterView.emailFindPassWordSuccess(result);
    }

    @Override
    public void updatePassWordSuccess(String result) {
        // The response string is dropped; the view only learns that the change succeeded.
        iLoginAndRegisterView.updatePassWordSuccess();
    }
}

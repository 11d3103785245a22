/*
 * Screen callbacks for login, phone and email registration, and password recovery or change;
 * UserPresenter calls each one after the model reports success, passing either the stored user
 * record or the server bean.
 */
package com.example.cloudvideo.module.login.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;

/**
 * 登录注册找回密码View
 */
public interface BaseLoginAndRegisterView extends BaseView {

    void loginSuccess(UserInfoDB userInfoDB);

    void registerSuccess(UesrInfoBean uesrInfoBean);

    /**
     * Receives the server's response string unchanged.
     */
    void emailFindPassWordSuccess(String result);

    void findPassWordSuccess(UesrInfoBean uesrInfoBean);

    void updatePassWordSuccess();

    void registerEmailSuccess(UesrInfoBean uesrInfoBean);
}

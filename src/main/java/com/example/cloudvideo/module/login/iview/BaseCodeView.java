/*
 * Callbacks telling a screen that sending or checking a phone or email code succeeded.
 */
package com.example.cloudvideo.module.login.iview;

import com.example.cloudvideo.base.BaseView;

/**
 * 获取验证码View
 */
public interface BaseCodeView extends BaseView{

    void getCodeSuccess();

    void checkCodeSuccess();

    void getEmailCodeSuccess();

    void checkEmailCodeSuccess();

}

/*
 * Callbacks a user verification screen implements: phone code sent, verification info uploaded,
 * and verification info fetched as a UserRenZhengInfoBean.
 */
package com.example.cloudvideo.module.left.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.UserRenZhengInfoBean;

/**
 * 用户认证的页面业务
 */

public interface BaseUserRenZhengView extends BaseView {
    void onGetUserRenZhengPhoneCodeSuccess();

    void onUploadUserRenZhengInfoSuccess();

    void onGetUserRenZhengInfoSuccess(UserRenZhengInfoBean userRenZhengInfoBean);
}

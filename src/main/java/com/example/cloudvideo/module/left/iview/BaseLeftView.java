/*
 * Callbacks a settings screen implements to receive results of the update check, feedback
 * submission and profile update.
 */
package com.example.cloudvideo.module.left.iview;

import com.example.cloudvideo.base.BaseView;

/**
 * 个人设置的View
 */

public interface BaseLeftView extends BaseView {
    void updateSofftVersionSuccess(String result);

    void yiJianToSuccess();

    void updateUserInfoToSuccess(String result);
}

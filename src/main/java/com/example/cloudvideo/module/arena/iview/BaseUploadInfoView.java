/*
 * Defines the callbacks for the reward upload page. The two success methods have the same
 * signatures as UploadInfoModelimpl.UploadInfoRequestListener's.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;

/**
 * 参与奖励活动之，上传个人上传的图片,后台获取页面的信息
 */

public interface BaseUploadInfoView extends BaseView {
    void getWinnerInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean);

    /**
     * isSuccess is false both on an explicit refusal and on any unrecognised result.
     */
    void upLoadIdentifyInfoSuccess(boolean isSuccess);
    
    /**
     * Takes no message, unlike the listener's onFailure(String).
     */
    void onFailure();
}

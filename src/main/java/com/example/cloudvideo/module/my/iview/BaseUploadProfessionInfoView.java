/*
 * Callbacks for uploading and reading back profession info. The upload result arrives as raw JSON
 * that the implementer must parse.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.UserProfessionInfoBean;

/**
 * 我的 上传职业信息 View层接口
 */

public interface BaseUploadProfessionInfoView extends BaseView{

    /**
     * The reply is passed on unparsed.
     */
    void uploadProfessionInfoSuccess(String jsonStr);

    void getProfessionInfoSuccess(UserProfessionInfoBean userProfessionInfoBean);

}

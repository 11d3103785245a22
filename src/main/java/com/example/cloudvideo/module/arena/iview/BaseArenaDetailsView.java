/*
 * Defines the callbacks a view implements to receive arena detail results. These are three lists
 * of one shared result type, an upload status, a bare hongbao signal and a paging hook.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;

public interface BaseArenaDetailsView extends BaseView {

    /**
     * These three methods share ZhangKuangResult, so the method called, not the payload type,
     * tells which list arrived.
     */
    void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult zhuangkuangBean);
    
    void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult renqiBean);
   
    void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult guanzhuBean);
    
    void getHongBaoSuccess();
    
    void getUploadStatusSuccess(UploadStatusBean.UploadStatus uploadStatusResult);

    void onGrideViewPage();
}

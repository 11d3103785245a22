/*
 * Callbacks telling a view that a juBao or shanChu request succeeded. Neither carries any data.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;

/**
 * 我的 举报和删除view
 */

public interface BaseJuBaoShanChuView extends BaseView{

    void juBaoSuccess();

    void shanChuSuccess();

}

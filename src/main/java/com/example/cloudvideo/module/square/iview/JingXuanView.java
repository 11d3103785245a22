/*
 * View callbacks that JingXuanPresenter forwards to, covering the jingXuan list and the
 * duplicate-names notice. Any view passed to that presenter must implement this interface.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.JingXuanBean;
import com.example.cloudvideo.bean.NoticeBean;

import java.util.List;

public interface JingXuanView extends BaseView {
    void getJingXuanListSuccess(List<JingXuanBean> jingXuanBeanList);
    void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);
}

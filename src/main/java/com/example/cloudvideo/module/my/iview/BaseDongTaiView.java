/*
 * Callbacks for a dynamic-messages screen. The empty and DEL results carry no data, while the
 * recommendation and top-news results hand over lists of beans.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;

import java.util.List;

/**
 * 我的 动态view
 */

public interface BaseDongTaiView extends BaseView{

    /**
     * Takes no arguments, so the implementer must track paging state itself.
     */
    void onPage();

    void getDynamicMessageEmptySuccess();

    void getDynamicMessageDELSuccess();

    void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> list);

    void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> list);

}

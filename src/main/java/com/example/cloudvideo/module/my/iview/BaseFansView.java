/*
 * Callbacks for a fans screen. The new-fans list and the full list both arrive as the same
 * FansListBean type.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.FansJsonBean;

/**
 * 我的 粉丝view
 */

public interface BaseFansView extends BaseView{

    void onCommonPage();

    /**
     * Uses the same bean type as getFansListSuccess, so only the method called tells the two
     * results apart.
     */
    void getFansNewListSuccess(FansJsonBean.FansListBean fansListBean);

    void getFansListSuccess(FansJsonBean.FansListBean fansListBean);

}

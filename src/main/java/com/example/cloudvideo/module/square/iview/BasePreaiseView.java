/*
 * View callbacks for praising, cancelling a praise and loading the praiser list, plus
 * bangDingPhone, which PreaisePresenter forwards as is.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.VideoPraiseListBean;

import java.util.List;

public interface BasePreaiseView extends BaseView {
    /**
     * The count arrives as a String, and PreaisePresenter passes it on without parsing.
     */
    void praiseSuccess(String count);

    void canclePraiseSuccess();

    void getPraiseListSuccess(List<VideoPraiseListBean.PraiseUserBean> mlist);
    void getPraiseListFailure();
    void bangDingPhone();
    void praiseFailure();
}

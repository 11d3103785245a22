/*
 * View callbacks for the home screen: the recommended topic list and the duplicate-names notice,
 * which matches the method in BaseSquareView and JingXuanView.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.HomeTopicVideoBean;
import com.example.cloudvideo.bean.NoticeBean;

import java.util.List;

public interface HomeView extends BaseView {
    void getHomeRecommendTopicListSuccess(List<HomeTopicVideoBean> homeTopicVideoBeanList);
    void getDuplicateNamesTipsSuccess(NoticeBean noticeBean);
}

/*
 * Defines the callbacks for a topic page: its info, its comment list, a publish result, and a
 * failure signal for the comment list only.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MyArenaListBean;

/**
 * 获取某个专题
 */
public interface BaseTopicView extends BaseView {
	
    void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean topicBean);
    
    void getTopicCommentListSuccess(MyArenaListBean.TopicListBean commentBean);
    
    /**
     * Carries no message and is the only failure hook specific to this view.
     */
    void getTopicCommentListFailure();
    
    void getTopicPubSuccess(MyArenaListBean.MyTopic pubBean);
}

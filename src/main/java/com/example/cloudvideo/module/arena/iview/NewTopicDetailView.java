/*
 * Defines the callbacks for a topic detail screen: the topic itself, its comment list, and the
 * comment returned after publishing.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;

import java.util.List;

public interface NewTopicDetailView extends BaseView {
	
	 //获取某个话题
    void getNewTopicInfoSuccess(TopicDetailBean newTopicBean);
    
    /**
     * The comment list and the publish result share TopicCommentBean, so a new comment can be
     * added to the same list.
     */
    void getNewTopicCommentListSuccess(List<TopicCommentBean> replyBean);
    
    void getNewTopicPubSuccess(TopicCommentBean pubNewBean);
}

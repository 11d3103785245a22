/*
 * Defines the callbacks for the more-replies screen: a page of nested reply items and the result
 * of publishing a new reply.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.TopicCommentBean;

import java.util.List;

public interface MoreReplyView extends BaseView{
	     /**
	      * Receives NewTopicCommentVo items nested in TopicCommentBean, while the publish callback
	      * gets a whole TopicCommentBean.
	      */
	     void getMoreReplyListSuccess(List<TopicCommentBean.NewTopicCommentVo> moreBeans);
	    
	     void getNewTopicPubSuccess(TopicCommentBean pubNewBean);
}

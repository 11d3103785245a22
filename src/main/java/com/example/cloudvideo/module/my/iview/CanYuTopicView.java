/*
 * A single callback that delivers the whole CanYuTopicBean for the user's topics.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CanYuTopicBean;

/**
 * 我的 参与话题view
 */

public interface CanYuTopicView extends BaseView{
    void getMyCanYUTopicSuccess(CanYuTopicBean canYuTopicBean);
}

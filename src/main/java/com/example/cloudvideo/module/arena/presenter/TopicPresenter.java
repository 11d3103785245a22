/*
 * Routes topic requests from one of three view types to TopicModelimpl and routes the results
 * back. The constructor stores the BaseView in exactly one of iTopicView, topicDetailView or
 * moreReplyView, chosen by instanceof in that order, and leaves the others null. Each request and
 * callback then talks to a specific field, so a presenter built for one view type must only be
 * used for the methods that target that view. The new-topic publish flow checks moreReplyView
 * first and falls back to topicDetailView.
 */
package com.example.cloudvideo.module.arena.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.module.arena.impl.TopicModelimpl;
import com.example.cloudvideo.module.arena.iview.BaseTopicView;
import com.example.cloudvideo.module.arena.iview.MoreReplyView;
import com.example.cloudvideo.module.arena.iview.NewTopicDetailView;
import com.example.cloudvideo.module.arena.model.ITopicModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicPresenter extends BasePresenter implements TopicModelimpl.TopicRequestBackListerner {
    private ITopicModel iTopicModel;
    private BaseTopicView iTopicView;
    private NewTopicDetailView topicDetailView;
    private MoreReplyView moreReplyView;

    /**
     * The checks run in order, so a view implementing both BaseTopicView and NewTopicDetailView is
     * stored only as iTopicView, and a view matching none leaves all three fields null.
     */
    public TopicPresenter(Context mContext, BaseView baseView) {
        super(baseView);
        if (baseView instanceof BaseTopicView) {
            this.iTopicView = (BaseTopicView) baseView;
        } else if (baseView instanceof NewTopicDetailView) {
            this.topicDetailView = (NewTopicDetailView) baseView;
        } else if(baseView instanceof MoreReplyView){
            this.moreReplyView=(MoreReplyView)baseView;
        }
        // The model is created last, with this presenter as its TopicRequestBackListerner.
        iTopicModel = new TopicModelimpl(mContext, this);
    }

    public void getTopicCommentListByServer(Map<String, String> params) {
        iTopicView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getTopicCommentListByServer(params);
    }

    /**
     * This needs a presenter built with a MoreReplyView; its results come back through
     * getMoreReplyListSuccess.
     */
    public void getMoreCommentReplyByServer(Map<String, String> params) {
        moreReplyView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getMoreCommentReplyByServer(params);
    }

    public void getTopicInfoByServer(Map<String, String> params) {
        iTopicView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getTopicInfoByServer(params);
    }

    /**
     * Publishing with string image paths goes through iTopicView, whereas
     * getUserNewTopicPubByServer takes File objects and targets the new-topic views.
     */
    public void getTopicPubByServer(Map<String, String> params, String videoPath, ArrayList<String> imagePaths, String audioPath) {
        iTopicView.showProgressDialog("正在上传，请稍后...");
        iTopicModel.getTopicPubByServer(params, videoPath, imagePaths, audioPath);
    }

    /**
     * The comment list for this flow is delivered to iTopicView.
     */
    @Override
    public void getTopicCommentListSuccess(MyArenaListBean.TopicListBean myTopicList) {
        iTopicView.getTopicCommentListSuccess(myTopicList);
    }

    /**
     * This uses topicDetailView, so it needs a presenter built with a NewTopicDetailView, as does
     * the comment-list request below.
     */
    public void getNewTopicInfoByServer(Map<String, String> params) {
        topicDetailView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getNewTopicInfoByServer(params);
    }

    public void getNewTopicCommentListByServer(Map<String, String> params) {
        topicDetailView.showProgressDialog("正在加载,请稍后...");
        iTopicModel.getNewTopicCommentListByServer(params);
    }

    /**
     * The dialog owner is picked by a null check: a presenter built for a MoreReplyView uses it,
     * and any other presenter uses topicDetailView.
     */
    public void getUserNewTopicPubByServer(Map<String, String> params, String videoPath, ArrayList<File> imagePaths, String audioPath) {
        if(moreReplyView!=null){
            moreReplyView.showProgressDialog("正在上传,请稍后...");
        }else{
            topicDetailView.showProgressDialog("正在上传,请稍后...");
        }
        iTopicModel.getUserNewTopicPubByServer(params, videoPath, imagePaths, audioPath);
    }

    @Override
    public void getNewTopicInfoSuccess(TopicDetailBean topicDetailBean) {
        topicDetailView.getNewTopicInfoSuccess(topicDetailBean);
    }

    @Override
    public void getNewTopicCommentListSuccess(List<TopicCommentBean> topicCommentList) {
        topicDetailView.getNewTopicCommentListSuccess(topicCommentList);
    }

    @Override
    public void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean toplicInfoBean) {
        iTopicView.getTopicInfoSuccess(toplicInfoBean);
    }

    @Override
    public void getTopicPubSuccess(MyArenaListBean.MyTopic myTopic) {
        iTopicView.getTopicPubSuccess(myTopic);
    }

    /**
     * Mirrors the null check in getUserNewTopicPubByServer, so the result reaches the same view
     * that showed the upload dialog.
     */
    @Override
    public void getNewTopicPubSuccess(TopicCommentBean myTopic) {
        if(moreReplyView!=null){
            moreReplyView.getNewTopicPubSuccess(myTopic);
        }else{
            topicDetailView.getNewTopicPubSuccess(myTopic);
        }

    }

    /**
     * The reply list goes only to moreReplyView.
     */
    @Override
    public void getMoreReplyListSuccess(List<TopicCommentBean.NewTopicCommentVo> topicCommentList) {
        moreReplyView.getMoreReplyListSuccess(topicCommentList);
    }

    /**
     * This is the only failure callback in this presenter, and it goes to iTopicView.
     */
    @Override
    public void getTopicCommentListFailure() {
        iTopicView.getTopicCommentListFailure();
    }
}

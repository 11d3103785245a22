/*
 * Loads topic details and comment pages and publishes topics with attached media, reporting
 * results to one TopicRequestBackListerner. Read requests use NetWorkUtil.sendPostRequest and
 * parse the text with GsonUtil into the bean each success method expects. The two publish methods
 * first collect existing local files into a map, then send it with the params through
 * sendPostParamsAndFilesRequest. Every failure goes to the shared onFailure. Every completion goes
 * to the shared onComplete except in getTopicInfoByServer, whose completion callback is empty.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.bean.TopicCommentBean;
import com.example.cloudvideo.bean.TopicDetailBean;
import com.example.cloudvideo.module.arena.model.ITopicModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TopicModelimpl implements ITopicModel {

    /**
     * Single receiver for all seven requests; set once in the constructor.
     */
    private TopicRequestBackListerner topicRequestBackListerner;
    private Context context;

    public TopicModelimpl(Context context, TopicRequestBackListerner topicRequestBackListerner) {
        this.context = context;
        this.topicRequestBackListerner = topicRequestBackListerner;
    }

    /**
     * getTopicInfoSuccess, getTopicCommentListSuccess and getTopicPubSuccess take MyArenaListBean
     * types. The others take TopicCommentBean or TopicDetailBean types, matching how each
     * endpoint's response is parsed below.
     */
    public interface TopicRequestBackListerner extends BaseRequestCallBackListener {
        void getTopicInfoSuccess(MyArenaListBean.ToplicInfoBean topicBean);

        void getTopicCommentListSuccess(MyArenaListBean.TopicListBean topicBeanList);

        void getTopicPubSuccess(MyArenaListBean.MyTopic topicBean);

        /**
         * Called only from the comment-list failure path, immediately before onFailure with the
         * message.
         */
        void getTopicCommentListFailure();

        void getMoreReplyListSuccess(List<TopicCommentBean.NewTopicCommentVo> topicComment);

        void getNewTopicInfoSuccess(TopicDetailBean newTopic);

        void getNewTopicCommentListSuccess(List<TopicCommentBean> topicCommentBeanList);

        void getNewTopicPubSuccess(TopicCommentBean topicComment);

    }

    @Override
    public void getTopicInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/topicInfo", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyArenaListBean.ToplicInfoBean toplicInfoBean = GsonUtil.jsonToBean(result, MyArenaListBean.ToplicInfoBean.class);
                topicRequestBackListerner.getTopicInfoSuccess(toplicInfoBean);
            }

            @Override
            public void onFailure(String msg) {
                topicRequestBackListerner.onFailure(msg);
            }

            // Left empty, so the listener's onComplete is not called after a topic-info request,
            // unlike every other request here.
            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void getTopicCommentListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/topicCommentList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                MyArenaListBean.TopicListBean topicListBean = GsonUtil.jsonToBean(result, MyArenaListBean.TopicListBean.class);
                topicRequestBackListerner.getTopicCommentListSuccess(topicListBean);
            }

            @Override
            public void onFailure(String msg) {
                // The no-argument failure hook runs first, then the general onFailure with the
                // message.
                topicRequestBackListerner.getTopicCommentListFailure();
                topicRequestBackListerner.onFailure(msg);
            }

            @Override
            public void onComplete() {
                topicRequestBackListerner.onComplete();
            }
        });
    }

    @Override
    public void getMoreCommentReplyByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/moreReplyList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // Replies are parsed as a list of NewTopicCommentVo items, the type nested in
                // TopicCommentBean.
                List<TopicCommentBean.NewTopicCommentVo> commentBeanList = GsonUtil.jsonToList(result, TopicCommentBean.NewTopicCommentVo.class);
                topicRequestBackListerner.getMoreReplyListSuccess(commentBeanList);
            }

            @Override
            public void onFailure(String msg) {
                topicRequestBackListerner.onFailure(msg);
            }

            @Override
            public void onComplete() {
                topicRequestBackListerner.onComplete();
            }
        });
    }

    /**
     * Publishes a topic with optional media given as path strings. videoFile goes under key file,
     * ImageFile under img, and each entry of imagesFile under img1, img2 and so on by its position
     * in the list. A videoFile or ImageFile that is null or blank, and any path that does not name
     * an existing regular file, is left out without error.
     */
    @Override
    public void getTopicPubByServer(Map<String, String> params, String videoFile, ArrayList<String> imagesFile, String ImageFile) {
        Map<String, File> fileParams = new ArrayMap<>();

        // trim() makes a whitespace-only path count as empty.
        if (videoFile != null && !TextUtils.isEmpty(videoFile.trim())) {
            File file = new File(videoFile);
            if (file != null && file.exists() && file.isFile()) {
                fileParams.put("file", file);
            }
        }

        if (ImageFile != null && !TextUtils.isEmpty(ImageFile.trim())) {
            File file = new File(ImageFile);
            if (file != null && file.exists() && file.isFile()) {
                fileParams.put("img", file);
            }
        }

        if (imagesFile != null && imagesFile.size() > 0) {
            // Keys come from the list index, not from a count of kept files, so a skipped entry
            // leaves a gap: for paths [a, missing, c] the map holds img1 and img3 only. The key
            // img differs from img1, so a single image and the list can be sent together.
            for (int i = 0; i < imagesFile.size(); i++) {
                File file = new File(imagesFile.get(i));
                if (file != null && file.exists() && file.isFile()) {
                    fileParams.put("img" + (i + 1), file);
                }
            }
        }

        // fileParams may be empty here; the request still goes out carrying only params.
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, "http://api.videoapp.example/twitter/v11/service/user/competition/topicPub", params, fileParams, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Parsed as MyArenaListBean.MyTopic, the type getTopicPubSuccess takes.
                MyArenaListBean.MyTopic topicBean = GsonUtil.jsonToBean(result, MyArenaListBean.MyTopic.class);
                topicRequestBackListerner.getTopicPubSuccess(topicBean);
            }

            @Override
            public void onFailure(String msg) {
                topicRequestBackListerner.onFailure(msg);
            }

            @Override
            public void onComplete() {
                topicRequestBackListerner.onComplete();
            }
        });
    }

    /**
     * Detail fetch paired with getNewTopicCommentListByServer; the result arrives as one
     * TopicDetailBean.
     */
    @Override
    public void getNewTopicInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/newTopicInfo", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                TopicDetailBean topicDetailBean = GsonUtil.jsonToBean(result, TopicDetailBean.class);
                topicRequestBackListerner.getNewTopicInfoSuccess(topicDetailBean);
            }

            @Override
            public void onFailure(String msg) {
                topicRequestBackListerner.onFailure(msg);
            }

            @Override
            public void onComplete() {
                topicRequestBackListerner.onComplete();
            }
        });
    }

    @Override
    public void getNewTopicCommentListByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/user/newTopicCommentList", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("result--" + result);
                // Parsed as a list of TopicCommentBean items rather than the single TopicListBean
                // wrapper that getTopicCommentListByServer builds. This failure path has no extra
                // hook before onFailure.
                List<TopicCommentBean> topicCommentList = GsonUtil.jsonToList(result, TopicCommentBean.class);
                topicRequestBackListerner.getNewTopicCommentListSuccess(topicCommentList);

            }

            @Override
            public void onFailure(String msg) {
                topicRequestBackListerner.onFailure(msg);
            }

            @Override
            public void onComplete() {
                topicRequestBackListerner.onComplete();
            }
        });
    }

    /**
     * Same file-map rules as getTopicPubByServer, but imagesFile already holds File objects, so
     * null entries are dropped by the null check below. It posts to a different publish endpoint
     * and parses the reply as a TopicCommentBean.
     */
    @Override
    public void getUserNewTopicPubByServer(Map<String, String> params, String videoFile, ArrayList<File> imagesFile, String imageFile) {
        Map<String, File> fileParams = new ArrayMap<>();

        if (videoFile != null && !TextUtils.isEmpty(videoFile.trim())) {
            File file = new File(videoFile);
            if (file != null && file.exists() && file.isFile()) {
                fileParams.put("file", file);
            }
        }

        if (imageFile != null && !TextUtils.isEmpty(imageFile.trim())) {
            File file = new File(imageFile);
            if (file != null && file.exists() && file.isFile()) {
                fileParams.put("img", file);
            }
        }

        if (imagesFile != null && imagesFile.size() > 0) {
            for (int i = 0; i < imagesFile.size(); i++) {
                File file = imagesFile.get(i);
                if (file != null && file.exists() && file.isFile()) {
                    // Index-based keys leave gaps for skipped entries, as in getTopicPubByServer.
                    fileParams.put("img" + (i + 1), file);
                }
            }
        }

        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context, "http://api.videoapp.example/twitter/v11/service/user/newTopicPub", params, fileParams, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                TopicCommentBean topicBean = GsonUtil.jsonToBean(result, TopicCommentBean.class);
                topicRequestBackListerner.getNewTopicPubSuccess(topicBean);
            }

            @Override
            public void onFailure(String msg) {
                topicRequestBackListerner.onFailure(msg);
            }

            @Override
            public void onComplete() {
                topicRequestBackListerner.onComplete();
            }
        });
    }


}

/*
 * Model requests behind TopicPresenter; every method is void and takes a string parameter map, and
 * the two publish methods also take a video path, images and an audio path.
 */
package com.example.cloudvideo.module.arena.model;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

public interface ITopicModel {
     void getTopicCommentListByServer(Map<String,String> params);
     void getMoreCommentReplyByServer(Map<String,String> params);
     void getTopicInfoByServer(Map<String,String> params);
     void getTopicPubByServer(Map<String,String> params,String videoPath,ArrayList<String> iageList,String audioPath);
     void getNewTopicInfoByServer(Map<String,String> params);
     void getNewTopicCommentListByServer(Map<String,String> params);
     /**
      * Unlike getTopicPubByServer, the images here are File objects rather than path strings.
      */
     void getUserNewTopicPubByServer(Map<String,String> params,String videoPath,ArrayList<File> iageList,String audioPath);
}

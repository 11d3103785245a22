/*
 * Mutable holder for one post to a topic: the caller sets the topic id, publish type, text, a
 * video path, a single image path and a list of image paths, then reads them back through the
 * getters.
 */
package com.example.cloudvideo.bean;

import java.util.ArrayList;

/**
 * 发布话题观点时的内容、图片与视频
 */
public class UploadVideoBean {

    /**
     * topicId has a setter but no getter in this class.
     */
    private int topicId;
    private int pubType;
    private String content;
    private String videoPath;
    private String imagePaht;
    /**
     * The setter keeps the caller's list by reference, so later changes to that list show through
     * getImageArray.
     */
    private ArrayList<String> imageArray;

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public void setPubType(int pubType) {
        this.pubType = pubType;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public void setImagePaht(String imagePaht) {
        this.imagePaht = imagePaht;
    }

    public void setImageArray(ArrayList<String> imageArray) {
        this.imageArray = imageArray;
    }

    public int getPubType() {
        return pubType;
    }

    public String getContent() {
        return content;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public String getImagePaht() {
        return imagePaht;
    }

    public ArrayList<String> getImageArray() {
        return imageArray;
    }
}

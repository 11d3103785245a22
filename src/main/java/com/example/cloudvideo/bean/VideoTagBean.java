/*
 * Response envelope for video tags: a string code and msg, plus a list of TagInfo id-name pairs in
 * result.
 */
package com.example.cloudvideo.bean;

import java.util.List;

/**
 * 视频标签回复：code、msg 与标签列表
 */
public class VideoTagBean {

    private String code;
    private String msg;
    /**
     * result starts as null, not as an empty list.
     */
    private List<TagInfo> result;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<TagInfo> getResult() {
        return result;
    }

    public static class TagInfo {

        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

/*
 * Wraps the answer returned when a top-level comment is deleted: a hasReply marker and the
 * remaining TopicCommentBean. Both start as null until their setters run.
 */
package com.example.cloudvideo.bean;

/**
 * description: 删除一级评论的时候  返回的二级评论
 */

public class DeleteCommentBean {

    /**
     * Kept as a String rather than a boolean, so callers compare its text.
     */
    private String hasReply;
    private TopicCommentBean topicComment;

    public void setHasReply(String hasReply) {
        this.hasReply = hasReply;
    }

    public void setTopicComment(TopicCommentBean topicComment) {
        this.topicComment = topicComment;
    }

    public String getHasReply() {
        return hasReply;
    }

    public TopicCommentBean getTopicComment() {
        return topicComment;
    }

}

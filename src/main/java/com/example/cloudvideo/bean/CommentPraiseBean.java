/*
 * Carries the state of one comment's praise control from the place it is changed to the place that
 * redraws it. The state includes the comment's list position, a type code, praised and deleted
 * flags, the praise count, and the position and deleted flag of a reply. When a top-level comment
 * is deleted, an attached DeleteCommentBean can carry what comes back about its replies.
 */
package com.example.cloudvideo.bean;

/**
 * Description:点赞状态(传递imagebutton)
 */

public class CommentPraiseBean {
    private int position;
    private int type;
    private boolean isDel;
    private int replyPosition;
    private int praiseNum;
    private boolean replyISDel;
    private boolean isPraise;

    public DeleteCommentBean getDeleteCommentBean() {
        return deleteCommentBean;
    }

    public void setDeleteCommentBean(DeleteCommentBean deleteCommentBean) {
        this.deleteCommentBean = deleteCommentBean;
    }

    /**
     * Declared after its accessors and null until setDeleteCommentBean is called, so readers must
     * check for null.
     */
    private DeleteCommentBean deleteCommentBean;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isPraise() {
        return isPraise;
    }

    /**
     * The setter is named setPraise while the getter is isPraise, the usual bean naming for a
     * boolean field called isPraise.
     */
    public void setPraise(boolean praise) {
        isPraise = praise;
    }

    public int getReplyPosition() {
        return replyPosition;
    }

    public void setReplyPosition(int replyPosition) {
        this.replyPosition = replyPosition;
    }


    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setDel(boolean del) {
        isDel = del;
    }

    public int getPraiseNum() {
        return praiseNum;
    }

    public void setPraiseNum(int praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isReplyISDel() {
        return replyISDel;
    }

    public void setReplyISDel(boolean replyISDel) {
        this.replyISDel = replyISDel;
    }
}

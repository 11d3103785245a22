/*
 * Holds a response made of msg, code and a NewsNumBean result with unread counts by category. In
 * NewsNumBean, most counts are stored as the raw strings received and parsed to int only when
 * read, so the setters never fail. featuresPraise and featuresReply are the exception: they are
 * stored and returned as ints without parsing.
 */
package com.example.cloudvideo.bean;

import android.text.TextUtils;

public class NewsNumberBean {

    private String msg;
    private String code;
    /**
     * Null until setResult is called; callers reading counts must check it first.
     */
    private NewsNumBean result;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public NewsNumBean getResult() {
        return result;
    }

    public void setResult(NewsNumBean result) {
        this.result = result;
    }

    /**
     * Count holder with string storage. Each string getter applies the same rule: null, empty or
     * the literal text "null" gives 0, and anything else goes to Integer.valueOf.
     */
    public static class NewsNumBean {

        private String comments;
        private String praises;
        private String fans;
        private String ats;
        private String replys;
        private String systems;
        public int getComments() {
            // The literal check covers a null sent as text, and TextUtils.isEmpty covers both a
            // real null and "". For example, comments = "null" gives 0 and comments = "" gives 0.
            if ("null".equals(comments) || TextUtils.isEmpty(comments)) {
                return 0;
            }
            // Integer.valueOf returns an Integer that is unboxed to int. "12" gives 12, while text
            // such as "3a", " 5" or a value outside int range throws NumberFormatException out of
            // this getter.
            return Integer.valueOf(comments);
        }

        public void setComments(String comments) {
            this.comments = comments;
        }

        public int getPraises() {
            if ("null".equals(praises) || TextUtils.isEmpty(praises)) {
                return 0;
            }
            return Integer.valueOf(praises);
        }

        public void setPraises(String praises) {
            this.praises = praises;
        }

        public int getFans() {
            if ("null".equals(fans) || TextUtils.isEmpty(fans)) {
                return 0;
            }
            return Integer.valueOf(fans);
        }

        public void setFans(String fans) {
            this.fans = fans;
        }

        public int getAts() {
            if ("null".equals(ats) || TextUtils.isEmpty(ats)) {
                return 0;
            }
            return Integer.valueOf(ats);
        }

        public void setAts(String ats) {
            this.ats = ats;
        }

        public int getReplys() {
            if ("null".equals(replys) || TextUtils.isEmpty(replys)) {
                return 0;
            }
            return Integer.valueOf(replys);
        }

        public void setReplys(String replys) {
            this.replys = replys;
        }

        public int getSystems() {
            if ("null".equals(systems) || TextUtils.isEmpty(systems)) {
                return 0;
            }
            return Integer.valueOf(systems);
        }

        public void setSystems(String systems) {
            this.systems = systems;
        }
        /**
         * Declared partway through the class but parsed by the same rule as the other string
         * counts.
         */
        private String topicPraise;
        private String topicReply;
        public int getTopicPraise() {
            if ("null".equals(topicPraise) || TextUtils.isEmpty(topicPraise)) {
                return 0;
            }
            return Integer.valueOf(topicPraise);
        }

        public void setTopicPraise(String topicPraise) {
            this.topicPraise = topicPraise;
        }

        public int getTopicReply() {
            if ("null".equals(topicReply) || TextUtils.isEmpty(topicReply)) {
                return 0;
            }
            return Integer.valueOf(topicReply);
        }

        public void setTopicReply(String topicReply) {
            this.topicReply = topicReply;
        }

        public int getFeaturesPraise() {
            return featuresPraise;
        }

        public void setFeaturesPraise(int featuresPraise) {
            this.featuresPraise = featuresPraise;
        }

        public int getFeaturesReply() {
            return featuresReply;
        }

        public void setFeaturesReply(int featuresReply) {
            this.featuresReply = featuresReply;
        }

        /**
         * Stored as int, unlike the counts above, so an unset value reads as 0 and no parsing can
         * fail.
         */
        private int featuresPraise;
        private int featuresReply;

    }
}

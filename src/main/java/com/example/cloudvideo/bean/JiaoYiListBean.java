/*
 * JiaoYiDetailBean is one wallet transaction. It holds an id, an int status, an amount as text, a
 * long time, a type as text and a second type as an int.
 */
package com.example.cloudvideo.bean;

/**
 * 钱包交易记录
 */
public class JiaoYiListBean {

    public static class JiaoYiDetailBean {

        private int id;
        private int status;
        /**
         * This amount is text, so parse it with BigDecimal rather than double before adding, which
         * avoids results such as 0.1 + 0.2 giving 0.30000000000000004.
         */
        private String tradeAmount;
        private long tradeTime;
        /**
         * tradeType and transactionType are separate fields, one text and one int, and neither is
         * derived from the other.
         */
        private String tradeType;
        private int transactionType;

        public int getId() {
            return id;
        }

        public int getStatus() {
            return status;
        }

        public String getTradeAmount() {
            return tradeAmount;
        }

        public long getTradeTime() {
            return tradeTime;
        }

        public String getTradeType() {
            return tradeType;
        }

        public int getTransactionType() {
            return transactionType;
        }
    }
}

/*
 * Holds the response to a cash withdrawal: msg, code and a WithDrawBean result with the trade
 * number, requested amount, credited amount and an error code. All members are plain accessors.
 */
package com.example.cloudvideo.bean;

/**
 * description: 提现金额到微信
 */

public class WithDrawCashBean {

    /**
     * msg :
     * code : 0
     * result : {"tradeNo":"","withdrawAmount":50,"intoAccountAmount":50,"wrongCode":""}
     */

    private String msg;
    /**
     * A String, so success is checked by comparing text, for example "0" as in the sample above.
     */
    private String code;
    /**
     * Null until setResult is called.
     */
    private WithDrawBean result;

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

    public WithDrawBean getResult() {
        return result;
    }

    public void setResult(WithDrawBean result) {
        this.result = result;
    }

    /**
     * The withdrawal result. Strings stay null and amounts stay 0.0 until set.
     */
    public static class WithDrawBean {
        /**
         * tradeNo :
         * withdrawAmount : 50
         * intoAccountAmount : 50
         * wrongCode :
         */

        private String tradeNo;
        /**
         * Amounts are held as double, so a value such as 0.1 is stored only approximately; sums
         * and equality tests carry that rounding.
         */
        private double withdrawAmount;
        private double intoAccountAmount;
        /**
         * A String code with no parsing here, so callers compare its text.
         */
        private String wrongCode;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }

        public double getWithdrawAmount() {
            return withdrawAmount;
        }

        public void setWithdrawAmount(double withdrawAmount) {
            this.withdrawAmount = withdrawAmount;
        }

        public double getIntoAccountAmount() {
            return intoAccountAmount;
        }

        public void setIntoAccountAmount(double intoAccountAmount) {
            this.intoAccountAmount = intoAccountAmount;
        }

        public String getWrongCode() {
            return wrongCode;
        }

        public void setWrongCode(String wrongCode) {
            this.wrongCode = wrongCode;
        }
    }
}

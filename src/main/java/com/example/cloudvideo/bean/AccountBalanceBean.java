/*
 * Holds the withdrawal balance figures: balance, minAmount and withdrawAmount as doubles, and
 * needWxAuth as an int that is the only field with a setter.
 */
package com.example.cloudvideo.bean;

/**
 * 提现页的账户余额（result 解析为 BalanceBean）
 */
public class AccountBalanceBean {

    public static class BalanceBean {

        private double balance;
        private double minAmount;
        private int needWxAuth;
        private double withdrawAmount;

        public void setNeedWxAuth(int needWxAuth) {
            this.needWxAuth = needWxAuth;
        }

        public double getBalance() {
            return balance;
        }

        public double getMinAmount() {
            return minAmount;
        }

        public int getNeedWxAuth() {
            return needWxAuth;
        }

        public double getWithdrawAmount() {
            return withdrawAmount;
        }
    }
}

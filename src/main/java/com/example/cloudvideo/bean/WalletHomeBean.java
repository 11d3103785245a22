/*
 * Read-only wallet summary: the balance as text, a minimum withdrawal amount as a double, three
 * int status codes and the withdrawal rule text.
 */
package com.example.cloudvideo.bean;

/**
 * 钱包首页
 */
public class WalletHomeBean {

    /**
     * balance is a String while minAmount is a double, so comparing them needs a parse first.
     */
    private String balance;
    private double minAmount;
    private int status;
    private int authStatus;
    private int payStatus;
    private String withdrawRule;

    public String getBalance() {
        return balance;
    }

    public double getMinAmount() {
        return minAmount;
    }

    public int getStatus() {
        return status;
    }

    public int getAuthStatus() {
        return authStatus;
    }

    public int getPayStatus() {
        return payStatus;
    }

    public String getWithdrawRule() {
        return withdrawRule;
    }
}

/*
 * Declares seven void server requests driven by a string parameter map. Only bangDingWXToServer
 * also takes a separate message string.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IWithDrawModel {
    void getBangDingMobileByServer(Map<String, String> map);

    void bangDingWXToServer(Map<String, String> map, String message);

    void getAccountBalanceByServer(Map<String, String> map);

    void getWithdrawCashByServer(Map<String, String> map);

    void updatePayPwdByServer(Map<String, String> map);

    void getRealNamePayPwdByServer(Map<String, String> map);

    void setPayPwdByServer(Map<String, String> map);
}

/*
 * Callbacks for the withdraw screen. Each one matches a RetrieveRequestListener method in
 * WithDrawModelimpl by name and argument type.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.AccountBalanceBean;
import com.example.cloudvideo.bean.WithDrawCashBean;

/**
 * 钱包 提现view接口
 */

public interface BaseWithDrawView extends BaseView{

    void getWithdrawCashSuccess(WithDrawCashBean.WithDrawBean withDrawBean);

    /**
     * openId is the value the caller gave to the bind request, not one read from the server reply.
     */
    void bangDingWXSuccess(String openId);

    void setPayPwdSuccess();

    void getRealNamePayPwdSuccess();

    void updatePayPwdSuccess();

    /**
     * Gets the raw, unparsed JSON reply.
     */
    void getBangDingMobileSuccess(String jsonStr);

    void getAccountBalanceSuccess(AccountBalanceBean.BalanceBean balance);

}

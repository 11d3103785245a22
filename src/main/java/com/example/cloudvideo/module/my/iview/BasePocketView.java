/*
 * Callbacks for wallet pages: home summary, identity-auth details and upload, SMS check, and the
 * transaction list and single detail.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.JiaoYiListBean;
import com.example.cloudvideo.bean.UserAuthDetailsBean;
import com.example.cloudvideo.bean.UserAuthUploadBean;
import com.example.cloudvideo.bean.WalletHomeBean;

import java.util.List;

/**
 * 钱包 view层接口
 */

public interface BasePocketView extends BaseView{

    void getWalletHomeSuccess(WalletHomeBean walletHomeBean);

    void getAuthDetailsSuccess(UserAuthDetailsBean userAuthDetailsBean);

    void getAuthUploadSuccess(UserAuthUploadBean userAuthUploadBean);

    /**
     * Signals only that the SMS step succeeded and passes no data.
     */
    void getAuthSmsPhoneSuccess();

    void getAccountListSuccess(List<JiaoYiListBean.JiaoYiDetailBean> list);

    /**
     * Gets a single item of the same type that getAccountListSuccess delivers in a list.
     */
    void getAccountDetailSuccess(JiaoYiListBean.JiaoYiDetailBean jiaoYiDetailBean);
}

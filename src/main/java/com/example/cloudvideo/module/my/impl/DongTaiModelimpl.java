/*
 * Sends the four dynamic-message and recommended-user POST requests for this screen. Each reply is
 * turned into calls on one DongTaiRequestListener given at construction. Each public method passes
 * its params map and the held Context to the NetWorkUtil singleton. An anonymous
 * BaseRequestCallBack then maps onSuccess, onFailure and onComplete onto the listener. The two
 * list calls parse the reply with GsonUtil.jsonToList before handing it on, while the delete and
 * empty calls only log the body and signal success.
 */
package com.example.cloudvideo.module.my.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.FindUserInfoBean;
import com.example.cloudvideo.bean.MyTopNewsBean;
import com.example.cloudvideo.module.my.model.IDongTaiModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;
import com.lidroid.xutils.util.LogUtils;

import java.util.List;
import java.util.Map;

public class DongTaiModelimpl implements IDongTaiModel {
    private Context context;
    /**
     * Public and not final, so it can be replaced after construction. Each callback reads this
     * field when its reply arrives, not when the request is sent, so a replacement also receives
     * replies to requests already in flight.
     */
    public DongTaiRequestListener dongTaiRequestListener;

    /**
     * One success hook per endpoint, plus onPage, which only the top-news failure path calls.
     * onFailure and onComplete are inherited from BaseRequestCallBackListener and are shared by
     * all four requests, so a listener cannot tell from them alone which request failed or
     * finished.
     */
    public interface DongTaiRequestListener extends BaseRequestCallBackListener {
        void getTuiJianSuccess(List<FindUserInfoBean.FindUserInfo> userInfoList);
        void getTopNewsSuccess(List<MyTopNewsBean.TopMessInfo> topMessList);
        void getDynamicMessageDELSuccess();
        void getDynamicMessageEmptySuccess();
        void onPage();
    }

    public DongTaiModelimpl(Context context,DongTaiRequestListener dongTaiRequestListener){
        this.context = context;
        this.dongTaiRequestListener = dongTaiRequestListener;
    }

    @Override
    public void getTuiJianUserInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/recommendVip", params,
                new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The reply is read as a JSON array of FindUserInfo, and the list is
                        // handed on exactly as jsonToList returns it.
                        List<FindUserInfoBean.FindUserInfo> lists = GsonUtil.jsonToList(result,FindUserInfoBean.FindUserInfo.class);
                        dongTaiRequestListener.getTuiJianSuccess(lists);
                    }

                    @Override
                    public void onFailure(String msg) {
                        dongTaiRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                        dongTaiRequestListener.onComplete();
                    }
                });
    }

    @Override
    public void getDongTaiTopNewsServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/vip/dynamicMessage/list", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
               // Same array parsing as the recommended-user call, with TopMessInfo as the element
               // type.
               List<MyTopNewsBean.TopMessInfo> listMess = GsonUtil.jsonToList(result, MyTopNewsBean.TopMessInfo.class);
                dongTaiRequestListener.getTopNewsSuccess(listMess);
            }

            @Override
            public void onFailure(String msg) {
                // onPage is called before onFailure, so the listener can fix its paging state
                // before it handles the error text. No other request in this class calls onPage.
                dongTaiRequestListener.onPage();
                dongTaiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                dongTaiRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getDynamicMessageDELServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/vip/dynamicMessage/del", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The body is only logged and no data reaches the listener, so any reply that
                // reaches onSuccess counts as a finished deletion.
                LogUtils.e("result--" + result);
                dongTaiRequestListener.getDynamicMessageDELSuccess();
            }

            @Override
            public void onFailure(String msg) {
                dongTaiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                dongTaiRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getDynamicMessageEmptyServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videohost.example/twitter/v11/service/user/vip/dynamicMessage/emptied", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // As with deletion, the reply is logged and ignored; reaching onSuccess alone
                // signals that the list was emptied.
                LogUtils.e("result--" + result);
                dongTaiRequestListener.getDynamicMessageEmptySuccess();
            }

            @Override
            public void onFailure(String msg) {
                dongTaiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                dongTaiRequestListener.onComplete();
            }
        });
    }
}

/*
 * Fetches the country list with one POST, parses the reply into a CountryListBean and reports it
 * to the listener given at construction. A reply that parses to null is reported as a failure
 * instead.
 */
package com.example.cloudvideo.module.login.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.module.login.model.ICountryModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.Map;

public class CountryModelimpl implements ICountryModel {

    private Context context;
    private CountryRequestBackLisenter countryRequestBackLisenter;
    public CountryModelimpl(Context context,CountryRequestBackLisenter countryRequestBackLisenter) {
        this.context=context;
        this.countryRequestBackLisenter=countryRequestBackLisenter;
    }

    @Override
    public void getCountryListByServer(Map<String,String> parmas) {

        NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.videoapp.example/twitter/v11/service/pub/country/list",parmas,new BaseRequestCallBack() {

            @Override
            public void onSuccess(String resultMsg) {

                //解析成功返回的数据
                CountryListBean countryListBean= GsonUtil.jsonToBean(resultMsg,CountryListBean.class);
                // A null parse result is turned into onFailure with a fixed request-failed
                // message, so the listener's success method only ever sees a non-null bean.
                if (countryListBean!=null){
                    countryRequestBackLisenter.getCountryListSuccess(countryListBean);
                }else {
                    countryRequestBackLisenter.onFailure("请求失败");
                }
            }

            @Override
            public void onFailure(String errorMsg) {
                countryRequestBackLisenter.onFailure(errorMsg);
            }

            @Override
            public void onComplete() {
                // onComplete is forwarded as is, independent of the null check above.
                countryRequestBackLisenter.onComplete();
            }
        });
    }
    /**
     * Only the success case is added; onFailure and onComplete come from
     * BaseRequestCallBackListener.
     */
    public interface CountryRequestBackLisenter extends BaseRequestCallBackListener {
        void getCountryListSuccess(CountryListBean countryListBean);
    }
}

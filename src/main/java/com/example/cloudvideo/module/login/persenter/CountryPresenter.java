/*
 * Loads the country list for a screen. getCountryByServer shows a progress dialog and asks the
 * model, which was built with this presenter as its listener, so the parsed list comes back
 * through getCountryListSuccess and is passed straight to the view.
 */
package com.example.cloudvideo.module.login.persenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.CountryListBean;
import com.example.cloudvideo.module.login.impl.CountryModelimpl;
import com.example.cloudvideo.module.login.iview.BaseCountryView;
import com.example.cloudvideo.module.login.model.ICountryModel;

import java.util.Map;

public class CountryPresenter extends BasePresenter implements CountryModelimpl.CountryRequestBackLisenter {

    private BaseCountryView iCountryView;
    private ICountryModel iCountryModel;


    public CountryPresenter(Context context, BaseCountryView iCountryView) {
        super(iCountryView);
        this.iCountryView = iCountryView;
        // Registering this here is the only route for results, since the model's request method
        // takes no listener.
        this.iCountryModel = new CountryModelimpl(context,this);
    }

    public void getCountryByServer(Map<String, String> params) {
        iCountryView.showProgressDialog("正在获取信息，请稍后...");
        iCountryModel.getCountryListByServer(params);
    }

    @Override
    public void getCountryListSuccess(CountryListBean countryListBean) {
        iCountryView.getCountryListSuccess(countryListBean);
    }
}

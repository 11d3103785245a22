/*
 * Screen callback receiving the parsed country list once fetching it succeeds.
 */
package com.example.cloudvideo.module.login.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CountryListBean;

public interface BaseCountryView extends BaseView {

    void getCountryListSuccess(CountryListBean countryListBean);

}

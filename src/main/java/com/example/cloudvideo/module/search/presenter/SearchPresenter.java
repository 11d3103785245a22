/*
 * Sits between the search view and the model. View calls come in through the public request
 * methods, which pass the parameter map on to a SearchModelimpl built in the constructor. Results
 * come back through the SearchRequestListener callbacks, which hand each value unchanged to the
 * same view. The presenter registers itself as the model's listener, so the model's callbacks and
 * this presenter's view stay tied to this one instance.
 */
package com.example.cloudvideo.module.search.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.search.impl.SearchModelimpl;
import com.example.cloudvideo.module.search.iview.BaseSearchView;
import com.example.cloudvideo.module.search.model.ISearchModel;

import java.util.List;
import java.util.Map;

public class SearchPresenter extends BasePresenter implements SearchModelimpl.SearchRequestListener{
    private ISearchModel iSearchModel;
    private BaseSearchView iSearchView;
    public SearchPresenter(Context context,BaseSearchView iSearchView) {
        super(iSearchView);
        this.iSearchView=iSearchView;
        // Built last, after iSearchView is stored, so any callback the model makes finds the view
        // already set.
        iSearchModel =new SearchModelimpl(context,this);
    }

    /**
     * 点击搜索，加载网络搜索数据
     */
    public void getSearchResultByServer(Map<String, String> map) {
        // Result and hot-word requests show a progress dialog on the view before calling the
        // model; the suggestion request shows nothing.
        iSearchView.showProgressDialog("正在搜索,请稍后...");
        iSearchModel.getSearchResultServer(map);
    }

    /**
     * 加载热搜词
     */
    public void getFindHotSearchWords(Map<String, String> map){
        iSearchView.showProgressDialog("正在搜索,请稍后...");
        iSearchModel.getFindHotSearchWords(map);
    }


    /**
     * 搜索关联
     */
    public void getSearchSuggestByServer(Map<String, String> map) {
        iSearchModel.getSearchSuggestByServer(map);
    }


    @Override
    public void getSearchResultSuccess(SearchResultBean.SearchBean searchBean) {
          iSearchView.getSearchResultSuccess(searchBean);
    }

    @Override
    public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList) {
        iSearchView.getFindHotWordsSuccess(hotWordsList);
    }


    @Override
    public void getSearchSuggestSuccess(List<String> result) {
        iSearchView.getSearchSuggestSuccess(result);
    }

    @Override
    public void onPage() {
        iSearchView.onPage();
    }
}

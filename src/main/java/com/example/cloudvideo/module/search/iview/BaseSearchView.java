/*
 * Callbacks a search screen implements so the presenter can hand it results: a paging hook, one
 * search result bean, hot word entries and suggestion strings.
 */
package com.example.cloudvideo.module.search.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;

import java.util.List;

public interface BaseSearchView extends BaseView{
    void onPage();
    void getSearchResultSuccess(SearchResultBean.SearchBean searchBean);
    void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList);
    void getSearchSuggestSuccess(List<String> result);
}

/*
 * Sends the search screen's requests as POSTs through NetWorkUtil and hands each parsed response
 * to a single SearchRequestListener. Three endpoints are used: full results, hot words and
 * suggestions. The user and video searches are the results request with a fixed type written into
 * the caller's map. Failure and completion from every request go to the same onFailure and
 * onComplete, so the listener cannot tell which request they belong to. Results for any page after
 * the first are also followed by onPage.
 */
package com.example.cloudvideo.module.search.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.search.model.ISearchModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.util.List;
import java.util.Map;

/**
 * 搜索：热词、搜索联想、按类别搜索（type 0 全部，1 用户，2 视频，3 专辑，4 话题）
 */
public class SearchModelimpl implements ISearchModel {
    private Context context;
    /**
     * The one receiver for every callback of every request this object sends.
     */
    private SearchRequestListener searchRequestListener;

    public SearchModelimpl(Context context, SearchRequestListener searchRequestListener) {
        this.context = context;
        this.searchRequestListener = searchRequestListener;
    }

    @Override
    public void getSearchResultServer(final Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/search/list", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The body is parsed straight into SearchBean. Success is reported before the page
                // check, so onPage always comes after getSearchResultSuccess.
                SearchResultBean.SearchBean searchBean = GsonUtil.jsonToBean(result, SearchResultBean.SearchBean.class);
                searchRequestListener.getSearchResultSuccess(searchBean);
                // 加载的是后续页
                if (map.get("page") != null && !"1".equals(map.get("page"))) {
                    searchRequestListener.onPage();
                }
            }

            @Override
            public void onFailure(String msg) {
                searchRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                searchRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getFindHotSearchWords(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/search/hotWords", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // The response body is parsed as a JSON array of HotWords.
                List<SearchHotWordsBean.HotWords> hotWordsList = GsonUtil.jsonToList(result, SearchHotWordsBean.HotWords.class);
                searchRequestListener.getFindHotWordsSuccess(hotWordsList);
            }

            @Override
            public void onFailure(String msg) {
                searchRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                searchRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getSearchSuggestByServer(Map<String, String> map) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.videoapp.example/twitter/v11/service/pub/search/suggest", map, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                // Suggestions arrive as a plain JSON array of strings.
                List<String> words = GsonUtil.jsonToList(result, String.class);
                searchRequestListener.getSearchSuggestSuccess(words);
            }

            @Override
            public void onFailure(String msg) {
                searchRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
                searchRequestListener.onComplete();
            }
        });
    }

    @Override
    public void getSearchUserServer(Map<String, String> map) {
        // Writes into the caller's map, overwriting any type it already held, and the map keeps
        // this value after the call.
        map.put("type", "1");
        getSearchResultServer(map);
    }

    @Override
    public void getSearchVideoServer(Map<String, String> map) {
        // Same as the user search but with type 2.
        map.put("type", "2");
        getSearchResultServer(map);
    }

    public interface SearchRequestListener extends BaseRequestCallBackListener {
        void getSearchResultSuccess(SearchResultBean.SearchBean searchBean);

        void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList);

        void getSearchSuggestSuccess(List<String> result);

        /** 后续页已返回 */
        void onPage();
    }
}

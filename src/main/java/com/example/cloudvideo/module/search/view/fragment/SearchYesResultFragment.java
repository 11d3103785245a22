/*
 * Shows matching search results under four tabs (users, videos, albums, topics) that share one
 * pull-to-refresh list, with the topic tab selected first. Initial results come from the "content"
 * and "searchResult" arguments or from setSearchBean. A tab switch only puts a new adapter over
 * the list already held in searchBean, while pull-to-refresh and load-more ask SearchPresenter for
 * one page of the current type. Replies return through getSearchResultSuccess, which drops stale
 * ones, merges the page into the held list for that type and either rebuilds the adapter on page 1
 * or notifies it. initViews must run before addListener and initData, which use the views it
 * finds.
 */
package com.example.cloudvideo.module.search.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.example.cloudvideo.ContentNoneManager;
import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.SearchHotWordsBean;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.search.iview.BaseSearchView;
import com.example.cloudvideo.module.search.presenter.SearchPresenter;
import com.example.cloudvideo.module.search.view.adapter.SearchAlbumAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchTopicAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchUserAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchVideoAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @描述 有符合条件的搜索结果
 */

public class SearchYesResultFragment extends BaseFragment implements BaseSearchView, RadioGroup.OnCheckedChangeListener,
        MyRefreshListView.OnRefreshListener {

    /**
     * Root view from onCreateView; initViews finds the radio group and the list inside it.
     */
    private View searchView;
    private boolean isPause;
    private String content;
    /**
     * page is the 1-based page of the current type and only moves through onRefresh, onLoadeMore,
     * a tab switch or an empty reply; type is sent as the request's type parameter and decides
     * which of searchBean's four lists a reply goes into.
     */
    private int page = 1, type = 4; //1、搜索会员，2、搜索视频，3、搜索专辑，4、搜索话题
    /**
     * Copies of type and page taken when a request is sent. Example: load-more asks for videos
     * page 2, then the user taps the user tab, setting type 1 and page 1; when the video reply
     * arrives requestType 2 differs from type 1, so it is dropped.
     */
    private int requestType, requestPage;
    /**
     * Holds the lists for all four types; replies clear and append to these lists in place instead
     * of replacing them, and a tab switch reads them without any request.
     */
    private SearchResultBean.SearchBean searchBean;
    private RadioGroup rgSearch;
    private MyRefreshListView myRefreshListView;
    private SearchPresenter searchPresenter;
    private SearchTopicAdapter searchTopicAdapter;
    private SearchVideoAdapter searchVideoAdapter;
    private SearchAlbumAdapter searchAlbumAdapter;
    private SearchUserAdapter searchUserAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        searchView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_yes, null);
        return searchView;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // A missing "content" leaves the query null, and getSearchResultByServer then sends no
            // request.
            content = getArguments().getString("content", null);
            searchBean = (SearchResultBean.SearchBean) getArguments().getSerializable("searchResult");
        }

        rgSearch = searchView.findViewById(R.id.rgSearch);
        myRefreshListView = searchView.findViewById(R.id.myRefreshListView);
    }

    /**
     * Replaces the results and the query text together, then initData resets the screen to the
     * topic tab.
     */
    public void setSearchBean(SearchResultBean.SearchBean searchBean, String content) {
        this.searchBean = searchBean;
        this.content = content;
        initData();
    }

    @Override
    public void addListener() {
        rgSearch.setOnCheckedChangeListener(this);
        myRefreshListView.setOnRefreshListenter(this);
    }

    @Override
    public void initData() {
        // A new presenter is made on every initData call, including each setSearchBean, and it
        // reports back to this fragment through BaseSearchView.
        searchPresenter = new SearchPresenter(getActivity(), SearchYesResultFragment.this);

        // RadioGroup.check calls the listener only when the selection changes, so the topic list
        // is also built directly below for the case where topic was already checked. searchBean
        // must be non-null from here on.
        rgSearch.check(R.id.rbTopic);//默认选择话题选中

        if (searchBean.getSearchTopic() != null && searchBean.getSearchTopic().size() > 0) {
            myRefreshListView.setVisibility(View.VISIBLE);
            ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
            searchTopicAdapter = new SearchTopicAdapter(getActivity(), searchBean.getSearchTopic());
            myRefreshListView.setAdapter(searchTopicAdapter);
        } else {
            // No topics: the list is hidden and ContentNoneManager shows the no-result placeholder
            // instead.
            myRefreshListView.setVisibility(View.GONE);
            ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
        }

        //判断是否显示上拉加载提示
        if (myRefreshListView.getCount() < 10) {
            // The load-more footer shows only from 10 rows up: 7 topics hide it, 12 show it.
            myRefreshListView.setIsShowFooter(false);
        } else {
            myRefreshListView.setIsShowFooter(true);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any tab switch restarts paging, so a later load-more asks for page 2 of the newly chosen
        // type.
        page = 1;
        // Each case sets type and shows the list already held for it with a fresh adapter, making
        // no server call; a missing or empty list hides the list and shows the placeholder.
        switch (checkedId) {
            case R.id.rbUser:
                type = 1;
                if (searchBean.getSearchVips() != null && searchBean.getSearchVips().size() > 0) {
                    myRefreshListView.setVisibility(View.VISIBLE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                    searchUserAdapter = new SearchUserAdapter(getActivity(), searchBean.getSearchVips());
                    myRefreshListView.setAdapter(searchUserAdapter);
                } else {
                    myRefreshListView.setVisibility(View.GONE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                }
                break;
            case R.id.rbVideo:
                type = 2;
                if (searchBean.getSearchVideos() != null && searchBean.getSearchVideos().size() > 0) {
                    myRefreshListView.setVisibility(View.VISIBLE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                    searchVideoAdapter = new SearchVideoAdapter(getActivity(), searchBean.getSearchVideos());
                    myRefreshListView.setAdapter(searchVideoAdapter);
                } else {
                    myRefreshListView.setVisibility(View.GONE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                }
                break;
            case R.id.rbAlbum:
                type = 3;
                if (searchBean.getSearchAlbums() != null && searchBean.getSearchAlbums().size() > 0) {
                    myRefreshListView.setVisibility(View.VISIBLE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                    searchAlbumAdapter = new SearchAlbumAdapter(getActivity(), searchBean.getSearchAlbums());
                    myRefreshListView.setAdapter(searchAlbumAdapter);
                } else {
                    myRefreshListView.setVisibility(View.GONE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                }
                break;
            case R.id.rbTopic:
                type = 4;
                if (searchBean.getSearchTopic() != null && searchBean.getSearchTopic().size() > 0) {
                    myRefreshListView.setVisibility(View.VISIBLE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                    searchTopicAdapter = new SearchTopicAdapter(getActivity(), searchBean.getSearchTopic());
                    myRefreshListView.setAdapter(searchTopicAdapter);
                } else {
                    myRefreshListView.setVisibility(View.GONE);
                    ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                }
                break;
        }

        //判断是否显示上拉加载提示
        if (myRefreshListView.getCount() < 10) {
            // Same footer rule as in initData, applied to the tab just shown.
            myRefreshListView.setIsShowFooter(false);
        } else {
            myRefreshListView.setIsShowFooter(true);
        }
    }

    @Override
    public void onRefresh() {
        // A refresh asks for page 1 again; its reply clears and rebuilds the list of the current
        // type.
        page = 1;
        getSearchResultByServer();
    }

    @Override
    public void onLoadeMore() {
        // page moves up before the request; an empty or null reply steps it back, so the next
        // load-more asks for the same number again, e.g. an empty page 3 leaves page at 2.
        page++;
        getSearchResultByServer();
    }

    public void getSearchResultByServer() {
        // Every value is sent as a string: name is the query text, page the page number, type the
        // code of the current tab.
        Map<String, String> params = new HashMap<>();
        if (content != null) {
            params.put("name", content);
            params.put("page", page + "");
            params.put("type", type + "");
            // Recorded just before sending, so getSearchResultSuccess can tell whether the reply
            // still matches the tab and page on screen.
            requestType = type;
            requestPage = page;
            searchPresenter.getSearchResultByServer(params);
        }
    }

    @Override
    public void getSearchResultSuccess(SearchResultBean.SearchBean searchBean) {
        // A reply for another tab or an older page is ignored entirely, including its paging and
        // footer effects.
        if (requestType != type || requestPage != page) {
            return;
        }
        if (searchBean != null) {
            // On page 1 the current type's held list is emptied before the new rows are appended,
            // so a refresh replaces rows instead of duplicating them.
            if (page == 1) {
                //不管有数据没，先清空一遍
                if (type == 1) {
                    if (this.searchBean.getSearchVips() != null && this.searchBean.getSearchVips().size() > 0) {
                        this.searchBean.getSearchVips().clear();
                    }
                } else if (type == 2) {
                    if (this.searchBean.getSearchVideos() != null && this.searchBean.getSearchVideos().size() > 0) {
                        this.searchBean.getSearchVideos().clear();
                    }
                } else if (type == 3) {
                    if (this.searchBean.getSearchAlbums() != null && this.searchBean.getSearchAlbums().size() > 0) {
                        this.searchBean.getSearchAlbums().clear();
                    }
                } else if (type == 4) {
                    if (this.searchBean.getSearchTopic() != null && this.searchBean.getSearchTopic().size() > 0) {
                        this.searchBean.getSearchTopic().clear();
                    }
                }
            }

            if (type == 1) {
                //非第一页如果有过滤记录，就把过滤数据加到原有数据中
                if (this.searchBean.getSearchVips() != null && searchBean.getSearchVips() != null) {
                    // Rows are appended only when both the held list and the reply's list exist; a
                    // held list that is null stays null, so page 1 then shows the placeholder.
                    // Page 1 builds a new adapter over the held list; later pages only notify the
                    // existing adapter.
                    this.searchBean.getSearchVips().addAll(searchBean.getSearchVips());
                }

                //如果是第一页，则刷新视图页面，否则只更新加入的数据
                if (page == 1) {
                    if (this.searchBean.getSearchVips() != null && this.searchBean.getSearchVips().size() > 0) {
                        myRefreshListView.setVisibility(View.VISIBLE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                        searchUserAdapter = new SearchUserAdapter(getActivity(), this.searchBean.getSearchVips());
                        myRefreshListView.setAdapter(searchUserAdapter);
                    } else {
                        myRefreshListView.setVisibility(View.GONE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                    }
                } else {
                    // The reply's own list, not the merged one, decides whether a later page
                    // brought anything.
                    if (searchBean.getSearchVips() != null && searchBean.getSearchVips().size() > 0) {
                        searchUserAdapter.notifyDataSetChanged();
                    } else {
                        if (page > 1) {
                            // An empty later page marks the end: page steps back, e.g. from 4 to
                            // 3, and the list is told there is no more data.
                            page--;
                            myRefreshListView.setNoMoreData();
                        }
                    }
                }
            } else if (type == 2) {
                //非第一页如果有过滤记录，就把过滤数据加到原有数据中
                if (this.searchBean.getSearchVideos() != null && searchBean.getSearchVideos() != null) {
                    // Same merge and display steps as for users, applied to the video list and its
                    // adapter.
                    this.searchBean.getSearchVideos().addAll(searchBean.getSearchVideos());
                }

                //如果是第一页，则刷新视图页面，否则只更新加入的数据
                if (page == 1) {
                    if (this.searchBean.getSearchVideos() != null && this.searchBean.getSearchVideos().size() > 0) {
                        myRefreshListView.setVisibility(View.VISIBLE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                        searchVideoAdapter = new SearchVideoAdapter(getActivity(), this.searchBean.getSearchVideos());
                        myRefreshListView.setAdapter(searchVideoAdapter);
                    } else {
                        myRefreshListView.setVisibility(View.GONE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                    }
                } else {
                    if (searchBean.getSearchVideos() != null && searchBean.getSearchVideos().size() > 0) {
                        searchVideoAdapter.notifyDataSetChanged();
                    } else {
                        if (page > 1) {
                            page--;
                            myRefreshListView.setNoMoreData();
                        }
                    }
                }
            } else if (type == 3) {
                //非第一页如果有过滤记录，就把过滤数据加到原有数据中
                if (this.searchBean.getSearchAlbums() != null && searchBean.getSearchAlbums() != null) {
                    // Same steps again for albums.
                    this.searchBean.getSearchAlbums().addAll(searchBean.getSearchAlbums());
                }

                //如果是第一页，则刷新视图页面，否则只更新加入的数据
                if (page == 1) {
                    if (this.searchBean.getSearchAlbums() != null && this.searchBean.getSearchAlbums().size() > 0) {
                        myRefreshListView.setVisibility(View.VISIBLE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                        searchAlbumAdapter = new SearchAlbumAdapter(getActivity(), this.searchBean.getSearchAlbums());
                        myRefreshListView.setAdapter(searchAlbumAdapter);
                    } else {
                        myRefreshListView.setVisibility(View.GONE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                    }
                } else {
                    if (searchBean.getSearchAlbums() != null && searchBean.getSearchAlbums().size() > 0) {
                        searchAlbumAdapter.notifyDataSetChanged();
                    } else {
                        if (page > 1) {
                            page--;
                            myRefreshListView.setNoMoreData();
                        }
                    }
                }
            } else if (type == 4) {
                //非第一页如果有过滤记录，就把过滤数据加到原有数据中
                if (this.searchBean.getSearchTopic() != null && searchBean.getSearchTopic() != null) {
                    // And for topics, the tab shown first by initData.
                    this.searchBean.getSearchTopic().addAll(searchBean.getSearchTopic());
                }

                //如果是第一页，则刷新视图页面，否则只更新加入的数据
                if (page == 1) {
                    if (this.searchBean.getSearchTopic() != null && this.searchBean.getSearchTopic().size() > 0) {
                        myRefreshListView.setVisibility(View.VISIBLE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).hidden();
                        searchTopicAdapter = new SearchTopicAdapter(getActivity(), this.searchBean.getSearchTopic());
                        myRefreshListView.setAdapter(searchTopicAdapter);
                    } else {
                        myRefreshListView.setVisibility(View.GONE);
                        ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
                    }
                } else {
                    if (searchBean.getSearchTopic() != null && searchBean.getSearchTopic().size() > 0) {
                        searchTopicAdapter.notifyDataSetChanged();
                    } else {
                        if (page > 1) {
                            page--;
                            myRefreshListView.setNoMoreData();
                        }
                    }
                }
            }

            //判断是否显示上拉加载提示
            if (myRefreshListView.getCount() < 10) {
                // Footer rule rechecked after every applied reply, since appending can take the
                // row count past 10.
                myRefreshListView.setIsShowFooter(false);
            } else {
                myRefreshListView.setIsShowFooter(true);
            }
        } else {
            // A null reply on a later page counts as the end and steps page back; on page 1 the
            // list is hidden and the placeholder shown, while the held lists keep their old rows.
            if (page > 1) {
                page--;
                myRefreshListView.setNoMoreData();
            } else {
                myRefreshListView.setVisibility(View.GONE);
                ContentNoneManager.getInstance().setData(getActivity(), null, "沒有找到您要的内容~", R.drawable.icon_search_no_result).show();
            }
        }
    }

    /**
     * Hot words, suggestions and onPage from BaseSearchView are left empty here.
     */
    @Override
    public void getFindHotWordsSuccess(List<SearchHotWordsBean.HotWords> hotWordsList) {

    }

    @Override
    public void getSearchSuggestSuccess(List<String> result) {

    }

    @Override
    public void onPage() {

    }

    /**
     * While a pull-to-refresh is running no progress dialog is shown, so the refresh header is the
     * only loading indicator.
     */
    @Override
    public void showProgressDialog(String message) {
        //默认根据是否刷新数据来判断不要弹出加载progressbar
        if (!myRefreshListView.isRefreshing()) {
            super.showProgressDialog(message);
        }
    }

    /**
     * Mirrors showProgressDialog: outside a refresh the dialog is closed; during one,
     * onRefreshComplete ends the refresh state instead, since showProgressDialog skipped the
     * dialog while refreshing.
     */
    @Override
    public void canleProgressDialog() {
        //默认根据是否刷新数据来判断不要弹出加载progressbar
        if (!myRefreshListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            myRefreshListView.onRefreshComplete();
        }
    }
}

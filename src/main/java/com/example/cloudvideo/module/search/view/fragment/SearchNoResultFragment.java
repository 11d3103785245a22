/*
 * Shows recommendations when a search finds nothing: recommended users in a four-column grid,
 * recommended videos in a two-column grid, and recommended albums as rows added straight into a
 * linear container. The search data comes from the "searchResult" argument read in initViews or
 * from setSearchBean, which stores it and rebuilds the lists through initData. initData works on
 * the views that initViews looks up, so initViews must have run before either path reaches it.
 */
package com.example.cloudvideo.module.search.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.SearchResultBean;
import com.example.cloudvideo.module.search.view.adapter.SearchRecommendAlbumAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchRecommendUserAdapter;
import com.example.cloudvideo.module.search.view.adapter.SearchRecommendVideosAdapter;

/**
 * @描述 无符合条件的结果
 */

public class SearchNoResultFragment extends BaseFragment {

    private View searchView;
    private RecyclerView recyclerUser, recyclerVideo;
    private LinearLayout linearAlbumRcommend;
    private boolean isPause;
    /**
     * Source of all three recommendation lists; it stays null when no argument was passed and
     * setSearchBean was never called, and initData then changes nothing.
     */
    private SearchResultBean.SearchBean searchBean;
    private SearchRecommendUserAdapter searchRecommendUserAdapter;
    private SearchRecommendAlbumAdapter searchRecommendAlbumAdapter;
    private SearchRecommendVideosAdapter searchRecommendVideosAdapter;
    private GridLayoutManager gridLayoutManagerUser, gridLayoutManagerVideo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        searchView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_search_no, null);
        return searchView;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            // Cast to SearchBean, so whatever is stored under "searchResult" has to be of that
            // type.
            searchBean = (SearchResultBean.SearchBean) getArguments().getSerializable("searchResult");
        }

        recyclerUser = searchView.findViewById(R.id.recyclerUser);
        recyclerVideo = searchView.findViewById(R.id.recyclerVideo);
        linearAlbumRcommend = searchView.findViewById(R.id.linearAlbumRcommend);

        // Span counts fix the columns: users four per row, videos two per row, so for example six
        // users fill one row and half of the next.
        gridLayoutManagerUser = new GridLayoutManager(getActivity(), 4);
        gridLayoutManagerVideo = new GridLayoutManager(getActivity(), 2);

        gridLayoutManagerVideo.setSmoothScrollbarEnabled(false);

        recyclerUser.setLayoutManager(gridLayoutManagerUser);
        recyclerVideo.setLayoutManager(gridLayoutManagerVideo);
    }

    /**
     * Stores the bean and rebuilds the lists at once; initViews must already have run because
     * initData reaches into the views it looked up.
     */
    public void setSearchBean(SearchResultBean.SearchBean searchBean) {
        this.searchBean = searchBean;
        initData();
    }

    @Override
    public void addListener() {

    }

    @Override
    public void initData() {
        // Each section is checked on its own: a null bean or a null or empty list skips that
        // section, leaving whatever adapter or rows it showed before.
        if (searchBean != null && searchBean.getRecommendVips() != null && searchBean.getRecommendVips().size() > 0) {
            searchRecommendUserAdapter = new SearchRecommendUserAdapter(getActivity(), searchBean.getRecommendVips());
            recyclerUser.setAdapter(searchRecommendUserAdapter);
        }

        if (searchBean != null && searchBean.getRecommendAlbums() != null && searchBean.getRecommendAlbums().size() > 0) {
            searchRecommendAlbumAdapter = new SearchRecommendAlbumAdapter(getActivity(), searchBean.getRecommendAlbums());
            // Albums are not in a RecyclerView: every row view is built by the adapter and
            // appended to the linear container. The container is cleared first, so calling
            // initData again replaces the album rows rather than adding to them.
            linearAlbumRcommend.removeAllViews();
            for (int i = 0; i < searchBean.getRecommendAlbums().size(); i++) {
                linearAlbumRcommend.addView(searchRecommendAlbumAdapter.getView(i, null, null));
            }
        }

        if (searchBean != null && searchBean.getRecommendVideos() != null && searchBean.getRecommendVideos().size() > 0) {
            searchRecommendVideosAdapter = new SearchRecommendVideosAdapter(getActivity(), searchBean.getRecommendVideos());
            recyclerVideo.setAdapter(searchRecommendVideosAdapter);
        }
    }
}

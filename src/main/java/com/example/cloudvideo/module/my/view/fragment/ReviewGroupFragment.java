/*
 * Shows a paged list of type 2 topic entries for a user and opens the square detail screen for a
 * tapped entry. The page counter inherited from BaseFragment drives requests of 10 items: refresh
 * resets it, load-more advances it, and getMyCanYUTopicSuccess rolls it back when a later page
 * comes back empty. Totals reach the host through getTopicGroupNum on the ClickTopicTabListener
 * declared by CanYuCommentFragment. initViews must have set up the list and adapter before any
 * result arrives, since the callback updates them.
 */
package com.example.cloudvideo.module.my.view.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.module.my.iview.CanYuTopicView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.CanYuTopicAdapter;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReviewGroupFragment extends BaseFragment implements CanYuTopicView {
    private View reviewView;
    private MyPresenter myPresenter;
    private MyRefreshListView prListView;
    private CanYuTopicAdapter topicAdapter;
    private String otherUserId;
    private TextView textView_none_content;
    /**
     * Typed by the comment fragment's interface; this fragment calls only its group-count method.
     */
    private CanYuCommentFragment.ClickTopicTabListener topicTabListener;
    /**
     * The adapter holds this same list, so clearing or appending here followed by
     * notifyDataSetChanged updates the rows.
     */
    private List<CanYuTopicBean.TopicBean> groupList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        reviewView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_review_group, container, false);
        return reviewView;
    }

    /**
     * Required before the first non-empty result, which calls getTopicGroupNum on it directly.
     */
    public void setTopicTabListener(CanYuCommentFragment.ClickTopicTabListener topicTabListener) {
        this.topicTabListener = topicTabListener;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            otherUserId = getArguments().getString("otherUserId", null);
        }
        textView_none_content = (TextView) reviewView.findViewById(R.id.textView_none_content);
        prListView = (MyRefreshListView) reviewView.findViewById(R.id.prListView);
        // Mode 2 goes to the adapter and matches the type sent with every request from this
        // fragment.
        topicAdapter = new CanYuTopicAdapter(getActivity(), groupList, 2);
        prListView.setAdapter(topicAdapter);
        prListView.setisShowHeaderer(false);
    }

    @Override
    public void addListener() {
        prListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is shifted down by one before indexing groupList; e.g. a tap
                // at position 1 opens groupList.get(0) with that entry's videoId and topicId.
                startActivity(new Intent(getActivity(), SquareDetailActivity.class)
                        .putExtra("videoId", groupList.get(position - 1).getVideoId())
                        .putExtra("topicId", groupList.get(position - 1).getTopicId()));
            }
        });
        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the callback clear groupList before adding the fresh
                // results.
                page = 1;
                getMyCanYUTopicByServer(2);
            }

            @Override
            public void onLoadeMore() {
                // The page is advanced before the request; an empty answer steps it back in the
                // callback.
                ++page;
                getMyCanYUTopicByServer(2);
            }
        });
    }

    @Override
    public void initData() {
        myPresenter = new MyPresenter(getActivity(), this);
        getMyCanYUTopicByServer(2);
    }

    /**
     * Sends the current page, a page size of 10 that the callback also checks against, and the
     * type that picks the entries.
     */
    private void getMyCanYUTopicByServer(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("otherUserId", otherUserId);
        params.put("page", "" + page);
        params.put("pageSize", "10");
        params.put("type", "" + type);
        myPresenter.getMyCanYUTopicByServer(params);
    }

    @Override
    public void getMyCanYUTopicSuccess(CanYuTopicBean topicBean) {
        if (topicBean != null && topicBean.getList() != null && topicBean.getList().size() > 0) {
            textView_none_content.setVisibility(View.GONE);
            prListView.setVisibility(View.VISIBLE);
            topicTabListener.getTopicGroupNum(topicBean.getTotal());
            // Only page 1 replaces the list; e.g. page 3 appends its entries after the 20 already
            // shown.
            if (page == 1) {
                groupList.clear();
            }
            groupList.addAll(topicBean.getList());
            topicAdapter.notifyDataSetChanged();
            // Fewer than 10 entries on the first page, e.g. 4, means there is no next page, so the
            // load-more footer is hidden.
            if (page == 1 && topicBean.getList().size() < 10) {
                prListView.setIsShowFooter(false);
            }
        } else {
            // An empty later page rolls the counter back, e.g. from 4 to 3, and tells the list
            // there is no more data; an empty first page hides the list behind the no-content
            // text.
            if (page > 1) {
                --page;
                prListView.setNoMoreData();
            } else {
                textView_none_content.setVisibility(View.VISIBLE);
                prListView.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void showProgressDialog(String loadmsg) {
        // Pull-to-refresh already shows the list's own indicator, so the modal dialog is only used
        // for other loads.
        if (!prListView.isRefreshing()) {
            super.showProgressDialog(loadmsg);
        }
    }

    @Override
    public void canleProgressDialog() {
        // Either dismisses the dialog that showProgressDialog opened or, during a pull-to-refresh,
        // ends the list's refresh state instead.
        if (!prListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            prListView.onRefreshComplete();
        }
    }

}

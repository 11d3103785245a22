/*
 * Shows a paged list of type 1 topic entries for a user and reports the server's total to a tab
 * listener. initViews reads the other user's id and wires commentList into the adapter, and
 * initData creates the presenter and requests the first page. Refresh and load-more adjust the
 * inherited page counter and request again. The presenter answers through getMyCanYUTopicSuccess,
 * which replaces or extends the list. The progress overrides keep the modal dialog away while the
 * list shows its own refresh indicator.
 */
package com.example.cloudvideo.module.my.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.base.BaseFragment;
import com.example.cloudvideo.bean.CanYuTopicBean;
import com.example.cloudvideo.module.my.iview.CanYuTopicView;
import com.example.cloudvideo.module.my.presenter.MyPresenter;
import com.example.cloudvideo.module.my.view.adapter.CanYuTopicAdapter;
import com.example.cloudvideo.view.myrefreshview.MyRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CanYuCommentFragment extends BaseFragment implements CanYuTopicView {
    private View commentView;
    private MyPresenter myPresenter;
    private MyRefreshListView prListView;
    private CanYuTopicAdapter topicAdapter;
    private String otherUserId;
    private TextView textView_none_content;
    private ClickTopicTabListener topicTabListener;
    /**
     * Shared with the adapter by reference, so changing this list and calling notifyDataSetChanged
     * is how rows change on screen.
     */
    private List<CanYuTopicBean.TopicBean> commentList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        commentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_canyu_comment, container, false);
        return commentView;
    }

    /**
     * Must be set before the first non-empty result arrives, because getMyCanYUTopicSuccess calls
     * it directly.
     */
    public void setTopicTabListener(ClickTopicTabListener topicTabListener) {
        this.topicTabListener = topicTabListener;
    }

    @Override
    public void initViews() {
        if (getArguments() != null) {
            otherUserId = getArguments().getString("otherUserId", null);
        }
        textView_none_content = (TextView) commentView.findViewById(R.id.textView_none_content);
        prListView = (MyRefreshListView) commentView.findViewById(R.id.prListView);
        topicAdapter = new CanYuTopicAdapter(getActivity(), commentList, 1);
        prListView.setAdapter(topicAdapter);
        prListView.setisShowHeaderer(false);
    }

    @Override
    public void addListener() {
        prListView.setOnRefreshListenter(new MyRefreshListView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1 so that the success callback clears the list before
                // adding.
                page = 1;
                getMyCanYUTopicByServer(1);
            }

            @Override
            public void onLoadeMore() {
                ++page;
                getMyCanYUTopicByServer(1);
            }
        });
    }

    @Override
    public void initData() {
        myPresenter = new MyPresenter(getActivity(), this);
        getMyCanYUTopicByServer(1);
    }

    /**
     * Request carries the inherited page number, a fixed page size of 10 and the type that selects
     * which entries come back.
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
            topicTabListener.getTopicCommentNum(topicBean.getTotal());
            // Page 1 replaces the list and later pages append; e.g. page 2 adds up to 10 entries
            // after the first 10.
            if (page == 1) {
                commentList.clear();
            }
            commentList.addAll(topicBean.getList());
            topicAdapter.notifyDataSetChanged();
            // A first page shorter than 10, e.g. 7 entries, means nothing more can load, so the
            // footer is hidden.
            if (page == 1 && topicBean.getList().size() < 10) {
                prListView.setIsShowFooter(false);
            }
        } else {
            // An empty later page undoes the increment, e.g. an empty page 3 sets page back to 2,
            // so the next load-more asks for page 3 again; an empty first page swaps the list for
            // the no-content text.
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
        if (!prListView.isRefreshing()) {
            super.showProgressDialog(loadmsg);
        }
    }

    @Override
    public void canleProgressDialog() {
        // Mirrors showProgressDialog: dismiss the dialog if one was shown, otherwise end the
        // list's refresh state.
        if (!prListView.isRefreshing()) {
            super.canleProgressDialog();
        } else {
            prListView.onRefreshComplete();
        }
    }

    //获取数量的点击监听
    public interface ClickTopicTabListener {
        void getTopicCommentNum(int num);

        void getTopicGroupNum(int num);
    }
}

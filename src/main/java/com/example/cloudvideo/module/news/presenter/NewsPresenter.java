/*
 * Connects the news view to the model: it builds a NewsModelimpl with itself as listener, starts
 * requests for the view, and relays successful results back to it. Only deletion shows a progress
 * dialog first.
 */
package com.example.cloudvideo.module.news.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.NewInfoBean;
import com.example.cloudvideo.module.news.impl.NewsModelimpl;
import com.example.cloudvideo.module.news.iview.BaseNewsView;
import com.example.cloudvideo.module.news.model.INewsModel;

import java.util.List;
import java.util.Map;

public class NewsPresenter extends BasePresenter implements NewsModelimpl.NewsRequestListener {
    private BaseNewsView iNewsView;
    private INewsModel iNewsModel;

    public NewsPresenter(Context context, BaseNewsView iNewsView) {
        super(iNewsView);
        this.iNewsView = iNewsView;
        // Passing this routes every model result back through this presenter.
        iNewsModel = new NewsModelimpl(context, this);
    }

    /**
     * 根据服务器获取消息
     */
    public void getNewsInfoServer(Map<String, String> params) {
        iNewsModel.getNewsInfoByServer(params);
    }


    public void deleteNewsServer(Map<String, String> params, int ID) {
        // The list fetch shows no dialog; only deletion does.
        iNewsView.showProgressDialog("正在加载,请稍后...");
        iNewsModel.deleteNews(params, ID);
    }

    @Override
    public void getNewsInfoSuccess(List<NewInfoBean> newInfos) {
        iNewsView.getNewsInfoSuccess(newInfos);
    }

    @Override
    public void deleteNewsSucces(int ID) {
        // Forwards the same id given to deleteNewsServer, so the view can drop that entry.
        iNewsView.deleteNewsSuccess(ID);

    }
}

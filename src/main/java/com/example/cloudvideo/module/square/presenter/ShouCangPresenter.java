/*
 * Serves shouCang actions for two kinds of view. A BaseShouCangView only adds or cancels shouCang,
 * while a CollectionView also loads collected videos and topics and collects or cancels topics.
 * The constructor stores the view in one of two fields by its type, and every method then uses
 * whichever field is set. Requests show a progress dialog and pass the parameter map to a
 * ShouCangModelimpl that has this presenter as its listener, and the overrides relay each result
 * to the stored view.
 */
package com.example.cloudvideo.module.square.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CollectionTopicListBean;
import com.example.cloudvideo.bean.CollectionVideoListBean;
import com.example.cloudvideo.module.my.iview.CollectionView;
import com.example.cloudvideo.module.square.impl.ShouCangModelimpl;
import com.example.cloudvideo.module.square.iview.BaseShouCangView;
import com.example.cloudvideo.module.square.model.IShouCangModel;

import java.util.Map;

public class ShouCangPresenter extends BasePresenter implements ShouCangModelimpl.ShouCangRequestBackListener {
    private BaseShouCangView iShouCangView;
    private IShouCangModel iShouCangModel;
    private Context context;
    private CollectionView collectionView;

    /**
     * At most one view field is set. BaseShouCangView is checked first, so a view implementing
     * both interfaces ends up only in iShouCangView.
     */
    public ShouCangPresenter(Context context, BaseView baseView) {
        super(baseView);
        this.context = context;
        if (baseView instanceof BaseShouCangView) {
            iShouCangView = (BaseShouCangView) baseView;
        } else if (baseView instanceof CollectionView) {
            collectionView = (CollectionView) baseView;
        }
        iShouCangModel = new ShouCangModelimpl(context, this);
    }

    public void shouCangToServer(Map<String, String> params) {
        // Checks collectionView first, while cancellation checks iShouCangView first; with only
        // one field set, both orders pick the same view. A collection view gets a generic loading
        // message here.
        if (collectionView != null) {
            collectionView.showProgressDialog("正在加载,请稍后...");
        } else {
            iShouCangView.showProgressDialog("正在收藏，请稍后...");
        }
        iShouCangModel.shouCangToServer(params);
    }

    public void cancleShouCangToServer(Map<String, String> params) {
        if (iShouCangView != null) {
            iShouCangView.showProgressDialog("正在取消收藏，请稍后...");
        } else {
            collectionView.showProgressDialog("正在取消收藏，请稍后...");
        }
        iShouCangModel.cancleShouCangToServer(params);
    }

    /**
     * Requires a presenter built with a CollectionView: this method and the three topic methods
     * below use collectionView with no fallback.
     */
    public void getShouCangInfoServer(Map<String, String> params) {
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.getShouCangInfoByServer(params);
    }

    public void getTopicCollectListByServer(Map<String, String> params) {
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.getTopicCollectListByServer(params);
    }

    public void getCollectTopicByServer(Map<String, String> params) {
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.getCollectTopicByServer(params);
    }

    public void getCancelCollectTopicByServer(Map<String, String> params) {
        collectionView.showProgressDialog("正在加载,请稍后...");
        iShouCangModel.getCancelCollectTopicByServer(params);
    }


    /**
     * Reports that shouCang was added, to collectionView if it is set and otherwise to
     * iShouCangView.
     */
    @Override
    public void onGuanZhuSuccess() {
        if (collectionView != null) {
            collectionView.shouCangSuccess();
        } else {
            iShouCangView.shouCangSuccess();
        }
    }

    @Override
    public void onCancleGuanZhuSuccess() {
        if (collectionView != null) {
            collectionView.cancleShouCangSuccess();
        } else {
            iShouCangView.cancleShouCangSuccess();
        }
    }

    /**
     * Delivered only to collectionView, matching the request method above, which shows its dialog
     * only on collectionView.
     */
    @Override
    public void getShouCangInfoSuccess(CollectionVideoListBean collectionVideoListBean) {
        collectionView.getShouCangInfoSuccess(collectionVideoListBean);
    }


    @Override
    public void getTopicCollectListSuccess(CollectionTopicListBean collectionTopicListBean) {
        collectionView.getTopicCollectListSuccess(collectionTopicListBean);
    }

    @Override
    public void getCollectTopicSuccess() {
        collectionView.getCollectTopicSuccess();
    }

    @Override
    public void getCancelCollectTopicSuccess() {
        collectionView.getCancelCollectTopicSuccess();
    }
}

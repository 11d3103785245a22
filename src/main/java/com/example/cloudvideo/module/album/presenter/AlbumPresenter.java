/*
 * Sits between the album views and the album model. Each public request method shows a loading
 * dialog on a view, then passes its parameter map to the model. The model is built with this
 * presenter as its listener, and its success callbacks are passed on unchanged to the matching
 * view method. Which view field is set depends on the runtime type given to the constructor, so a
 * caller may only use the methods whose view field was assigned.
 */
package com.example.cloudvideo.module.album.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;
import com.example.cloudvideo.bean.AlbumVideoListBean;
import com.example.cloudvideo.module.album.impl.AlbumModelimpl;
import com.example.cloudvideo.module.album.iview.AlbumVideoListView;
import com.example.cloudvideo.module.album.iview.BaseAlbumView;
import com.example.cloudvideo.module.album.model.IAlbumModel;

import java.util.Map;

public class AlbumPresenter extends BasePresenter implements  AlbumModelimpl.AlbumRequestCallBackListener {
    /**
     * Set only when the constructor's view implements BaseAlbumView; every request and callback
     * uses it except the label video list pair.
     */
    private BaseAlbumView iAlbumView;
    private IAlbumModel iAlbumModel;
    /**
     * Set only when the view is an AlbumVideoListView and not a BaseAlbumView, because the
     * BaseAlbumView branch is checked first.
     */
    private AlbumVideoListView albumVideoListView;
    public AlbumPresenter(Context context,BaseView baseView) {
        super(baseView);
        // At most one of the two view fields is assigned; a view of neither type leaves both null.
        if (baseView instanceof BaseAlbumView){
            iAlbumView = (BaseAlbumView) baseView;
        }else if (baseView instanceof  AlbumVideoListView){
            albumVideoListView = (AlbumVideoListView) baseView;
        }
        // Passing this makes the presenter the model's result listener, so the model reaches the
        // success methods below.
        iAlbumModel = new AlbumModelimpl(context,this);
    }

    /**
     * 获取专辑视频列表（更多视频）
     * @param params
     */
    public void getAlbumVideoListByServer(Map<String,String> params){
        iAlbumView.showProgressDialog("正在加载，请稍后...");
        iAlbumModel.getAlbumVideoListByServer(params);
    }

    /**
     * 收藏专辑
     * @param params
     */
    public void collectAlbumByServer(Map<String,String> params){
        iAlbumView.showProgressDialog("正在收藏，请稍后...");
        iAlbumModel.collectAlbumByServer(params);
    }

    /**
     * 取消收藏专辑
     * @param params
     */
    public void cancelCollectAlbumByServer(Map<String, String> params) {
        iAlbumView.showProgressDialog("正在取消收藏，请稍后...");
        iAlbumModel.cancelCollectAlbumByServer(params);
    }

    /**
     * 获取轮播图列表
     */
    public void getAlbumBannerListByServer(Map<String, String> params) {
        iAlbumView.showProgressDialog("正在加载，请稍后...");
        iAlbumModel.getAlbumBannerListByServer(params);
    }

    /**
     * 获取专辑二级页面 视频列表
     * @param labelId
     */
    public void getAlbumLabelVideoListByServer(Map<String,String> labelId){
        // Requires that the constructor received an AlbumVideoListView; the dialog goes to that
        // view, not to iAlbumView.
        albumVideoListView.showProgressDialog("正在加载，请稍后...");
        iAlbumModel.getAlbumLabelVideoListByServer(labelId);
    }

    /**
     * 获取分类专辑下拉列表
     * @param params
     */
    public void getAlbumClassifyDetailByServer(Map<String, String> params) {
        iAlbumView.showProgressDialog("正在加载，请稍后...");
        iAlbumModel.getAlbumClassifyDetailByServer(params);
    }

    //获取专辑视频列表成功
    @Override
    public void onGetAlbumVideoListSuccess(AlbumDetailListBean albumDetailListBean) {
        iAlbumView.getAlbumVideoListSuccess(albumDetailListBean);
    }

    //收藏专辑成功
    @Override
    public void onCollectAlbumSuccess() {
        iAlbumView.onCollectAlbumSuccess();
    }

    //取消收藏专辑成功
    @Override
    public void onCancelCollectAlbumSuccess() {
        iAlbumView.onCancelCollectAlbumSuccess();
    }

    @Override
    public void onGetAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean) {
        iAlbumView.getAlbumBannerListSuccess(albumBannerListBean);
    }

    @Override
    public void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean result) {
        iAlbumView.getAlbumClassifyDetailSuccess(result);
    }

    @Override
    public void getAlbumLabelVideoListSuccess(AlbumVideoListBean bean) {
        // The only reply sent to albumVideoListView, matching the one request method that uses
        // that field.
        albumVideoListView.getAlbumLabelVideoListSuccess(bean);
    }
}

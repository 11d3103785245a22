/*
 * Declares the result callbacks for album screens. The video list, banner list and classification
 * detail arrive as beans, while collecting and cancelling a collection only signal success, with
 * no data.
 */
package com.example.cloudvideo.module.album.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.AlbumBannerListBean;
import com.example.cloudvideo.bean.AlbumClassifyDetailBean;
import com.example.cloudvideo.bean.AlbumDetailListBean;

public interface BaseAlbumView extends BaseView {
    void getAlbumVideoListSuccess(AlbumDetailListBean albumVideoList);
    void onCollectAlbumSuccess();
    void onCancelCollectAlbumSuccess();
    void getAlbumBannerListSuccess(AlbumBannerListBean albumBannerListBean);
    void getAlbumClassifyDetailSuccess(AlbumClassifyDetailBean.AlbumLabelDetailBean bean);
}

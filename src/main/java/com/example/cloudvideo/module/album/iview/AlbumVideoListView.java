/*
 * Declares the one callback through which a label video list page receives its server result.
 */
package com.example.cloudvideo.module.album.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.AlbumVideoListBean;

public interface AlbumVideoListView extends BaseView{
    void getAlbumLabelVideoListSuccess(AlbumVideoListBean bean);
}

/*
 * Callbacks for collections. Video and topic lists arrive as whole beans, while collect and cancel
 * actions report success with no data.
 */
package com.example.cloudvideo.module.my.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.CollectionTopicListBean;
import com.example.cloudvideo.bean.CollectionVideoListBean;

/**
 * 我的 收藏view（视频 + 话题 )
 */

public interface CollectionView extends BaseView{

    /**
     * Gets the whole CollectionVideoListBean, not an unwrapped list.
     */
    void getShouCangInfoSuccess(CollectionVideoListBean collectionVideoListBean);

    void getCollectTopicSuccess();

    void shouCangSuccess();
    void cancleShouCangSuccess();

    void getCancelCollectTopicSuccess();

    void getTopicCollectListSuccess(CollectionTopicListBean collectionTopicListBean);

}

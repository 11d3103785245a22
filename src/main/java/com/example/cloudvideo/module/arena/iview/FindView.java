/*
 * Defines the callbacks for the discovery screen, each delivering one section: the main find data,
 * a banner column, hot topics, clubs and playback lists.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;
import com.example.cloudvideo.bean.BannerCloumnsBean;
import com.example.cloudvideo.bean.ClubListBean;
import com.example.cloudvideo.bean.FindBean;
import com.example.cloudvideo.bean.HotTopicListBean;
import com.example.cloudvideo.bean.MyLiveListBean;

import java.util.List;

public interface FindView extends BaseView {
	
	 void  getFindSuccess(FindBean findBean);
	 
	 /**
	  * Receives the nested BannerCloumnsInfo rather than the whole BannerCloumnsBean.
	  */
	 void  getBannerCloumSuccess(BannerCloumnsBean.BannerCloumnsInfo bannerCloumnsInfo);
	 
	 void  getHotTopicListSuccess(HotTopicListBean hotTopicListBean);
	 
	 void  getClubListSuccess(ClubListBean clubListBean);
	 
     /**
      * Despite its get prefix, this is a callback that receives the playback list already built.
      */
     void  getPlayBackListByServer(List<MyLiveListBean> myLiveListBeans);
}

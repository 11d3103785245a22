/*
 * Relays two list requests from a BaseMyArenaView to a MyArenaModelimpl, showing a progress dialog
 * before each one. It forwards the model's two typed list results, and its failure message, back
 * to the same view. The model receives this object as its listener in the constructor.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.MyArenaListBean;
import com.example.cloudvideo.module.my.impl.MyArenaModelimpl;
import com.example.cloudvideo.module.my.iview.BaseMyArenaView;
import com.example.cloudvideo.module.my.model.IMyArenaModel;

import java.util.List;
import java.util.Map;

public class MyArenaPresenter extends BasePresenter implements MyArenaModelimpl.MyArenaRequestBackListener {
    private IMyArenaModel myArenaModel;
    private BaseMyArenaView myArenaView;
    public MyArenaPresenter(Context context, BaseMyArenaView iMyArenaView) {
        super(iMyArenaView);
        this.myArenaView = iMyArenaView;
        myArenaModel = new MyArenaModelimpl(context,this);
    }

    public void getMyCompetitiontByServer(Map<String,String> map){
        myArenaView.showProgressDialog("正在加载,请稍后...");
        myArenaModel.getMyCompetitiontByServer(map);
    }
    public void getMyTopicByServer(Map<String,String> map){
        myArenaView.showProgressDialog("正在加载,请稍后...");
        myArenaModel.getMyTopicByServer(map);
    }
    /**
     * Unlike the sibling presenters, failures are relayed here: the model's message string goes
     * straight to showErrMess, unchanged.
     */
    @Override
    public void onFailure(String str) {
        myArenaView.showErrMess(str);
    }

    /**
     * This result is a list of whole MyArenaListBean items, while the topic result uses the nested
     * MyTopic type. The view therefore receives different element types for the two requests.
     */
    @Override
    public void getMyCompetitiontSuccess(List<MyArenaListBean> list) {
        myArenaView.getMyCompetitiontSuccess(list);
    }

    @Override
    public void getMyTopicSuccess(List<MyArenaListBean.MyTopic> list) {
        myArenaView.getMyTopicSuccess(list);
    }
}

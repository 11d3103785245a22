/*
 * Relays a url-based list request from a BaseFansView to a FansModelimpl. It passes the model's
 * results back unchanged to the same view through two success callbacks and a page callback. The
 * model gets this object as its listener at construction.
 */
package com.example.cloudvideo.module.my.presenter;

import android.content.Context;

import com.example.cloudvideo.base.BasePresenter;
import com.example.cloudvideo.bean.FansJsonBean;
import com.example.cloudvideo.module.my.impl.FansModelimpl;
import com.example.cloudvideo.module.my.iview.BaseFansView;
import com.example.cloudvideo.module.my.model.IFansModel;

import java.util.Map;

public class FansPresenter extends BasePresenter implements FansModelimpl.FansRequestListener {
    private IFansModel iFansModel;
    private BaseFansView iFansView;

    public FansPresenter(Context context, BaseFansView iFansView) {
        super(iFansView);
        this.iFansView = iFansView;
        iFansModel = new FansModelimpl(context,this);
    }
    public void getFansByServer(String url,Map<String,String> map,int tag){
        // Only tag 1 shows the progress dialog, while any other tag, such as 2, sends the request
        // without one. The tag is still passed on to the model as its type argument.
        if(tag == 1){
            iFansView.showProgressDialog("正在加载,请稍后...");
        }
        iFansModel.getFansByServer(url,map,tag);
    }
    @Override
    public void getFansListSuccess(FansJsonBean.FansListBean fansListBean) {
        iFansView.getFansListSuccess(fansListBean);
    }

    /**
     * A separate success path from getFansListSuccess. Which of the two fires is decided by the
     * model, not here.
     */
    @Override
    public void getFansNeswListSuccess(FansJsonBean.FansListBean fansListBean) {
        iFansView.getFansNewListSuccess(fansListBean);
    }

    @Override
    public void onCommonPage() {
        iFansView.onCommonPage();
    }
}

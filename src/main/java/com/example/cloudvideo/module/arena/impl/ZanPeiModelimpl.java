/*
 * Sends four POST requests for a video or comment: zan, cancel zan, pei and cancel pei. Every
 * result goes back through one ZanPeiRequestListener supplied at construction. The zan calls pass
 * the raw response string or a bare success signal to the listener. The two pei calls also take a
 * ZhanKuangAdapter.ViewHodel and re-enable its peiTextView once the server answers.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.module.arena.model.IZanPeiModel;
import com.example.cloudvideo.module.arena.view.adapter.ZhanKuangAdapter;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;

import java.util.Map;

/**
 * 赞和陪的M层
 */

public class ZanPeiModelimpl implements IZanPeiModel {
	private Context context;
	/**
	 * Invoked from every callback of all four requests without a null check.
	 */
	private ZanPeiRequestListener zanPeiRequestListener;
	
	public ZanPeiModelimpl(Context context,ZanPeiRequestListener zanPeiRequestListener) {
		this.context=context;
		this.zanPeiRequestListener=zanPeiRequestListener;
	}
	
	/**
	 * onFailure and onComplete come from BaseRequestCallBackListener. The four methods here carry
	 * the per-request success results.
	 */
	public interface ZanPeiRequestListener extends BaseRequestCallBackListener{
		void zanToSuccess(String result);
		
		void peiToSuccess(String result);
		
		void cancelZanSuccess();
		
		void cancelPeiSuccess();
	}
	

	@Override
    public void zanToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context,"http://api.cloudvideo.example/twitter/v11/service/user/praiseService/toPraise", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
            	// The response body is passed through unparsed, so callers must interpret the
            	// string themselves.
            	zanPeiRequestListener.zanToSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
            	zanPeiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
            	zanPeiRequestListener.onComplete();
            }
        });
    }
	
	@Override
    public void cancelZanToServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v11/service/user/praiseService/cancelPraise", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
            	// The response body is discarded and only the fact of success is reported.
            	zanPeiRequestListener.cancelZanSuccess();
            }

            @Override
            public void onFailure(String msg) {
            	zanPeiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
            	zanPeiRequestListener.onComplete();
            }
        });
    }	
	
	@Override
    public void peiToServer(Map<String, String> params, final ZhanKuangAdapter.ViewHodel viewHodel, final int position) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v11/service/user/video/hates", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
            	// viewHodel may be null for callers without a list row. In that case only the
            	// listener is notified.
            	if (viewHodel!=null) {
            		viewHodel.peiTextView.setEnabled(true);
            	}
            	zanPeiRequestListener.peiToSuccess(result);
            }

            @Override
            public void onFailure(String msg) {
            	// The view is re-enabled on failure as well as on success, so the row stays
            	// tappable after an error.
            	if (viewHodel!=null) {
            		viewHodel.peiTextView.setEnabled(true);
            	}
            	zanPeiRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
            	zanPeiRequestListener.onComplete();
            }
        });
    }
	
	@Override
    public void cancelPeiToServer(Map<String, String> params, final ZhanKuangAdapter.ViewHodel viewHodel, final int position) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "http://api.cloudvideo.example/twitter/v11/service/user/video/cancle/hates", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result) {
            	// Mirrors peiToServer: the row's peiTextView is enabled again before the listener
            	// hears of the cancellation.
            	if (viewHodel!=null) {
            		viewHodel.peiTextView.setEnabled(true);
            	}
            	zanPeiRequestListener.cancelPeiSuccess();
            }

            @Override
            public void onFailure(String msg) {
            	if (viewHodel!=null) {
            		viewHodel.peiTextView.setEnabled(true);
            	}
            }

            @Override
            public void onComplete() {
            	zanPeiRequestListener.onComplete();
            }
        });
    }
}

/*
 * Sends the two requests behind the reward-winner upload page: one fetches the page's info and the
 * other posts identity details with up to two image files. Both requests use the Context and
 * listener given to the constructor, and each reports back through that one listener. A successful
 * fetch parses the JSON body into a WinnerUploadInfoBean. A successful upload is reduced to a
 * boolean. Failures and completion are forwarded unchanged through the listener's base onFailure
 * and onComplete methods.
 */
package com.example.cloudvideo.module.arena.impl;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.example.cloudvideo.base.BaseRequestCallBackListener;
import com.example.cloudvideo.bean.WinnerUploadInfoBean;
import com.example.cloudvideo.module.arena.model.IUploadInfoModel;
import com.example.cloudvideo.network.BaseRequestCallBack;
import com.example.cloudvideo.network.NetWorkUtil;
import com.example.cloudvideo.util.GsonUtil;

import java.io.File;
import java.util.Map;

/**
 * 参与奖励活动之，上传个人上传的图片,后台获取页面的信息
 */

public class UploadInfoModelimpl implements IUploadInfoModel {
	private Context context;
	/**
	 * Called from every network callback below without a null check, so it must be non-null before
	 * either request is sent.
	 */
	private UploadInfoRequestListener uploadInfoRequestListener;
	
	public UploadInfoModelimpl(Context context,UploadInfoRequestListener uploadInfoRequestListener) {
		this.context=context;
		this.uploadInfoRequestListener=uploadInfoRequestListener;
	}
	
	/**
	 * The onFailure(String) and onComplete() calls made on this listener come from
	 * BaseRequestCallBackListener. This interface adds only the two success results.
	 */
	public interface UploadInfoRequestListener extends BaseRequestCallBackListener{
		void getUploadInfoSuccess(WinnerUploadInfoBean winnerUploadInfoBean);
		
		void upLoadIdentifyInfoSuccess(boolean isSuccess);
	}
	
	/**
     * 获取页面信息
     * @param params
     */
    @Override
    public void getWinnerInfoByServer(Map<String, String> params) {
        NetWorkUtil.getInitialize().sendPostRequest(context, "https://api.cloudvideo.example/twitter/v11/service/user/redpacket/winnerInfo", params, new BaseRequestCallBack() {
            @Override
            public void onSuccess(String result){
                // The parsed bean is handed on as GsonUtil returns it, with no check here. The
                // view therefore receives whatever the parser produced for this body.
                WinnerUploadInfoBean winnerUploadInfoBean = GsonUtil.jsonToBean(result, WinnerUploadInfoBean.class);
                uploadInfoRequestListener.getUploadInfoSuccess(winnerUploadInfoBean);
            }

            @Override
            public void onFailure(String msg) {
                uploadInfoRequestListener.onFailure(msg);
            }

            @Override
            public void onComplete() {
            	uploadInfoRequestListener.onComplete();
            }
        });
    }
    
    /**
     * 上传身份信息到后台
     * @param params
     */
    @Override
    public void upLoadIdentifyInfoToServer(Map<String, String> params, String identify_Path1, String identify_fan_Path2) {
        // Holds at most two entries, "img1" and "img2". The map is sent as the multipart files, so
        // a missing entry means that image is simply not uploaded.
        Map<String, File> fileParams = new ArrayMap<>();
        // A path that is null, empty or only whitespace is skipped. The file must also exist and
        // be a regular file. For example, if only the second path names a real file, the request
        // carries only "img2".
        if (identify_Path1 != null && !TextUtils.isEmpty(identify_Path1.trim())) {
            File headFile = new File(identify_Path1);
            if (headFile!=null && headFile.exists() && headFile.isFile()) {
                fileParams.put("img1", headFile);
            }
        }
        if (identify_fan_Path2 != null && !TextUtils.isEmpty(identify_fan_Path2.trim())) {
            File headFile = new File(identify_fan_Path2);
            if (headFile!=null && headFile.exists() && headFile.isFile()) {
            	 fileParams.put("img2",headFile);
            }
        }
        NetWorkUtil.getInitialize().sendPostParamsAndFilesRequest(context,
                "https://api.cloudvideo.example/twitter/v11/service/user/redpacket/uploadWinnerInfo", params, fileParams, new BaseRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                    	// Only the exact body "true" maps to true. The body "false" and any other
                    	// body, such as "1" or "True", leave isSuccess false.
                    	boolean isSuccess=false;
                    	if (result.equals("true")) {
                    		isSuccess=true;
                    	}else if (result.equals("false")) {
                    		isSuccess=false;
                    	}
                        uploadInfoRequestListener.upLoadIdentifyInfoSuccess(isSuccess);
                    }

                    @Override
                    public void onFailure(String msg) {
                    	uploadInfoRequestListener.onFailure(msg);
                    }

                    @Override
                    public void onComplete() {
                    	uploadInfoRequestListener.onComplete();
                    }
                
        });
    }
}

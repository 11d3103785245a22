/*
 * Handles the video-upload broadcast and, when its serialized upload result reports success,
 * resets the stored VIDEO_IS_UPLOAD preference from "3" back to "0". Other actions, a missing
 * bean, a failed upload or any other stored value leave preferences unchanged.
 */
package com.example.cloudvideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.example.cloudvideo.bean.VideoUploadBean;
import com.example.cloudvideo.util.SPUtils;

public class VideoUploadReceiver extends BroadcastReceiver {
    public static final String ACTION_VIDEO_UPLOAD = "com.example.cloudvideo.video.upload";
    /**
     * Overwritten on each matching broadcast, so it holds only the latest received bean.
     */
    private VideoUploadBean videoUploadBean;

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent != null){
            String action = intent.getAction();
            if(!TextUtils.isEmpty(action) ){
                if(ACTION_VIDEO_UPLOAD.equals(action)){
                    videoUploadBean = (VideoUploadBean) intent.getExtras().getSerializable("videoUploadBean");
                    if(videoUploadBean != null){
                        if(videoUploadBean.isSuccess()){
                            // An absent key reads as "0", which fails the check below, so nothing
                            // is written.
                            String s = SPUtils.getInstance(context).getData("VIDEO_IS_UPLOAD", "0");
                            // Only the value "3" is reset; any other value is kept as stored.
                            if("3".equals(s)){
                                SPUtils.getInstance(context).saveData("VIDEO_IS_UPLOAD", "0");
                            }
                        }
                    }
                }
            }
        }
    }
}

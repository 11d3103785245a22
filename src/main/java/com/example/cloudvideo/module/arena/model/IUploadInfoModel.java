/*
 * Two void model requests taking string parameter maps; upLoadIdentifyInfoToServer also carries a
 * picture path and a video path.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface IUploadInfoModel {
     void getWinnerInfoByServer(Map<String,String> params);
     void upLoadIdentifyInfoToServer(Map<String,String> params, String picPath, String videoPath);
}

/*
 * Void model requests behind TalkMeetingPresenter, each sending a string parameter map; results
 * return through the presenter's listener.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface ITalkMeetingModel {
     void getHeaderNewsByServer(Map<String,String> params);
     void getCompetitionByServer(Map<String,String> params);
     void getBannerPreviewByServer(Map<String,String> params);
}

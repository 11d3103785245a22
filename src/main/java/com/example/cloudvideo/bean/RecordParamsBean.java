/*
 * Collects recording options: publish type, request type, competition id, banner id and a map of
 * extra string parameters. Each setter returns this, so calls can be chained, for example new
 * RecordParamsBean().setPubType(1).setRequestType(1). Unset fields keep their defaults: pubType
 * and bannerId are -1, requestType and competitionId are 0, and recordMaps is null.
 */
package com.example.cloudvideo.bean;

import java.util.HashMap;

public class RecordParamsBean {
    private int pubType = -1;//1：视频录制 2:视频比赛 3:视频拍摄
    private int requestType;//0 其他 1 新拍 2 添加水印
    private int competitionId;

    public int getBannerId() {
        return bannerId;
    }

    /**
     * Returns this so the call can continue a chain of setters.
     */
    public RecordParamsBean setBannerId(int bannerId) {
        this.bannerId = bannerId;
        return this;
    }

    /**
     * Null until set. The getter returns this same map, so entries added through it stay in the
     * bean.
     */
    private HashMap<String, String> recordMaps;
    /**
     * Starts at -1, a value that can't be a real banner id if ids are positive, so callers can
     * tell "not set" from a chosen one.
     */
    private int bannerId=-1;//专辑

    public int getPubType() {
        return pubType;
    }

    public RecordParamsBean setPubType(int pubType) {
        this.pubType = pubType;
        return this;
    }
    public int getRequestType() {
        return requestType;
    }

    public RecordParamsBean setRequestType(int requestType) {
        this.requestType = requestType;
        return this;
    }

    public int getCompetitionId() {
        return competitionId;
    }

    public RecordParamsBean setCompetitionId(int competitionId) {
        this.competitionId = competitionId;
        return this;
    }

    public HashMap<String, String> getRecordMaps() {
        return recordMaps;
    }

    public RecordParamsBean setRecordMaps(HashMap<String, String> recordMaps) {
        this.recordMaps = recordMaps;
        return this;
    }
}

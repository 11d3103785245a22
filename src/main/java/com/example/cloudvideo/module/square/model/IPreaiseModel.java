/*
 * Model requests for praising, cancelling a praise and loading the praise list. These void methods
 * are driven by PreaisePresenter.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IPreaiseModel {
    void praiseToServer(Map<String, String> params);
    void canclePraiseToServer(Map<String, String> params);
    void getPraiseListByServer(Map<String, String> parms);
}

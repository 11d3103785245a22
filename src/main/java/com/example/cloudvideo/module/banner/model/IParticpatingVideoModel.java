/*
 * Model contract for requesting participating-video info and a list of them, each driven by a map
 * of request parameters.
 */
package com.example.cloudvideo.module.banner.model;

import java.util.Map;

public interface IParticpatingVideoModel {
    void getParticpatingVideoInfo(Map<String, String> choseBack);
    void getParticpatingVideoListSuccess(Map<String, String> choseBack);
}

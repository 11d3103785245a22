/*
 * Declares one void request taking a url, a parameter map and an int type.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IFansModel {
    void getFansByServer(String url, Map<String, String> map, int type);
}

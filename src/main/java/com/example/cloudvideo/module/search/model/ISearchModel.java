/*
 * Search requests a model must serve, each driven by a string parameter map: results, hot words,
 * suggestions, users and videos.
 */
package com.example.cloudvideo.module.search.model;

import java.util.Map;

public interface ISearchModel {
    void getSearchResultServer(Map<String, String> map);
    void getFindHotSearchWords(Map<String, String> map);
    void getSearchSuggestByServer(Map<String, String> map);
    void getSearchUserServer(Map<String, String> map);
    void getSearchVideoServer(Map<String, String> map);
}

/*
 * Declares two void server requests whose only input is a string parameter map.
 */
package com.example.cloudvideo.module.my.model;

import java.util.Map;

public interface IMyArenaModel {
    void getMyCompetitiontByServer(Map<String, String> map);

    void getMyTopicByServer(Map<String, String> map);
}

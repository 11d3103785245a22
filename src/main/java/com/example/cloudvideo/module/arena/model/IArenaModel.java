/*
 * Model requests used by ArenaPresenter; all return void and take a string parameter map, and
 * bangDingWXToServer also takes an openId.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface IArenaModel {
     void getAreanaInfoByServer(Map<String,String> params);
     void getHongBaoStatusByServer(Map<String,String> params);
     void getHongBaoByServer(Map<String,String> params);
     void bangDingWXToServer(Map<String,String> params,String openId);
}

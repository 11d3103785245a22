/*
 * Two void model requests used by InviteDaLeiPresenter, each taking a string parameter map.
 */
package com.example.cloudvideo.module.arena.model;

import java.util.Map;

public interface IInviteDaLeiModel {
     void getInviteDaLeiListBySerVer(Map<String,String> params);
     void getInviteDaLeiBySerVer(Map<String,String> params);
}

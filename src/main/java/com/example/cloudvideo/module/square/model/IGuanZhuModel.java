/*
 * Model requests for guanZhu and its cancellation; each takes a string parameter map and returns
 * nothing.
 */
package com.example.cloudvideo.module.square.model;

import java.util.Map;

public interface IGuanZhuModel
{
    void guanZhuUserToServer(Map<String, String> params);
    void cancleGuanZhuUserToServer(Map<String, String> params);
}

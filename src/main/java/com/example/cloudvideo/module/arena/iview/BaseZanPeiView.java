/*
 * Defines the callbacks for zan and pei actions and their cancellations. The two non-cancel
 * methods receive the raw server string.
 */
package com.example.cloudvideo.module.arena.iview;

import com.example.cloudvideo.base.BaseView;

public interface BaseZanPeiView extends BaseView {
	void zanToServerSuccess(String resultString);
   
    /**
     * The cancel callbacks take no arguments because no result is passed along.
     */
    void cancelZanServerSuccess();
   
    void peiToServerSuccess(String resultString);
    
    void cancelPeiServerSuccess();
}

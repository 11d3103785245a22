/*
 * View callbacks reporting that guanZhu or its cancellation succeeded.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;

public interface BaseGuanZhuView extends BaseView
{
    void guanZhuSuccess();

    void cancleGuanZhuSuccess();
}

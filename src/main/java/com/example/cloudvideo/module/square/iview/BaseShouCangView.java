/*
 * View callbacks reporting that shouCang or its cancellation succeeded.
 */
package com.example.cloudvideo.module.square.iview;

import com.example.cloudvideo.base.BaseView;

public interface BaseShouCangView extends BaseView
{
    void shouCangSuccess();

    void cancleShouCangSuccess();
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.RenderEditService (not served): the interface RenderEditServiceImpl
 * implements.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.project.UIEditorPage;

public interface RenderEditService {

    int getRenderWidth();

    int getRenderHeight();

    void setDisplayWidth(int width);

    void setDisplayHeight(int height);

    void setRenderPrimaryAudioWeight(float weight);

    float getRenderPrimaryAudioWeight();

    int getRenderRotation();

    UIEditorPage getActiveRenderMode();

    void setActiveRenderMode(UIEditorPage page);

    boolean isRenderReady();

    boolean isAllModeSupport();

    boolean isFilterSupport();

    boolean isMvSupport();

    boolean isMusicSupport();

    boolean isOverlaySupport();
}

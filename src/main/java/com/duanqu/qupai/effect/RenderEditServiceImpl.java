/*
 * Answers render queries by delegating to the project client and timeline, and turns the latest
 * change bits into feature checks. ProjectClientDelegate pushes those bits in through
 * updateRenderMode.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.editor.ProjectClient;
import com.duanqu.qupai.project.UIEditorPage;

class RenderEditServiceImpl implements RenderEditService {
    @Override
    public int getRenderWidth() {
        return client.getVideoWidth();
    }

    @Override
    public int getRenderHeight() {
        return client.getVideoHeight();
    }

    @Override
    public void setDisplayWidth(int width) {
        timeline.setDisplayWidth(width);
    }

    @Override
    public void setDisplayHeight(int height) {
        timeline.setDisplayHeight(height);
    }

    @Override
    public void setRenderPrimaryAudioWeight(float weight) {
        client.setPrimaryAudioWeight(weight);
    }

    @Override
    public float getRenderPrimaryAudioWeight() {
       return  client.getResolvedPrimaryAudioVolume() ;
    }

    @Override
    public int getRenderRotation() {
        return client.getProject().getRotation();
    }

    @Override
    public UIEditorPage getActiveRenderMode() {
        return client.getActiveEditorPage();
    }

    @Override
    public void setActiveRenderMode( UIEditorPage page) {
        client.setActiveEditorPage(page);
    }

    @Override
    public boolean isRenderReady() {
        return client.hasProject();
    }

    RenderEditServiceImpl(ProjectClient client , Timeline timeline){
        this.client = client ;
        this.timeline = timeline ;
        // Integer.MAX_VALUE stands for all modes until the first update; because every one of its
        // low bits is set, each isXSupport check also returns true.
        currentMode = Integer.MAX_VALUE ;
    }

    public void updateRenderMode(int mode){
        currentMode = mode ;
    }

    @Override
    public boolean isAllModeSupport() {
        return currentMode == Integer.MAX_VALUE;
    }

    /**
     * Each feature is one bit: 0x2 music, 0x4 filter, 0x8 mv, 0x10 overlay. Example: mode 0x6
     * gives filter true, music true, mv false, overlay false and isAllModeSupport false.
     */
    @Override
    public boolean isFilterSupport() {
        return (currentMode & 0x4) !=0 ;
    }

    @Override
    public boolean isMvSupport() {
        return (currentMode  & 0x8) !=0 ;
    }

    @Override
    public boolean isMusicSupport() {
        return (currentMode  & 0x2) !=0 ;
    }

    @Override
    public boolean isOverlaySupport() {
        return (currentMode  & 0x10) !=0 ;
    }

    private ProjectClient client ;
    private Timeline timeline ;
    private int currentMode ;
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.project.UIEditorPage (not served): the editor page (which effect is edited).
 */
package com.duanqu.qupai.project;

public enum UIEditorPage {
    FILTER_EFFECT,
    AUDIO_MIX,
    MV,
    OVERLAY
}

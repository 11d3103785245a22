/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.VideoTimelineEditService (not served): the timeline part of the
 * editor service.
 */
package com.duanqu.qupai.effect;

public interface VideoTimelineEditService {

    interface ProgressChangeListener {
        void onProgressChangeListener(long progress);
    }

    interface OverlayTimeEditChange {
        void onOverlayTimeEditChange(boolean isEditing);
    }

    long getTimelineQuantumStart();

    long getTimelineQuantumEnd();

    long getTimelineQuantumDuration();

    long getTimelineDuration();

    long getTimelineProgress();

    void setTimelineProgress(long progress);

    void setVideoProgressChangeListener(ProgressChangeListener listener);

    void setOnOverlayTimeEditChangeListener(OverlayTimeEditChange listener);
}

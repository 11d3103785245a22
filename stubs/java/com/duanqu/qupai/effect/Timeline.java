/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.Timeline (not served). Plain stand-in: the editor timeline's state
 * (ms) with the property events the effect code listens for.
 */
package com.duanqu.qupai.effect;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;

class Timeline {

    private PropertyChangeSupport support = new PropertyChangeSupport(this);
    private final List<EditBarData> editBars = new ArrayList<EditBarData>();
    private EditBarData currentEditBar;
    private long progress;
    private long duration;
    private long quantumDuration;
    private long quantumStart;
    private long quantumEnd;
    private boolean videoPlayPaused = true;
    private int thumbnailLengthOneshot;
    private int displayWidth;
    private int displayHeight;

    void addPropertyChangeListener(String name, PropertyChangeListener listener) {
        support.addPropertyChangeListener(name, listener);
    }

    void removePropertyChangeListener(String name, PropertyChangeListener listener) {
        support.removePropertyChangeListener(name, listener);
    }

    void clearPropertyListener() {
        support = new PropertyChangeSupport(this);
    }

    long getProgress() {
        return progress;
    }

    void setProgress(long progress) {
        long old = this.progress;
        this.progress = progress;
        support.firePropertyChange("cursor_progress", Long.valueOf(old), Long.valueOf(progress));
    }

    long getDuration() {
        return duration;
    }

    void setDuration(long duration) {
        this.duration = duration;
    }

    long getQuantumDuration() {
        return quantumDuration;
    }

    void setQuantumDuration(long quantumDuration) {
        this.quantumDuration = quantumDuration;
    }

    long getQuantumStart() {
        return quantumStart;
    }

    long getQuantumEnd() {
        return quantumEnd;
    }

    void setQuantumStartAndEnd(long start, long end) {
        quantumStart = start;
        quantumEnd = end;
        support.firePropertyChange("change_timeline_quantum", null, Long.valueOf(start));
    }

    boolean isVideoPlayPaused() {
        return videoPlayPaused;
    }

    void setVideoPlayPaused(boolean paused) {
        boolean old = videoPlayPaused;
        videoPlayPaused = paused;
        support.firePropertyChange("pause_or_play", !old, !paused);
    }

    void setIsOnEditing(boolean editing) {
        support.firePropertyChange("timeline_editing", null, Boolean.valueOf(editing));
    }

    void setIsOnOverlayTab(boolean onTab) {
        support.firePropertyChange("timeline_overlay_edit", null, Boolean.valueOf(onTab));
    }

    int getThumbnailLengthOneshot() {
        return thumbnailLengthOneshot;
    }

    void setThumbnailLengthOneshot(int length) {
        thumbnailLengthOneshot = length;
    }

    int getDisplayWidth() {
        return displayWidth;
    }

    void setDisplayWidth(int width) {
        displayWidth = width;
    }

    int getDisplayHeight() {
        return displayHeight;
    }

    void setDisplayHeight(int height) {
        displayHeight = height;
    }

    List<EditBarData> getEditBarDataList() {
        return editBars;
    }

    void addEditbar2Timeline(EditBarData data) {
        editBars.add(data);
        support.firePropertyChange("add_edit_item", null, data);
    }

    void removeEditbarFromTimeline(int id) {
        for (EditBarData data : editBars) {
            if (data.getId() == id) {
                editBars.remove(data);
                if (currentEditBar == data) {
                    currentEditBar = null;
                }
                support.firePropertyChange("remove_edit_item", null, data);
                return;
            }
        }
    }

    void setCurrentEditOverlayIndex(EditBarData data) {
        currentEditBar = data;
    }

    EditBarData getCurrentEditOverlay() {
        return currentEditBar;
    }
}

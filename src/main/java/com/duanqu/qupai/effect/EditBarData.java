/*
 * Holds the time range and edit flags of one bar on an edit timeline and publishes changes as
 * java.beans property events. Listeners register per event name. setStartAndEnd,
 * setStartOrEndEditing, setIsVisible and setIsInEditing fire events, while duration, id, expand
 * and the min/max bounds are plain fields that notify nobody. PropertyChangeSupport drops an event
 * whose old and new values are equal, so setting a flag to its current value is silent.
 * clearPropertyListener detaches every listener at once.
 */
package com.duanqu.qupai.effect;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class EditBarData {

    public static final String EVENT_TIMELINE_EDIT_START = "edit_start";

    public static final String EVENT_TIMELINE_EDIT_DURATION_CHANGE = "edit_duration_change";

    public static final String EVENT_TIMELINE_EDIT_DURATION_CHANGE_EXTEND = "edit_duration_change_extend";

    public static final String EVENT_TIMELINE_EDIT_DURATION_CHANGE_POSITION = "edit_duration_change_position";

    public static final String EVENT_TIMELINE_EDIT_RESET = "edit_reset";

    public static final String EVENT_TIMELINE_EDIT_VISIBLE = "edit_visible";

    /**
     * Built with this object as the event source, so each event a listener receives carries this
     * EditBarData.
     */
    private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

    private long startTime;

    private long endTime;

    private long duration;

    /**
     * Starts true, so the first call with false fires an edit_start event, while a first call with
     * true is dropped as unchanged.
     */
    private boolean startOrEndEditing = true;

    private int id;

    private boolean isVisible;

    private boolean isInEditing;

    private boolean expand;

    private long minTime;

    private long maxTime;

    public void setStartAndEnd(long startTime, long endTime) {
        long preStartTime = getStartTime();
        long preEndTime = getEndTime();
        this.startTime = startTime;
        this.endTime = endTime;
        // Only one side is reported even when both change: the end pair if the start is unchanged,
        // otherwise the start pair. Example: start 100 to 100 and end 500 to 800 fires old 500,
        // new 800, while start 100 to 200 and end 500 to 800 fires old 100, new 200.
        if (startTime != preStartTime || endTime != preEndTime) {
            long old = startTime == preStartTime ? preEndTime : preStartTime;
            long news = startTime == preStartTime ? endTime : startTime;
            firePropertyChange(EVENT_TIMELINE_EDIT_DURATION_CHANGE, old, news);
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public boolean isStartOrEndEditing() {
        return startOrEndEditing;
    }

    public void setStartOrEndEditing(boolean startOrEndEditing) {
        boolean preStart = isStartOrEndEditing();
        this.startOrEndEditing = startOrEndEditing;
        firePropertyChange(EVENT_TIMELINE_EDIT_START, preStart, startOrEndEditing);
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setIsVisible(boolean isVisible) {
        boolean preVisible = isVisible();
        this.isVisible = isVisible;
        firePropertyChange(EVENT_TIMELINE_EDIT_VISIBLE, preVisible, isVisible);
    }

    public boolean isInEditing() {
        return isInEditing;
    }

    public void setIsInEditing(boolean isInEditing) {
        boolean preEditing = isInEditing();
        this.isInEditing = isInEditing;
        // Editing-state changes go out under the edit_reset name, so listeners for that event hear
        // both entering and leaving editing.
        firePropertyChange(EVENT_TIMELINE_EDIT_RESET, preEditing, isInEditing);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public long getMinTime() {
        return minTime;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public long getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(long maxTime) {
        this.maxTime = maxTime;
    }

    public void addPropertyChangeListener(String filedName, PropertyChangeListener listener) {
        propertyChangeSupport.addPropertyChangeListener(filedName, listener);
    }

    public void removePropertyChangeListener(String filedName, PropertyChangeListener listener) {
        propertyChangeSupport.removePropertyChangeListener(filedName, listener);
    }

    private void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    public void clearPropertyListener() {
        // The returned array also holds per-name registrations as proxies, and removing a proxy
        // detaches the named listener, so both kinds are cleared.
        PropertyChangeListener[] ls = propertyChangeSupport.getPropertyChangeListeners();
        for (PropertyChangeListener p : ls) {
            propertyChangeSupport.removePropertyChangeListener(p);
        }
    }
}

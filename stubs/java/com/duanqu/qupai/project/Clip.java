/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.project.Clip (not served). Plain stand-in: one recorded part (its file
 * path, state and length) as RecordView and ClipManager use it.
 */
package com.duanqu.qupai.project;

public class Clip {

    public enum State {
        READY,
        RECORDING,
        COMPLETED
    }

    private String path;
    private State state = State.READY;
    private long durationNano;

    public Clip(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public long getDurationNano() {
        return durationNano;
    }

    public void setDurationNano(long durationNano) {
        this.durationNano = durationNano;
    }
}

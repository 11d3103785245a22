/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.recorder.AudioWriter (not served). Plain stand-in for the native audio
 * encoder: it keeps its settings and writes nothing (length stays 0).
 */
package com.duanqu.qupai.recorder;

public class AudioWriter {

    private final String encoder;
    private int sampleRate;
    private int channelCount;

    public AudioWriter(String encoder) {
        this.encoder = encoder;
    }

    public void configure(int sampleRate, int channelCount) {
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }

    public void writeEOS() {
    }

    public long getDurationMilli() {
        return 0;
    }
}

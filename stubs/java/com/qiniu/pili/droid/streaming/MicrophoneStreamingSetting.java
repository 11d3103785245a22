/*
 * Stand-in for Qiniu streaming's MicrophoneStreamingSetting (plain stand-in): the microphone
 * options handed to MediaStreamingManager.prepare(); nothing is recorded.
 */
package com.qiniu.pili.droid.streaming;

public class MicrophoneStreamingSetting {
    private boolean bluetoothSCOEnabled;

    public MicrophoneStreamingSetting setBluetoothSCOEnabled(boolean enabled) {
        bluetoothSCOEnabled = enabled;
        return this;
    }
}

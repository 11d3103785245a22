/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.player.play.AnimationPlayer (not served): only its video-time interface is used.
 */
package com.duanqu.qupai.player.play;

public class AnimationPlayer {

    public interface VideoPlay {
        long getTime();
    }
}

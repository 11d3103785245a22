/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.player.play.Clock (not served): a time source for overlay animations.
 */
package com.duanqu.qupai.player.play;

public interface Clock {

    long getTime();
}

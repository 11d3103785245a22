/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.orch.SoundProjectFactory (not served): only its options class is used.
 */
package com.duanqu.qupai.orch;

public class SoundProjectFactory {

    public static class SoundOptions {
    }
}

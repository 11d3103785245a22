/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.project.UIMode (not served): the editor mode a project is saved in.
 */
package com.duanqu.qupai.project;

public enum UIMode {
    RECORDER,
    EDITOR
}

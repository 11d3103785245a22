/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.project.Project (not served). Plain stand-in: a project file and the few
 * properties the editor reads; its clips are not parsed (no native editor here), so its length is 0.
 */
package com.duanqu.qupai.project;

import android.net.Uri;

import java.io.File;

public class Project {

    private File projectDir;
    private File projectFile;
    private long durationNano;
    private int canvasWidth = 480;
    private int canvasHeight = 480;
    private int rotation;
    private int generatorMask;

    public void setProjectDir(File dir, File file) {
        this.projectDir = dir;
        this.projectFile = file;
    }

    public Uri getUri() {
        return projectFile == null ? null : Uri.fromFile(projectFile);
    }

    public long getDurationNano() {
        return durationNano;
    }

    public int getCanvasWidth() {
        return canvasWidth;
    }

    public int getCanvasHeight() {
        return canvasHeight;
    }

    public int getRotation() {
        return rotation;
    }

    public int getGeneratorMask() {
        return generatorMask;
    }
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.project.ProjectUtil (not served). Plain stand-in: a project that exists on
 * disk is opened as an empty Project (its content is for the native editor); a missing file gives null.
 */
package com.duanqu.qupai.project;

import com.duanqu.qupai.json.JSONSupport;

import java.io.File;

public class ProjectUtil {

    public static Project readProject(File file, JSONSupport json) {
        if (file == null || !file.isFile()) {
            return null;
        }
        return new Project();
    }
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.project.ProjectConnection (not served). Plain stand-in: holds the open
 * project and its workspace; saving writes nothing.
 */
package com.duanqu.qupai.project;

import java.io.File;

public class ProjectConnection {

    private final File workspace;
    private Project project;

    public ProjectConnection(File workspace) {
        this.workspace = workspace;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    public Project getProject() {
        return project;
    }

    public void saveProject(UIMode mode) {
    }
}

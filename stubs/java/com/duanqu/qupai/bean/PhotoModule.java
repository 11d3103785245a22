/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.bean.PhotoModule (not served): one photo of a photo movie.
 */
package com.duanqu.qupai.bean;

public class PhotoModule {

    private String photoPath;
    private int width;
    private int height;

    public PhotoModule(String photoPath, int width, int height) {
        this.photoPath = photoPath;
        this.width = width;
        this.height = height;
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

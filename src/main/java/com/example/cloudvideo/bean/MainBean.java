/*
 * Carries a position, an int tag, a title, a data id and two flags (refresh and exit) as one
 * value. Because it implements Serializable, it can be written out with standard Java
 * serialization, for example to place it in an Android Intent or Bundle. All members are plain
 * accessors.
 */
package com.example.cloudvideo.bean;

import java.io.Serializable;

public class MainBean implements Serializable{
    /**
     * Explicitly false, the same as Java's default, so a fresh bean never asks for a refresh until
     * setRefresh(true) is called.
     */
    private boolean isRefresh=false;
    private int position;
    private int intTag;
    private String strTitle;
    private int dataId;
    public boolean isRefresh() {
        return isRefresh;
    }

    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getIntTag() {
        return intTag;
    }

    public void setIntTag(int intTag) {
        this.intTag = intTag;
    }

    public String getStrTitle() {
        return strTitle;
    }

    public void setStrTitle(String strTitle) {
        this.strTitle = strTitle;
    }

    public int getDataId() {
        return dataId;
    }

    public void setDataId(int dataId) {
        this.dataId = dataId;
    }

    /**
     * Declared at the bottom but behaves like the other fields; it starts false until
     * setExite(true) is called.
     */
    private boolean isExite=false;
    public boolean isExite() {
        return isExite;
    }

    public void setExite(boolean exite) {
        isExite = exite;
    }
}

/*
 * LitePal model that stores, per userId, four boolean flags (isWeiBo, isPYQ, isQQZone, isDouBan);
 * extending DataSupport gives it LitePal's save, update and query methods, and each private field
 * maps to a column.
 */
package com.example.cloudvideo.db;

import org.litepal.crud.DataSupport;

public class TongBuFenXiangDB extends DataSupport{
    /**
     * LitePal treats a field named id as the row's primary key, so this value comes from the
     * database once the row is saved.
     */
    private int id;
    private String userId;
    private boolean isWeiBo;
    private boolean isPYQ;
    private boolean isQQZone;
    private boolean isDouBan;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public boolean isWeiBo() {
        return isWeiBo;
    }

    public void setWeiBo(boolean weiBo) {
        isWeiBo = weiBo;
    }

    public boolean isPYQ() {
        return isPYQ;
    }

    public void setPYQ(boolean PYQ) {
        isPYQ = PYQ;
    }

    public boolean isDouBan() {
        return isDouBan;
    }

    public void setDouBan(boolean douBan) {
        isDouBan = douBan;
    }

    public boolean isQQZone() {
        return isQQZone;
    }

    public void setQQZone(boolean QQZone) {
        isQQZone = QQZone;
    }
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.asset.AssetID (not served). Plain stand-in: names one asset (type, id).
 */
package com.duanqu.qupai.asset;

public class AssetID {

    public final int type;
    public final int id;

    public AssetID(int type, int id) {
        this.type = type;
        this.id = id;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof AssetID)) {
            return false;
        }
        AssetID other = (AssetID) o;
        return type == other.type && id == other.id;
    }

    @Override
    public int hashCode() {
        return type * 31 + id;
    }
}

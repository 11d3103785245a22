/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.asset.AssetInfo (not served): the asset fields the effect code reads.
 */
package com.duanqu.qupai.asset;

public interface AssetInfo {

    AssetID getAssetID();

    long getID();

    int getType();

    int getFontType();

    String getContentURIString();
}

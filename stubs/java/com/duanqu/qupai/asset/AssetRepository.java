/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.asset.AssetRepository (not served): resolves an asset id to its info.
 */
package com.duanqu.qupai.asset;

public interface AssetRepository {

    AssetInfo resolveAsset(AssetID id);
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.UnsupportEffectService (not served). Real work: the service given for
 * an effect the licence does not cover; every use is refused with EFFECTNOTPAY.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;

class UnsupportEffectService implements EffectService {

    @Override
    public int useEffect(AssetID assetID) {
        return EFFECTNOTPAY;
    }

    @Override
    public int useEffect(AssetInfo assetInfo) {
        return EFFECTNOTPAY;
    }

    @Override
    public int useEffect(OverlayUIConfig overlayUIConfig) {
        return EFFECTNOTPAY;
    }

    @Override
    public int useEffect(AssetID asset, boolean isFilter) {
        return EFFECTNOTPAY;
    }

    @Override
    public AssetID getActivedEffect() {
        return null;
    }

    @Override
    public void changeEffectRenderMode(boolean autoMode) {
    }

    @Override
    public void setOverlayManager(OverlaysManage manager) {
    }
}

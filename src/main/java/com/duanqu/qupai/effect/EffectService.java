/*
 * Declares the contract for applying one kind of editing effect and reading back the active one;
 * each useEffect overload reports its outcome as one of the int status codes below rather than by
 * throwing.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;

public interface EffectService {
    /**
     * 不可用
     */
    int EFFECTNOTPAY = -1;
    /**
     * 失败
     */
    int EFFECTUSEFAILED = 0;
    /**
     * 成功
     */
    int EFFECTUSESUCCESS = 1;
    /**
     * 无对应素材
     */
    int EFFECTNORESOURCE = 2;
    /**
     * 未能覆盖
     */
    int EFFECTUSENOTOVERRIDE = 3;

    int useEffect(AssetID assetID);

    int useEffect(AssetInfo assetInfo);

    int useEffect(OverlayUIConfig overlayUIConfig);

    int useEffect(AssetID asset, boolean isFilter);

    AssetID getActivedEffect();

    void changeEffectRenderMode(boolean autoMode);

    void setOverlayManager(OverlaysManage manager);
}

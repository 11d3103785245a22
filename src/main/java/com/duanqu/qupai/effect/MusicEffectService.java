/*
 * Applies a music asset through useMusic, passing isFilter along, and reports the id of the
 * client's resolved audio mix as active, or null when none is resolved.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;
import com.duanqu.qupai.editor.ProjectClient;

class MusicEffectService extends SimpleEffectService {
    MusicEffectService(ProjectClient client) {
        super(client);
    }

    @Override
    public int useEffect(AssetID asset, boolean isFilter) {
        return useMusic(asset, isFilter)?SimpleEffectService.EFFECTUSESUCCESS:SimpleEffectService.EFFECTUSEFAILED;
    }

    @Override
    public AssetID getActivedEffect() {
        AssetInfo ai = client.getResolvedAudioMix();
        return ai == null ? null : ai.getAssetID();
    }
}

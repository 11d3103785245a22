/*
 * Applies a filter asset through useFliter, mapping its boolean to the success or failure code and
 * ignoring isFilter, and reports the client's color effect as active.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.editor.ProjectClient;

class FliterEffectService extends SimpleEffectService {
    FliterEffectService(ProjectClient client) {
        super(client);
    }

    @Override
    public int useEffect(AssetID asset, boolean isFilter) {
        return useFliter(asset)?SimpleEffectService.EFFECTUSESUCCESS:SimpleEffectService.EFFECTUSEFAILED;
    }

    @Override
    public AssetID getActivedEffect() {
        return client.getColorEffect();
    }
}

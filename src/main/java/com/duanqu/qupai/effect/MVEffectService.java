/*
 * Applies an MV asset after checking that its files exist on disk, choosing the folder variant
 * that fits the canvas's width-to-height ratio, and reports the client's current MV as active.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.editor.ProjectClient;
import com.duanqu.qupai.utils.ScaleTypeUtils;

import java.io.File;

class MVEffectService extends SimpleEffectService {
    MVEffectService(ProjectClient client) {
        super(client);
    }

    @Override
    public int useEffect(AssetID asset, boolean isFilter) {
        String response = ScaleTypeUtils.getFolderFromScaleType(1.0f * client.getProject().getCanvasWidth() / client.getProject().getCanvasHeight());
        int result = EFFECTUSEFAILED;
        if(asset != null) {
            String mvPath = client.getSceneFactory().getClient().resolveAsset(asset);
            if (mvPath == null) {
                result = EFFECTNORESOURCE;
                return result;
            } else {
                if (mvPath.startsWith("file://")) {
                    // pick the folder variant matching the canvas aspect ratio
                    if (mvPath.contains("/folder")) {
                        mvPath = mvPath.substring(0, mvPath.indexOf("/folder")) + "/folder" + response;
                    }
                    File file = new File(mvPath.replace("file://", ""));
                    if (!file.exists()) {
                        result = EFFECTNORESOURCE;
                        return result;
                    }
                }
            }
        }
        // A null asset skips resolution and goes to useMV as is.
        if(useMV(asset, isFilter)){
            result = EFFECTUSESUCCESS;
        }

        return result;
    }

    @Override
    public AssetID getActivedEffect() {
        return client.getVideoMV();
    }
}

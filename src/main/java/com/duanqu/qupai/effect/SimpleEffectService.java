/*
 * Minimal effect service. Its useEffect overloads all lead to useEffect(AssetID, boolean), which
 * only returns -1, and a null AssetInfo passes a null id. The package-level helpers do the actual
 * project edits: they set the color effect, MV or audio mix on the client and commit.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;
import com.duanqu.qupai.editor.ProjectClient;

class SimpleEffectService implements EffectService {
    SimpleEffectService (ProjectClient client) {
        this.client = client;
    }
    protected ProjectClient client;

    @Override
    public int useEffect(AssetInfo info) {
        return useEffect(info, false);
    }

    public int useEffect(AssetInfo info, boolean replace_given) {
        return useEffect(info == null ? null : info.getAssetID(), replace_given);
    }

    @Override
    public int useEffect(AssetID id, boolean replace_given) {
        return -1;
    }
    @Override
    public int useEffect(AssetID id) {
        return  useEffect(id , false) ;
    }

    @Override
    public int useEffect(OverlayUIConfig config) {
        return -1;
    }

    @Override
    public void changeEffectRenderMode(boolean isUIRender) {

    }
    @Override
    public void setOverlayManager(OverlaysManage overlayManage) {

    }

    @Override
    public AssetID getActivedEffect() {
        return null;
    }

    boolean useFliter(AssetID fid) {
        client.setColorEffect(fid);
        return true;
    }

    /**
     * A null id clears the MV whether or not the project is dubbed. A non-null id is applied only
     * when replacement is allowed or there is no dubbing, and the dubbing track is removed first.
     * Otherwise nothing changes and false is returned.
     */
    boolean useMV(AssetID mvid, boolean replace_given) {
        boolean applied = true;

        if (mvid == null) {
            client.setMV(null);
            client.commit();
        } else if (replace_given || !client.isDubbed()) {
            client.removeDubbingTrack();
            client.setMV(mvid);
            client.commit();
        } else {
            applied = false;
        }

        return applied;
    }

    boolean useMusic(AssetID id, boolean replace_given) {

        boolean applied;

        // A null id clears the audio mix and leaves any dubbing track in place. A new track
        // removes dubbing only when replacement is allowed or the project is not dubbed.
        if (id == null || replace_given || !client.isDubbed()) {
            if (id != null) {
                client.removeDubbingTrack();
            }

            client.setAudioMix(id);
            client.commit();

            applied = true;
        } else {
            applied = false;
        }

        return applied;
    }
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.editor.ProjectClient (not served). Plain stand-in for the native editor's
 * project: it keeps the chosen filter, music, MV, overlays and audio settings and tells its listener
 * on commit; no scene or sound is rendered (the JSON it gives is empty).
 */
package com.duanqu.qupai.editor;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;
import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.orch.android.SoundProjectFactoryClient;
import com.duanqu.qupai.project.DIYOverlayDescriptor;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.ProjectConnection;
import com.duanqu.qupai.project.UIEditorPage;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.SceneFactoryClient;

import java.util.ArrayList;
import java.util.List;

public class ProjectClient {

    public interface OnChangeListener {
        void onChange(ProjectClient client, int bits);
    }

    private final ProjectConnection connection;
    private final AssetRepository repository;
    private final SceneFactory sceneFactory;
    private OnChangeListener listener;
    private long durationLimit;
    private int videoFramerate;
    private boolean silence;
    private boolean dubbed;
    private float primaryAudioWeight = 1f;
    private AssetID colorEffect;
    private AssetID mv;
    private AssetID audioMix;
    private UIEditorPage activePage;
    private List<DIYOverlayDescriptor> overlays = new ArrayList<DIYOverlayDescriptor>();

    public ProjectClient(ProjectConnection connection, AssetRepository repository, SceneFactoryClient sceneClient,
                         SoundProjectFactoryClient soundClient, JSONSupport json) {
        this.connection = connection;
        this.repository = repository;
        this.sceneFactory = new SceneFactory(sceneClient);
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }

    public Project getProject() {
        return connection.getProject();
    }

    public boolean hasProject() {
        return connection.getProject() != null;
    }

    public SceneFactory getSceneFactory() {
        return sceneFactory;
    }

    public void setDurationLimit(long nano) {
        durationLimit = nano;
    }

    public void setVideoFramerate(int framerate) {
        videoFramerate = framerate;
    }

    public int getVideoWidth() {
        return hasProject() ? getProject().getCanvasWidth() : 0;
    }

    public int getVideoHeight() {
        return hasProject() ? getProject().getCanvasHeight() : 0;
    }

    public boolean isSilence() {
        return silence;
    }

    public void setSilence(boolean silence) {
        this.silence = silence;
    }

    public boolean isDubbed() {
        return dubbed;
    }

    public void removeDubbingTrack() {
        dubbed = false;
    }

    public AssetID getColorEffect() {
        return colorEffect;
    }

    public void setColorEffect(AssetID id) {
        colorEffect = id;
    }

    public AssetID getVideoMV() {
        return mv;
    }

    public void setMV(AssetID id) {
        mv = id;
    }

    public void setAudioMix(AssetID id) {
        audioMix = id;
    }

    public AssetInfo getResolvedAudioMix() {
        return audioMix == null || repository == null ? null : repository.resolveAsset(audioMix);
    }

    public void setPrimaryAudioWeight(float weight) {
        primaryAudioWeight = weight;
    }

    public float getResolvedPrimaryAudioVolume() {
        return primaryAudioWeight;
    }

    public UIEditorPage getActiveEditorPage() {
        return activePage;
    }

    public void setActiveEditorPage(UIEditorPage page) {
        activePage = page;
    }

    public List<DIYOverlayDescriptor> getDIYOverlays() {
        return overlays;
    }

    public void setDIYOverlays(List<DIYOverlayDescriptor> list) {
        overlays = list;
    }

    /**
     * 通知监听者项目已变；没有原生编辑器，变化位为 0（无可渲染的效果）。
     */
    public void commit() {
        if (listener != null) {
            listener.onChange(this, 0);
        }
    }

    public SceneFactory.SceneOptions newSceneOptions() {
        return new SceneFactory.SceneOptions();
    }

    public SoundProjectFactory.SoundOptions newSoundOptions() {
        return new SoundProjectFactory.SoundOptions();
    }

    public String getSceneJSON(SceneFactory.SceneOptions options) {
        return "{}";
    }

    public String getSoundJSON(SoundProjectFactory.SoundOptions options) {
        return "{}";
    }

    public String getBaseURL() {
        return null;
    }

    public void onStart() {
    }

    public void onDestroy() {
        listener = null;
    }
}

/*
 * Builds and wires the editing session for one project file. The constructor reads the project and
 * creates the project client, stage host, player, timeline, thumbnail fetcher, render edit service
 * and effect manager, then links them through callbacks. Player progress arrives in nanoseconds
 * and is stored on the timeline in milliseconds, and timeline property events are forwarded to at
 * most one listener of each kind. The same object is returned as the editor, the player and the
 * timeline edit service. Lifecycle calls go in order: onStart registers the render listener that
 * sizes the timeline, onResume replays it and starts the player, and onPause and onDestroy tear
 * things down.
 */
package com.duanqu.qupai.effect;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.SurfaceHolder;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.editor.ProjectClient;
import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.media.TimeUnitUtil;
import com.duanqu.qupai.media.android.ProjectPlayer;
import com.duanqu.qupai.media.android.ProjectPlayerControl;
import com.duanqu.qupai.orch.SoundProjectFactory;
import com.duanqu.qupai.orch.android.SoundProjectFactoryClient;
import com.duanqu.qupai.project.Project;
import com.duanqu.qupai.project.ProjectConnection;
import com.duanqu.qupai.project.ProjectUtil;
import com.duanqu.qupai.project.UIMode;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.stage.android.BitmapGenerator;
import com.duanqu.qupai.stage.android.BitmapLoader;
import com.duanqu.qupai.stage.android.SceneFactoryClient;
import com.duanqu.qupai.stage.android.StageHost;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.concurrent.TimeUnit;

class EditorServiceImpl implements EditorService, Player, VideoTimelineEditService {

    /**
     * Plays the scene and sound content built in updatePlayer; its progress callback drives the
     * timeline.
     */
    private ProjectPlayerControl _Player;

    /**
     * Each listener slot holds one callback; a setter replaces the previous one, and null means
     * events are not forwarded.
     */
    private VideoTimelineEditService.ProgressChangeListener progressChangeListener;

    private VideoTimelineEditService.OverlayTimeEditChange onOverlayTimeEditChangeListener;

    private Player.OnPlayStateChangeListener playStateChangeListener;

    private Player.OnProgressChangeListener playerProgressChangeListener;

    private ProjectClient _Client;

    private ProjectConnection _ProjectConnection;

    private ProjectClientDelegate _ClientDelegate;

    private Timeline timeline;

    private ThumbnailFetcherImpl thumbnailFetcher;

    private RenderEditService renderEditService;

    private EffectServiceManager effectServiceManager;

    /**
     * Cache of effect services keyed by type, filled lazily by getEffectUseService.
     */
    private SparseArray<EffectService> effectServiceArray = new SparseArray<EffectService>();

    EditorServiceImpl(Context context,
                      VideoSessionClient client,
                      EditorUIConfig editorConfig, String projectPath) {
        Log.d("SERVICE", "created");
        final AssetRepository dataProvider = client.getAssetRepository();
        // A null config is replaced by builder defaults, so the quantum duration used by the
        // timeline is always available.
        final EditorUIConfig uiConfig = editorConfig == null ? new EditorUIConfig.EditorUIConfigBuilder().build() : editorConfig;

        _ProjectConnection = new ProjectConnection(client.createWorkspace(context));

        final SceneFactoryClient sceneFactoryClient = new SceneFactoryClient(context, dataProvider, client.getJSONSupport());

        final SoundProjectFactoryClient soundFactoryClient = new SoundProjectFactoryClient(dataProvider);

        // Bitmap resolvers are added in this order: the loader first, then the generator sized to
        // the project's video width.
        StageHost stageHost = new StageHost.Builder()
            .addBitmapResolver(new BitmapLoader(context))
            .addBitmapResolver(new BitmapGenerator(sceneFactoryClient, client.getProjectOptions().videoWidth))
            .get();

        File projectFile = new File(projectPath);
        Project mProject = ProjectUtil.readProject(projectFile, client.getJSONSupport());
        // The directory and the duration limit are set only when the file was read.
        if (mProject != null)
            mProject.setProjectDir(projectFile.getParentFile(), projectFile);
        // The connection is given the read result even when it is null.
        _ProjectConnection.setProject(mProject);

        _Client = new ProjectClient(_ProjectConnection,
            dataProvider, sceneFactoryClient, soundFactoryClient, client.getJSONSupport());
        if (mProject != null)
            _Client.setDurationLimit(mProject.getDurationNano());
        _Client.setVideoFramerate(client.getProjectOptions().videoFrameRate);
        timeline = new Timeline();
        // The quantum is the width of the time window kept around the cursor and around zero once
        // the timeline duration is known.
        timeline.setQuantumDuration(uiConfig.getDurationOneshot());

        thumbnailFetcher = new ThumbnailFetcherImpl(stageHost, _Client);
        _Player = new ProjectPlayerControl(stageHost);
        renderEditService = new RenderEditServiceImpl(_Client, timeline);
        // Receives project change events from the client, registered at the end of the
        // constructor, and passes them on to the render change listeners.
        _ClientDelegate = new ProjectClientDelegate(renderEditService);
        effectServiceManager = new EffectServiceManager(_Client, this, uiConfig, timeline);

        _Player.setOnProgressCallback(new ProjectPlayer.OnProgressCallback() {
            @Override
            public void onProgress(ProjectPlayer stage, long time_nano) {
                // The cast truncates the fraction: 1,500,600,000 ns becomes 1500.6 ms and then
                // 1500.
                float time = TimeUnitUtil.nanosToMilliseconds(time_nano);
                timeline.setProgress((long) time);
                if (playerProgressChangeListener != null) {
                    // Reports what the timeline holds after setProgress rather than the raw
                    // converted value.
                    playerProgressChangeListener.onProgressChanged(timeline.getProgress());
                }
            }
        });

        // Keep the quantum window centered on the cursor
        timeline.addPropertyChangeListener("cursor_progress", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                long value = (Long)evt.getNewValue();
                // Integer halving: a 2000 ms quantum at cursor 5000 gives a window from 4000 to
                // 6000, an odd quantum loses 1 ms, and near zero the start goes negative.
                long position2 = timeline.getQuantumDuration() / 2;
                long position1 = value - position2;
                long position3 = value + position2;
                timeline.setQuantumStartAndEnd(position1, position3);
                if (progressChangeListener != null)
                    progressChangeListener.onProgressChangeListener(value);
            }
        });

        timeline.addPropertyChangeListener("timeline_overlay_edit", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                boolean isOverlayInEditing = (Boolean) evt.getNewValue();
                if (onOverlayTimeEditChangeListener != null)
                    onOverlayTimeEditChangeListener.onOverlayTimeEditChange(isOverlayInEditing);
            }
        });

        timeline.addPropertyChangeListener("pause_or_play", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent evt) {
                boolean isPlay = (boolean) evt.getNewValue();
                if (playStateChangeListener != null)
                    playStateChangeListener.onPlayStateChanged(isPlay);
            }
        });

        // Registered last, after every timeline and player callback is in place.
        _Client.setOnChangeListener(_ClientDelegate);
    }

    @Override
    public void setAudioMixWeight(float value) {
        // The weight goes only to the live player implementation; the project client is not told,
        // unlike silence.
        _Player.getImpl().setWeight(value);
    }

    @Override
    public boolean isAudioSilence() {
        return _Client.isSilence();
    }

    @Override
    public void setAudioSilence(boolean value) {
        // Set on both the client and the live player, so the client's flag and the audio now
        // playing agree.
        _Client.setSilence(value);
        _Player.getImpl().setSilence(value);
    }

    @Override
    public long getTimelineQuantumStart() {
        return timeline.getQuantumStart();
    }

    @Override
    public long getTimelineQuantumEnd() {
        return timeline.getQuantumEnd();
    }

    @Override
    public long getTimelineDuration() {
        // Read from the project on each call and truncated to whole milliseconds.
        return TimeUnit.NANOSECONDS.toMillis(_Client.getProject().getDurationNano());
    }

    @Override
    public void setVideoProgressChangeListener(VideoTimelineEditService.ProgressChangeListener listener) {
        this.progressChangeListener = listener;
    }

    @Override
    public void setOnPlayStateChangeListener(Player.OnPlayStateChangeListener playStateChangeListener) {
        this.playStateChangeListener = playStateChangeListener;
    }

    @Override
    public void setOnOverlayTimeEditChangeListener(OverlayTimeEditChange onOverlayTimeEditChangeListener) {
        this.onOverlayTimeEditChangeListener = onOverlayTimeEditChangeListener;
    }

    @Override
    public void setTimelineProgress(long progress) {
        timeline.setProgress(progress);
    }

    @Override
    public boolean isVideoPlayStopped() {
        return timeline.isVideoPlayPaused();
    }

    @Override
    public long getTimelineQuantumDuration() {
        return timeline.getQuantumDuration();
    }

    @Override
    public VideoTimelineEditService getTimelineEditService() {
        // Returns this object, which also implements the timeline edit interface.
        return this;
    }

    @Override
    public void saveProject(UIMode uiMode) {
        // Type 1 is fetched, and created and cached if absent; if it is an overlay service its
        // effects are saved before the connection saves the project.
        EffectService editService = getEffectUseService(1);
        if (editService instanceof OverlayEffectService) {
            OverlayEffectService overlayEffectService = (OverlayEffectService) editService;
            overlayEffectService.saveEffects();
        }
        _ProjectConnection.saveProject(uiMode);
    }

    @Override
    public Uri getProjectUri() {
        return _Client.getProject().getUri();
    }

    @Override
    public void onStart() {
        Log.d("SERVICE", "onStart");
        thumbnailFetcher.onStart();
        // The unique variant keeps repeated onStart calls from registering the same listener
        // twice.
        addOnRenderChangeListenerUnique(listener);
        _Client.onStart();
    }

    @Override
    public void onResume() {
        Log.d("SERVICE", "onResume");
        // Replays the current render state directly, so the timeline duration can be set without
        // waiting for a new change event.
        listener.onRenderChange(renderEditService);
        // The player is started, then resumed; onPause reverses this with pause, then stop.
        _Player.onStart();
        _Player.onResume();
        EffectService editService = getEffectUseService(1);
        if (editService instanceof OverlayEffectService) {
            OverlayEffectService overlayEffectService = (OverlayEffectService) editService;
            overlayEffectService.onResume();
        }
    }

    @Override
    public void onPause() {
        Log.d("SERVICE", "onPause");
        _Player.onPause();
        _Player.onStop();
        EffectService editService = getEffectUseService(1);
        if (editService instanceof OverlayEffectService) {
            OverlayEffectService overlayEffectService = (OverlayEffectService) editService;
            overlayEffectService.onPause();
        }
    }

    @Override
    public void onStop() {
        Log.d("SERVICE", "onStop");
        // Only the thumbnail fetcher is stopped here; the player was already stopped in onPause.
        thumbnailFetcher.onStop();
    }

    @Override
    public void onDestroy() {
        Log.d("SERVICE", "onDestroy");
        _Player.onDestroy();
        _Client.onDestroy();
        thumbnailFetcher.onDestory();
        // Clearing the timeline listeners cuts off the three forwarding callbacks set up in the
        // constructor.
        timeline.clearPropertyListener();
        _ClientDelegate.clearListeners();
        progressChangeListener = null;
        // If type 1 was never requested, this call creates and caches it just before destroying
        // it.
        EffectService editService = getEffectUseService(1);
        if (editService instanceof OverlayEffectService) {
            OverlayEffectService overlayEffectService = (OverlayEffectService) editService;
            overlayEffectService.onDestory();
        }
    }

    private final OnRenderChangeListener listener = new OnRenderChangeListener() {
        @Override
        public void onRenderChange(RenderEditService renderEditService) {
            // Sizes the timeline only once: the duration must still be 0, the render must be ready
            // and every mode must be supported.
            if (EditorServiceImpl.this.renderEditService.isRenderReady()
                && timeline.getDuration() == 0 && EditorServiceImpl.this.renderEditService.isAllModeSupport()) {
                long duration = TimeUnit.NANOSECONDS.toMillis(_Client.getProject().getDurationNano());
                timeline.setDuration(duration);
                // Centers the first window on zero: a 2000 ms quantum gives a window from -1000 to
                // 1000.
                long range = timeline.getQuantumDuration() / 2;
                timeline.setQuantumStartAndEnd(-range, range);
            }
        }
    };

    @Override
    public long getTimelineProgress() {
        return timeline.getProgress();
    }

    @Override
    public void addOnRenderChangeListener(OnRenderChangeListener listener) {
        // Plain add; unlike the unique variant below, the same listener can be added more than
        // once.
        _ClientDelegate.addOnChangeListener(listener);
    }

    @Override
    public void addOnRenderChangeListenerUnique(OnRenderChangeListener listener) {
        _ClientDelegate.addOnChangeListenerUnique(listener);
    }

    @Override
    public ThumbnailFetcher getThumbnailFetcher(){
        return thumbnailFetcher;
    }

    @Override
    public RenderEditService getRenderEditService() {
        return renderEditService;
    }

    @Override
    public Player getPlayer() {
        return this;
    }

    @Override
    public EffectService getEffectUseService(int type) {
        // SparseArray.get returns null for a missing type, and a null from the manager is stored
        // as null, so the next call asks the manager again.
        EffectService service = effectServiceArray.get(type);
        if (service == null) {
            service = effectServiceManager.getEffectUseService(type);
            effectServiceArray.put(type, service);
        }
        return service;
    }

    @Override
    public void start() {
        _Player.start();
        // The timeline's paused flag is cleared after the player call; the progress itself is left
        // to the player callback.
        timeline.setVideoPlayPaused(false);
    }

    @Override
    public void startAt(float time) {
        _Player.startAt(time);
        timeline.setVideoPlayPaused(false);
    }

    @Override
    public void startAtNano(long time_nano) {
        _Player.startAtNano(time_nano);
        timeline.setVideoPlayPaused(false);
    }

    @Override
    public void seek(float time) {
        // Seeking changes neither the paused flag nor the timeline progress; new progress arrives
        // through the player callback.
        Log.w("LOG", "player seek " + time);
        _Player.seek(time);
    }

    @Override
    public void seekNano(long time_nano) {
        _Player.seekNano(time_nano);
    }

    @Override
    public void stopAt(float time) {
        // The time is in seconds and the timeline in milliseconds: 2.5 becomes 2500.
        long progress = (long) (time * 1000);
        _Player.stopAt(time);
        timeline.setVideoPlayPaused(true);
        timeline.setProgress(progress);
    }

    @Override
    public void stopAtNano(long time_nano) {
        // Like stopAt, the nanosecond time is converted to seconds for the player.
        _Player.stopAt(TimeUnitUtil.nanosToMilliseconds(time_nano) / 1000f);
        timeline.setVideoPlayPaused(true);
        timeline.setProgress((long) TimeUnitUtil.nanosToMilliseconds(time_nano));
    }

    @Override
    public void stop() {
        _Player.stop();
        timeline.setVideoPlayPaused(true);
    }

    @Override
    public float getDuration() {
        // Comes from the player as a float, unlike getTimelineDuration, which reads the project in
        // milliseconds.
        return _Player.getDuration();
    }

    @Override
    public void setOnProgressCallback(OnProgressChangeListener callback) {
        playerProgressChangeListener = callback;
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder holder) {
        _Player.getImpl().setSurface(holder);
    }

    @Override
    public void updatePlayer() {
        // Content is rebuilt only when the render is ready and at least one of the filter, music,
        // MV or overlay features is supported; otherwise the player keeps its previous content.
        if (renderEditService.isRenderReady() && (renderEditService.isFilterSupport()
            || renderEditService.isMusicSupport() || renderEditService.isMvSupport() || renderEditService.isOverlaySupport())) {
            // The project's generator mask becomes the scene option flags, which choose what the
            // scene JSON contains.
            int flags = _Client.getProject().getGeneratorMask();

            SceneFactory.SceneOptions scene_opt = _Client.newSceneOptions();
            scene_opt.flags = flags;

            SoundProjectFactory.SoundOptions sound_opt = _Client.newSoundOptions();

            String video_content = _Client.getSceneJSON(scene_opt);
            String audio_content = _Client.getSoundJSON(sound_opt);

            // Video and audio JSON are loaded together with the client's base URL, and the
            // timeline is then marked paused.
            _Player.setContent(video_content, audio_content, _Client.getBaseURL());
            timeline.setVideoPlayPaused(true);
        }
    }
}

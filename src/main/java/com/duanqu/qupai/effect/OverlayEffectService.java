/*
 * Manages overlay effects (image stickers and text) in the editor. It builds an overlay descriptor
 * from asset data, inflates an edit-overlay view into the overlay layout, and registers the
 * resulting controller both in the local list and with an OverlaysManage. Timeline property-change
 * events seek the player and add, remove or mask edit-bar views in the time-edit container.
 * Switching render mode toggles between player playback and the UI overlay layer, and rebuilds
 * overlays from the project's saved descriptors when that layer has no children. saveEffects
 * writes descriptors back by reading the tags of the overlay layout's children.
 */
package com.duanqu.qupai.effect;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;
import com.duanqu.qupai.asset.FontResolver;
import com.duanqu.qupai.bean.DynamicImage;
import com.duanqu.qupai.bean.FrameTime;
import com.duanqu.qupai.editor.ProjectClient;
import com.duanqu.qupai.player.play.Clock;
import com.duanqu.qupai.player.play.ClockImpl;
import com.duanqu.qupai.project.DIYOverlayDescriptor;
import com.duanqu.qupai.stage.SceneFactory;
import com.duanqu.qupai.widget.AbstractEditOverlay;
import com.duanqu.qupai.widget.EditBarMaskView;
import com.duanqu.qupainilui.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

class OverlayEffectService extends SimpleEffectService {

    private Player player;

    private EditorUIConfig overlayUIConfig;
    private SceneFactory.Client sceneClient;
    /**
     * Current render mode. It starts false, so the first changeEffectRenderMode(false) returns
     * early without touching the player.
     */
    private boolean useUIRender;

    private FontResolver fontManager;
    /**
     * Counter that gives each overlay view attached to the parent a fresh id: 1 for the first, 2
     * for the second, and so on.
     */
    private int order;

    //TODO  OverlayDisplayer and OverlayController combine into one
    private List<OverlayController> controllers = new ArrayList<OverlayController>();

    private Timeline timeline;
    /**
     * One external clock handed to every displayer built here, so all overlays share the same
     * animation time source.
     */
    private Clock photoClock;

    /**
     * Set only when the config has a timeline; the edit-bar listeners that use it are registered
     * only in that same case.
     */
    private FrameLayout timeeditContainer;

    /**
     * While editing, the mask is shown. When editing ends, the mask is hidden along with every
     * edit-bar view found in the timeline layout under its data id.
     */
    private final PropertyChangeListener timelineOnEditingListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
            Boolean isEditing = (Boolean) event.getNewValue();
            if (isEditing) {
                overlayUIConfig.getEditBarMaskView().setVisibility(View.VISIBLE);
            } else {
                overlayUIConfig.getEditBarMaskView().setVisibility(View.GONE);
            }
            for (EditBarData data : timeline.getEditBarDataList()) {
                View v = overlayUIConfig.getTimelineLayout().findViewById(data.getId());
                if (v != null && !isEditing) {
                    v.setVisibility(View.GONE);
                }
            }
        }
    };

    private final PropertyChangeListener quantunChangeListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {

            long start = timeline.getQuantumStart();
            long end = timeline.getQuantumEnd();

            // The long quantum bounds and total duration are narrowed to int for the mask view.
            overlayUIConfig.getEditBarMaskView().setCurrentStartAndEnd((int)start,
                    (int)end, (int) timeline.getDuration());
        }
    };


    private final PropertyChangeListener addEditBarListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {
                // The bar's view takes the data id so removeEditBarListener can find it later. The
                // view is added to the container before setData and editStart run on the bar.
                EditBarData data = (EditBarData) event.getNewValue();
                DynamicEditBar bar = new DynamicEditBar(overlayUIConfig, overlayUIConfig.getEditBarMaskView(), timeline);

                View v = bar.getEditView();
                v.setId(data.getId());
                timeeditContainer.addView(v);
                bar.setData(data);
                bar.editStart();
        }
    };

    private final PropertyChangeListener removeEditBarListener = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent event) {

            EditBarData data = (EditBarData) event.getNewValue();
            View v = timeeditContainer.findViewById(data.getId());

            if(v != null){
                // The view's tag is expected to hold its DynamicEditBar. The mask entry is keyed
                // by the edit view's hashCode, so the same bar's view must be used to remove it.
                DynamicEditBar bar =  (DynamicEditBar)v.getTag();
                timeeditContainer.removeView(v);
                bar.clearListener();
                overlayUIConfig.getEditBarMaskView().removeMask(bar.getEditView().hashCode());
            }
        }
    };

    private OverlaysManage overlayManage;

    OverlayEffectService(ProjectClient client, Player play, Timeline time, EditorUIConfig config){
        super(client);

        player = play;
        timeline = time;
        overlayUIConfig = config;

        sceneClient = client.getSceneFactory().getClient();
        fontManager = config.getFontResolver();
        // The default manager is used until setOverlayManager supplies a non-null one.
        photoClock = new ClockImpl();

        //default
        overlayManage = new OverlayManageImpl(player);

        timeline.addPropertyChangeListener("cursor_progress", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                Long value = (Long) event.getNewValue();
                // Seeks only while video play is paused. The progress value is divided by 1000, so
                // 2500 becomes 2.5.
                if(timeline.isVideoPlayPaused()) {
                    Log.e("LOG", "pull seek " + value);
                    player.seek(value / 1000f);
                }
            }
        });

        timeline.addPropertyChangeListener("pause_or_play", new PropertyChangeListener() {
            @Override
            public void propertyChange(PropertyChangeEvent event) {
                Boolean value = (Boolean) event.getNewValue();
                // A false value clears the start/end editing flag on the current edit overlay's
                // data, if there is one.
                if(!value){
                    EditBarData data = timeline.getCurrentEditOverlay();
                    if(data != null)
                        data.setStartOrEndEditing(false);
                }

            }
        });

        // The time-edit UI is inflated only for configs with a timeline. The mask view is stored
        // in the config because the listeners below read it back through the config.
        if(config.isHasTimeline()){
            View timeEditLayout = View.inflate(config.getActivity(), R.layout.timeline_edit_layout, null);
            config.getTimelineLayout().addView(timeEditLayout);
            timeeditContainer = (FrameLayout)timeEditLayout.findViewById(R.id.overlay_time_edit_container);
            EditBarMaskView maskView = (EditBarMaskView)timeEditLayout.findViewById(R.id.mask);
            maskView.setMaskColor(config.getTimelineEditUIMask());
            maskView.setThumbnailLengthOneshot(config.getThumbnailLengthOneshot());
            config.setEditBarMaskView(maskView);
            timeline.setThumbnailLengthOneshot(config.getThumbnailLengthOneshot());

            timeline.addPropertyChangeListener("add_edit_item", addEditBarListener);
            timeline.addPropertyChangeListener("remove_edit_item", removeEditBarListener);
            timeline.addPropertyChangeListener("change_timeline_quantum", quantunChangeListener);
            timeline.addPropertyChangeListener("timeline_editing", timelineOnEditingListener);
        }

    }

    @Override
    public void setOverlayManager(OverlaysManage overlayManager){
        // A null argument is ignored and the current manager is kept.
        if(overlayManager != null){
            this.overlayManage = overlayManager;
        }
    }

    @Override
    public int useEffect(AssetInfo info, boolean temporary) {
        // Builds a UI config from the asset and delegates to the config-based overload.
        return useEffect(buildOverlayUIConfig(info));
    }

    @Override
    public int useEffect(OverlayUIConfig config) {
        // Returns 1 after the new controller is registered with both the manager and the local
        // list, and 0 if no controller could be built.
        OverlayController c = showOverlayInUIMode(config);
        if (c == null) {
            return 0;
        } else {
            overlayManage.onOverlayAdded(c.getOverlayUIController());
            controllers.add(c);
            return 1;
        }
    }

    private OverlayUIConfig buildOverlayUIConfig(AssetInfo info) {
        OverlayUIConfig.OverlayUIConfigBuilder builder = new OverlayUIConfig.OverlayUIConfigBuilder();

        // Asset type 2 marks a text-only overlay.
        builder.setOverlayId(info.getID()).setOverlayResourceUri(info.getContentURIString())
                .setTextOnly(info.getType() == 2)
                .setTextLabelColor(overlayUIConfig.getOverlayTextLabel())
                .setOverlayFont(info.getFontType());
        return builder.get();
    }


    private OverlayController showOverlayInUIMode(OverlayUIConfig config){

        // Image overlays need a resource URI. Text-only overlays do not, because they always read
        // the fixed text sample.
        if(!config.isTextOnly() && config.getOverlayResourceUri() == null)
            return null;

        OverlayUIController current = overlayManage.getCurrentEditOverlay();

        /*
         * 如果当前有正在编辑的，并且新加入不是客户添加的，将ui切换为编辑完成
         */
        if(current != null && !config.isAttachTouser() && !current.isEditCompleted()){
            current.editTimeCompleted();
        }

        String location = null;
        String text = null;
        boolean isTextonly = config.isTextOnly();

        if(isTextonly){
            location = "assets://Qupai/paster/text_sample";
        } else{
            location = config.getOverlayResourceUri();
        }

        // A null animation from the scene client aborts the whole overlay, and the method returns
        // null.
        SceneFactory.Client cl = client.getSceneFactory().getClient();
        DynamicImage data = cl.readDIYAnimation(location);
        Log.d("DIYOVERLAY", config.getOverlayResourceUri() + " data : " + (data == null));
        if(data == null){
            return null;
        }

        // Image overlays take their text from the animation data. Text-only overlays keep null
        // unless the config supplies text further down.
        if(!isTextonly)
            text = data.pText;

        //TODO 需要优化的逻辑
        if(timeline.getDuration() >= 10000 && data.du < 2){
            if(data.timeArry.size() == 1)
                data.du = data.du *2;
            else{
                FrameTime time = data.timeArry.get(1);
                data.du += time.endTime - time.beginTime;
            }
        }
        data.x = 320;
        data.y = 320;

        // du is in seconds and is turned into the same units as the timeline, so du 1.5 gives
        // 1500.
        long duration = (long)(data.du * 1000);
        long start = timeline.getProgress();
        long end = start + duration;

        // The overlay is shifted back so it ends at the timeline end. For example, duration 10000,
        // progress 9000 and length 1500 gives end 10500, so it is clamped to start 8500 and end
        // 10000. An overlay longer than the timeline starts at 0.
        if(end > timeline.getDuration()){
            end = timeline.getDuration();
            start = timeline.getDuration() - duration;
            if(start < 0 ){
                start = 0;
            }
        }

        DIYOverlayDescriptor descriptor = new DIYOverlayDescriptor(location  + "/" + data.n, null, text, 0, 0, start,
                    end, 0, 0, isTextonly, false, overlayUIConfig.isShowTextLabel());

        descriptor.id = config.getOverlayId();
        if(isTextonly){
            descriptor.fontId = descriptor.id;
        }else{
            descriptor.fontId = config.getOverlayFont();
        }

        if(descriptor.isTextOnly){
            //text overlay
            descriptor.overlayLayout = R.layout.qupai_text_edit_overlay;
        }
        else{
            //img overlay
            descriptor.overlayLayout = R.layout.qupai_edit_overlay;
        }

        if(config.getOverlayText() != null){
            descriptor.text = config.getOverlayText();
        }


        // The config overrides below are applied after the defaults, and a zero value means the
        // override is not set. A non-zero overlay font also replaces the id-based font of
        // text-only overlays.
        if(config.isOverlayFullTime()){
            descriptor.start = 0;
            descriptor.end = timeline.getDuration();
        }

        if(config.getTextLabelColor() != 0){
            descriptor.textLabelColor = config.getTextLabelColor();
        }
        if(config.getOverlayLayout() != 0){
            descriptor.overlayLayout = config.getOverlayLayout();
        }
        if(config.getOverlayTextColor() != 0){
            descriptor.textColor = config.getOverlayTextColor();
        }
        if(config.getOverlayTextStrokeColor() != 0){
            descriptor.textStrokeColor = config.getOverlayTextStrokeColor();
        }
        if(config.getOverlayFont() != 0){
            descriptor.fontId = config.getOverlayFont();
        }

        // Overlays not attached to the user are attached to the overlay layout.
        return showOverlay(descriptor, data, !config.isAttachTouser());
    }

    private OverlayController showOverlay(DIYOverlayDescriptor descriptor, DynamicImage data, boolean atttachToParent){

        OverlayDisplayer displayer = null;
        ViewGroup parent = overlayUIConfig.getOverlayLayout();
        //TODO 使用ViewStub优化
        View view = View.inflate(parent.getContext(), descriptor.overlayLayout, null);

        // Only layouts whose root is an AbstractEditOverlay yield a displayer; any other root
        // returns null.
        if (view instanceof AbstractEditOverlay) {
            //目前overlay layout都被AbstractEditOverlay约束
            AbstractEditOverlay editOverlay = (AbstractEditOverlay) view;

            // Views that are not attached stay out of the overlay layout, so
            // generateDynamicImageDescriptors and saveEffects never see them.
            if(atttachToParent){
                editOverlay.setId(++order);
                parent.addView(editOverlay);
            }

            OverlayDisplayer.OverlayDisplayBuilder builder = new OverlayDisplayer.OverlayDisplayBuilder();
            builder.setDynamicData(data).setExternalClock(photoClock).setEditOverlay(editOverlay)
                    .setOverlayDisplayWidthAndHeight(timeline.getDisplayWidth(), timeline.getDisplayHeight())
                    .setOverlayEditAction(overlayAction).setOverlayDescriptor(descriptor)
                    .setTextSupport(fontManager).setTimelineData(timeline);

            displayer = builder.build();
        }

        return  displayer;

    }

    @Override
    public void changeEffectRenderMode(boolean selected) {
        // The project's saved overlays are passed for a possible restore, and the descriptors read
        // from the layout are saved right after.
        changeOverlayEffectUI(client.getDIYOverlays(), selected);
        saveEffects();
    }

    private void changeOverlayEffectUI(List<DIYOverlayDescriptor> overlays, boolean isUIRender) {
        if (useUIRender == isUIRender) {
            return;
        }

        useUIRender = isUIRender;

        // UI mode stops the player and shows the overlay layer. Leaving UI mode restarts the
        // player and hides the layer.
        if(useUIRender){
            player.stop(); 
        } else {
            player.start();
        }

        timeline.setIsOnOverlayTab(useUIRender);

        overlayUIConfig.getOverlayLayout().setVisibility(useUIRender ? View.VISIBLE : View.GONE);


        if (useUIRender){
            //beginOverlayEditUIMode
            timeline.setProgress(0);
            startOverlayAnimation();
        } else{
            // endOverlayEditUIMode
            if(overlayManage.getCurrentEditOverlay() != null)
                overlayManage.getCurrentEditOverlay().editTimeCompleted();
            pauseOverlayAnimation();
        }

        // TODO: 待优化,如果pip单独编辑时，如何切换到uiredender
        if (isUIRender  && generateDynamicImageDescriptors().size() == 0) {
            for (DIYOverlayDescriptor dod : overlays) {

                String location = null;

                if(dod.isTextOnly){
                    location = "assets://Qupai/paster/text_sample";
                } else{
                    location = dod.uri;
                }

                // A descriptor whose animation cannot be read is skipped.
                DynamicImage conf = sceneClient.readDIYAnimation(location);
                Log.d("TRANSFORM", "resore transform : " + dod.transform.toString());
                if(conf != null){
                    // An image descriptor whose uri contains "text_sample" is reclassified as
                    // text-only before display.
                    if(!dod.isTextOnly && !TextUtils.isEmpty(dod.uri)){
                        dod.isTextOnly = dod.uri.contains("text_sample");
                    }

                    OverlayController controller = showOverlay(dod, conf, true);
                    if(controller != null){
                        overlayManage.onOverlayAdded(controller.getOverlayUIController());
                        controllers.add(controller);
                    }else{
                        // The first descriptor that yields no controller stops the restore of all
                        // remaining descriptors.
                        break;
                    }
                }

            }
        }
    }

    /**
     * Replaces the project's overlay list with the descriptors currently held by the overlay
     * layout's child views.
     */
    void saveEffects() {
        ArrayList<DIYOverlayDescriptor> list = new ArrayList<DIYOverlayDescriptor>();

            list.addAll(generateDynamicImageDescriptors());

        client.setDIYOverlays(list);
    }

    public void onResume() {

        // Controllers whose asset no longer resolves are collected first and removed in a second
        // loop after the scan.
        List<OverlayController> dels = new ArrayList<OverlayController>();

        for (OverlayController c : controllers) {
            DIYOverlayDescriptor d = c.getImageDescriptor();

            if(!d.isTextOnly){
                // Only image overlays are checked. Their descriptor id is used as the asset id for
                // the lookup.
                AssetID assetID = new AssetID(1, (int) d.id);
                String uri = sceneClient.resolveAsset(assetID);
                if(!resolveURI(uri)){
                    dels.add(c);
                }
            }

            // A missing font is swapped for a fixed fallback font id.
            if (!fontManager.isFontExit(d.fontId)) {
                c.getOverlayUIController().setFontId(10001L);
            }
        }


        for (OverlayController c : dels) {
            c.getOverlayUIController().removeOverlay();
        }

        startOverlayAnimation();
        saveEffects();
    }


    public void onPause(){
        pauseOverlayAnimation();
    }

    public void onDestory(){
        stopOverlayAnimation();
    }

    /**
     * An assets URI always counts as present. A file URI counts only if host plus path exists on
     * disk. Null or any other scheme gives false.
     */
    private boolean resolveURI(String uri){
        if(uri != null){
            Uri parsed_uri = Uri.parse(uri);
            if(parsed_uri != null){
                String path = parsed_uri.getHost() + parsed_uri.getPath();
                if("assets".equals(parsed_uri.getScheme())){
                    return true;
                }else if("file".equals(parsed_uri.getScheme())){
                    File dir = new File(path);
                    return dir.exists();
                }
            }
        }
        return false;
    }

    private void stopOverlayAnimation(){
        // Only visible overlays are stopped; hidden ones are left as they are. The pause and start
        // helpers below follow the same rule.
        for(OverlayController oc : controllers){
            OverlayUIController uic = oc.getOverlayUIController();
            if(uic.isVisible())
                uic.stopAnimation();
        }
    }

    private void pauseOverlayAnimation(){
        for(OverlayController oc : controllers){
            OverlayUIController uic = oc.getOverlayUIController();
            if(uic.isVisible())
                uic.pauseAnimation();
        }
    }

    private void startOverlayAnimation(){
        for(OverlayController oc : controllers){
            OverlayUIController uic = oc.getOverlayUIController();
            if(uic.isVisible())
                uic.startAnimation();
        }
    }

    /**
     * Callbacks from each displayer, forwarded to the overlay manager.
     */
    private final OverlayDisplayer.OverlayAction overlayAction = new OverlayDisplayer.OverlayAction(){
        @Override
        public void onOverlayTextEditing(OverlayController controller) {
            // Playback is stopped before the manager is told that text editing has started.
            player.stop();
            overlayManage.onOverlayTextEditing(controller.getOverlayUIController());
        }

        @Override
        public void onOverlayRemoved(OverlayController controller) {
            // Removal detaches the view from the overlay layout and drops the controller from the
            // list before the manager is notified, so later saves no longer include it.
            OverlayUIController uic = controller.getOverlayUIController();
            View view = uic.getEditOverlayView();
            overlayUIConfig.getOverlayLayout().removeView(view);
            controllers.remove(controller);
            overlayManage.onOverlayRemoved(uic);
        }

        @Override
        public void onOverlayTransform(OverlayController controller) {
            overlayManage.onOverlayTransform(controller.getOverlayUIController());
        }

        @Override
        public void onOverlayEditStart(){
            overlayManage.onOverlayEditStart();
        }

        @Override
        public void onOverlayEditCompleted(){
            overlayManage.onOverlayEditCompleted();
        }

        @Override
        public void onOverlayTimeEditing(boolean isEditing) {
            overlayManage.onOverlayTimeEditing(isEditing);
        }
        
    };


    /**
     * Descriptors follow the order of the overlay layout's children. Every child's tag must be an
     * OverlayDisplayer, or the cast fails.
     */
    public List<DIYOverlayDescriptor> generateDynamicImageDescriptors() {

        List<DIYOverlayDescriptor> overlays = new ArrayList<DIYOverlayDescriptor>();

        ViewGroup parent = overlayUIConfig.getOverlayLayout();
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View view = parent.getChildAt(i);
            OverlayDisplayer c = (OverlayDisplayer) view.getTag();
            DIYOverlayDescriptor descriptor = c.getImageDescriptor();

            overlays.add(descriptor);
        }

        return overlays;

    }

}

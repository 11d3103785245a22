/*
 * Gathers what the editor's effect UI needs (the activity, the overlay and timeline container
 * views, drawable and color resource ids, and asset services), assembled through the nested
 * builder. The builder's build() first derives missing values in fillDefaultValueWhenUserNotSet,
 * then hands itself to the private constructor, which copies each field once. After that, only the
 * overlay layout and the two mask views can change, through package-private setters. Readers such
 * as EffectServiceManager therefore see presence flags that reflect the layouts given at build
 * time, not any layout set later.
 */
package com.duanqu.qupai.effect;

import android.app.Activity;
import android.view.ViewGroup;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.asset.FontResolver;
import com.duanqu.qupai.widget.BackgroundMaskView;
import com.duanqu.qupai.widget.EditBarMaskView;
import com.duanqu.qupainilui.R;

public class EditorUIConfig {

    private final Activity activity;
    /**
     * Not final, unlike the timeline layout, because setOverlayLayout can replace it after
     * construction; hasOverlay is not recomputed when that happens.
     */
    private ViewGroup overlayLayout;
    private final ViewGroup timelineLayout;
    private final int overlayUIBDelete;
    private final int overlayUIBDotte;
    private final int overlayUIBstroke;
    private final int overlayUIBTextedit;
    private final int overlayUIBMirror;
    private final int overlayUIBTransform;
    private final int timelineEditUIBackground;
    private final int timelineEditUIEnd;
    private final int timelineEditUIStart;
    private final int timelineEditUIMask;
    /**
     * Not taken from the builder; the constructor fixes it at 8 for every instance.
     */
    private final int thumbnailLengthOneshot;
    private final int overlayTextLabel;
    private final boolean isShowTextLabel;
    /**
     * Never 0 after build(), since the builder substitutes 15000 for an unset value.
     */
    private long durationOneshot;
    private FontResolver fontResolver;
    private AssetRepository repository;
    /**
     * Assigned after construction through setBackgroundMaskView, so it stays null until some
     * caller supplies it; editBarMaskView behaves the same way.
     */
    private BackgroundMaskView backgroundMaskView;
    private EditBarMaskView editBarMaskView;
    /**
     * Derived rather than configurable: true exactly when the builder held a non-null timeline
     * layout at build time, and hasOverlay likewise for the overlay layout.
     */
    private final boolean hasTimeline;
    private final boolean hasOverlay;

    /**
     * Reachable only from EditorUIConfigBuilder.build(), which runs the defaulting step first, so
     * the copied values already include the derived activity, duration and drawable defaults.
     */
    private EditorUIConfig(EditorUIConfigBuilder builder) {
        this.activity = builder.activity;
        this.overlayLayout = builder.overlayLayout;
        this.timelineLayout = builder.timelineLayout;
        this.overlayUIBDelete = builder.overlayUIBDelete;
        this.overlayUIBDotte = builder.overlayUIBDotte;
        this.overlayUIBstroke = builder.overlayUIBstroke;
        this.overlayUIBTextedit = builder.overlayUIBTextedit;
        this.overlayUIBMirror = builder.overlayUIBMirror;
        this.overlayUIBTransform = builder.overlayUIBTransform;
        this.timelineEditUIBackground = builder.timelineEditUIBackground;
        this.timelineEditUIEnd = builder.timelineEditUIEnd;
        this.timelineEditUIStart = builder.timelineEditUIStart;
        this.timelineEditUIMask = builder.timelineEditUIMask;
        this.thumbnailLengthOneshot = 8;
        this.overlayTextLabel = builder.overlayTextLabel;
        this.isShowTextLabel = builder.isShowTextLabel;
        this.durationOneshot = builder.durationOneshot;
        this.fontResolver = builder.fontResolver;
        this.repository = builder.assetRepository;
        this.hasOverlay = builder.hasOverlay;
        this.hasTimeline = builder.hasTimeline;
    }

    public int getThumbnailLengthOneshot() {
        return thumbnailLengthOneshot;
    }

    public int getTimelineEditUIMask() {
        return timelineEditUIMask;
    }

    void setBackgroundMaskView(BackgroundMaskView backgroundMaskView) {
        this.backgroundMaskView = backgroundMaskView;
    }

    void setEditBarMaskView(EditBarMaskView editBarMaskView) {
        this.editBarMaskView = editBarMaskView;
    }

    BackgroundMaskView getBackgroundMaskView() {
        return backgroundMaskView;
    }

    EditBarMaskView getEditBarMaskView() {
        return editBarMaskView;
    }

    FontResolver getFontResolver() {
        return fontResolver;
    }

    AssetRepository getRepository() {
        return repository;
    }

    /**
     * Reports the flag computed in the builder; EffectServiceManager uses isHasOverlay to choose
     * between an overlay-backed service and a plain SimpleEffectService.
     */
    boolean isHasTimeline() {
        return hasTimeline;
    }

    boolean isHasOverlay() {
        return hasOverlay;
    }

    public Activity getActivity() {
        return activity;
    }

    int getOverlayTextLabel() {
        return overlayTextLabel;
    }

    boolean isShowTextLabel() {
        return isShowTextLabel;
    }

    ViewGroup getOverlayLayout() {
        return overlayLayout;
    }


    /**
     * Replacing the layout here leaves isHasOverlay and the activity unchanged, since both were
     * settled during build().
     */
    void setOverlayLayout(ViewGroup overlayLayout) {
        this.overlayLayout = overlayLayout;
    }

    ViewGroup getTimelineLayout() {
        return timelineLayout;
    }

    long getDurationOneshot() {
        return durationOneshot;
    }

    public int getOverlayUIBDelete() {
        return overlayUIBDelete;
    }

    public int getOverlayUIBTextedit() {
        return overlayUIBTextedit;
    }

    public int getOverlayUIBTransform() {
        return overlayUIBTransform;
    }

    public int getOverlayUIBMirror() {
        return overlayUIBMirror;
    }

    public int getOverlayUIBstroke() {
        return overlayUIBstroke;
    }

    public int getOverlayUIBDotte() {
        return overlayUIBDotte;
    }

    /**
     * Holds a default drawable only when both layouts were present at build time; otherwise an
     * unset value stays 0, and the same holds for the end, background and mask ids.
     */
    public int getTimelineEditUIStart() {
        return timelineEditUIStart;
    }

    public int getTimelineEditUIEnd() {
        return timelineEditUIEnd;
    }

    public int getTimelineEditUIBackground() {
        return timelineEditUIBackground;
    }

    /**
     * Each setter stores one value and returns the builder so calls can be chained; nothing is
     * checked until build(). The presence flags have no setters because build() derives them from
     * the layouts.
     */
    public static class EditorUIConfigBuilder{
        private Activity activity;
        private ViewGroup overlayLayout;
        private ViewGroup timelineLayout;
        private int overlayUIBDelete;
        private int overlayUIBDotte;
        private int overlayUIBstroke;
        private int overlayUIBTextedit;
        private int overlayUIBMirror;
        private int overlayUIBTransform;
        private int timelineEditUIBackground;
        private int timelineEditUIEnd;
        private int timelineEditUIStart;
        private int timelineEditUIMask;
        private int overlayTextLabel;
        private boolean isShowTextLabel;
        private long durationOneshot;
        private FontResolver fontResolver;
        private AssetRepository assetRepository;
        private boolean hasTimeline;
        private boolean hasOverlay;
        public EditorUIConfigBuilder() {
        }

        public EditorUIConfigBuilder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * The resolver is stored and passed to the config as given; no default is created when it
         * is left null.
         */
        public EditorUIConfigBuilder setFontResolver(FontResolver fontResolver) {
            this.fontResolver = fontResolver;
            return this;
        }

        public EditorUIConfigBuilder setAssetRepository(AssetRepository assetRepository) {
            this.assetRepository = assetRepository;
            return this;
        }

        public EditorUIConfigBuilder setOverlayLayout(ViewGroup overlayLayout) {
            this.overlayLayout = overlayLayout;
            return this;
        }

        public EditorUIConfigBuilder setTimelineLayout(ViewGroup timelineLayout) {
            this.timelineLayout = timelineLayout;
            return this;
        }

        public EditorUIConfigBuilder setOverlayUIBDelete(int overlayUIBDelete) {
            this.overlayUIBDelete = overlayUIBDelete;
            return this;
        }

        public EditorUIConfigBuilder setOverlayUIBTextedit(int overlayUIBTextedit) {
            this.overlayUIBTextedit = overlayUIBTextedit;
            return this;
        }

        public EditorUIConfigBuilder setOverlayUIBTransform(int overlayUIBTransform) {
            this.overlayUIBTransform = overlayUIBTransform;
            return this;
        }

        public EditorUIConfigBuilder setOverlayUIBMirror(int overlayUIBMirror) {
            this.overlayUIBMirror = overlayUIBMirror;
            return this;
        }

        public EditorUIConfigBuilder setOverlayUIBstroke(int overlayUIBstroke) {
            this.overlayUIBstroke = overlayUIBstroke;
            return this;
        }

        public EditorUIConfigBuilder setOverlayUIBDotte(int overlayUIBDotte) {
            this.overlayUIBDotte = overlayUIBDotte;
            return this;
        }

        public EditorUIConfigBuilder setTimelineEditUIStart(int timelineEditUIStart) {
            this.timelineEditUIStart = timelineEditUIStart;
            return this;
        }

        public EditorUIConfigBuilder setTimelineEditUIEnd(int timelineEditUIEnd) {
            this.timelineEditUIEnd = timelineEditUIEnd;
            return this;
        }

        public EditorUIConfigBuilder setTimelineEditUIBackground(int timelineEditUIBackground) {
            this.timelineEditUIBackground = timelineEditUIBackground;
            return this;
        }
        public EditorUIConfigBuilder setTimelineEditUIMask(int timelineEditUIMask) {
            this.timelineEditUIMask = timelineEditUIMask;
            return this;
        }
        public EditorUIConfigBuilder setOverlayTextLabel(int overlayTextLabel) {
            this.overlayTextLabel = overlayTextLabel;
            return this;
        }

        public EditorUIConfigBuilder setShowTextLabel(boolean showTextLabel) {
            isShowTextLabel = showTextLabel;
            return this;
        }

        public EditorUIConfigBuilder setDurationOneshot(long durationOneshot) {
            this.durationOneshot = durationOneshot;
            return this;
        }
        /**
         * Defaulting writes into the builder's own fields, so a second build() on the same builder
         * starts from the filled-in values rather than the caller's originals.
         */
        public EditorUIConfig build() {
            fillDefaultValueWhenUserNotSet();
            return new EditorUIConfig(this);
        }

        /**
         * Treats 0 as unset for the duration and resource ids, and null as unset for the activity,
         * so an explicit 0 cannot be kept.
         */
        private void fillDefaultValueWhenUserNotSet() {
            hasOverlay = overlayLayout != null;
            hasTimeline = timelineLayout != null;
            // The activity comes from the overlay layout's context first and falls back to the
            // timeline layout only when there is no overlay. The context must be an Activity, or
            // the cast throws ClassCastException. With neither a layout nor an activity, activity
            // stays null.
            if (hasOverlay && activity == null) {
                activity = (Activity) overlayLayout.getContext();
            }
            if (hasTimeline && activity == null) {
                activity = (Activity) timelineLayout.getContext();
            }
            // Example: a builder with no setDurationOneshot call arrives here with 0 and leaves
            // with 15*1000 = 15000; any nonzero value, including a negative one, passes through
            // unchanged.
            if (durationOneshot == 0) {
                durationOneshot = 15*1000;
            }
            // Timeline edit-bar resources are defaulted only when both an overlay and a timeline
            // layout exist; with only one of them, unset ids remain 0.
            if (hasOverlay && hasTimeline) {
                if (timelineEditUIStart == 0) {
                    timelineEditUIStart = R.drawable.theme_default_diy_editbar_start;
                }
                if (timelineEditUIEnd == 0) {
                    timelineEditUIEnd = R.drawable.theme_default_diy_editbar_end_selector;
                }
                if (timelineEditUIBackground == 0) {
                    timelineEditUIBackground = R.drawable.theme_default_diy_editbar_rectstroke;
                }
                if (timelineEditUIMask == 0) {
                    timelineEditUIMask = R.color.defalut_primary_color_alpha30;
                }
            }
        }
    }

}

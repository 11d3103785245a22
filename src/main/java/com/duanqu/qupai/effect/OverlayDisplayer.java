/*
 * Shows one overlay (an animated image, a text block, or both) on a video editing view and keeps
 * it in step with a timeline. The builder gathers the overlay's data, descriptor, host view, size,
 * font resolver, timeline and clock, and the constructor then runs initOverlayConfig once. That
 * step scales the design geometry to the view, builds the text layout, and restores any saved
 * transform. It also registers an edit bar on the timeline and subscribes to cursor progress. From
 * then on, timeline and edit-bar property events switch visibility, playback and edit mode. The
 * shared descriptor is read at setup, written back by getImageDescriptor, and removeOverlay undoes
 * the registration.
 */
package com.duanqu.qupai.effect;

import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.widget.TextView;

import com.duanqu.qupai.asset.FontResolver;
import com.duanqu.qupai.bean.DynamicImage;
import com.duanqu.qupai.bean.Frame;
import com.duanqu.qupai.bean.FrameTime;
import com.duanqu.qupai.player.play.AnimPlayerView;
import com.duanqu.qupai.player.play.AnimationBlock;
import com.duanqu.qupai.player.play.AnimationPlayer;
import com.duanqu.qupai.player.play.Clock;
import com.duanqu.qupai.project.DIYOverlayDescriptor;
import com.duanqu.qupai.utils.ViewUtil;
import com.duanqu.qupai.widget.AbstractEditOverlay;
import com.duanqu.qupai.widget.AutoScaleEditText;
import com.duanqu.qupai.widget.AutoScaleTextView;
import com.duanqu.qupai.widget.TextOnlyEditOverlay;
import com.duanqu.qupainilui.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

class OverlayDisplayer implements OverlayController, OverlayUIController{
    /**
     * Callbacks to the screen that owns the overlays. They fire on removal, text editing, each
     * transform step, time-range editing, and the start or end of edit mode.
     */
    interface OverlayAction {
        void onOverlayRemoved(OverlayController view);
        void onOverlayTextEditing(OverlayController view);
        void onOverlayTransform(OverlayController view);
        void onOverlayTimeEditing(boolean isReset);
        void onOverlayEditCompleted();
        void onOverlayEditStart();
    }

    /**
     * Collects constructor inputs. build() runs the whole setup at once, so the descriptor, data,
     * edit overlay and timeline must be set before it is called, because setup dereferences all
     * four.
     */
    static class OverlayDisplayBuilder {
        OverlayDisplayBuilder setOverlayDescriptor(DIYOverlayDescriptor desc) {
            overlayDescriptor = desc;
            return this;
        }

        OverlayDisplayBuilder setDynamicData(DynamicImage data) {
            this.data = data;
            return this;
        }

        OverlayDisplayBuilder setEditOverlay(AbstractEditOverlay view) {
            editOverlay = view;
            return this;
        }

        OverlayDisplayBuilder setOverlayDisplayWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        OverlayDisplayBuilder setOverlayEditAction(OverlayAction editAction) {
            overlayEditAction = editAction;
            return this;
        }

        OverlayDisplayBuilder setTextSupport(FontResolver processRes) {
            fontResolver = processRes;
            return this;
        }

        OverlayDisplayBuilder setTimelineData(Timeline data) {
            timelineData = data;
            return this;
        }

        OverlayDisplayBuilder setExternalClock(Clock externalClock) {
            this.externalClock = externalClock;
            return this;
        }

        private DIYOverlayDescriptor overlayDescriptor;
        private DynamicImage data;
        private AbstractEditOverlay editOverlay;
        private int width, height;
        private OverlayAction overlayEditAction;
        private FontResolver fontResolver;
        private Timeline timelineData;
        private Clock externalClock;


        public OverlayDisplayer build() {
            return new OverlayDisplayer(this);
        }
    }

    /**
     * Size of the square design space that the data's positions and sizes are expressed in, before
     * they are scaled to the real view.
     */
    private static int DEFAULT_EDIT_SZIE = 640;

    private final DIYOverlayDescriptor descriptor;
    private final DynamicImage data;
    private final AbstractEditOverlay view;
    private int width, height;
    /**
     * overlayWidth is the shorter side of the view. It serves as the scale base for content size,
     * so one design keeps its proportions in both portrait and landscape.
     */
    private int overlayWidth,overlayHeight;
    private FontResolver fontResolver;
    private Timeline timelineData;
    private TextLayout text;
    private final OverlayAction overlayEditAction;
    private AnimPlayerView animation;

    private final Clock externalClock;

    /**
     * Edit bar registered on the timeline for this overlay. Its start and end times drive the
     * overlay's play window and edit mode.
     */
    private EditBarData bar;

    /**
     * Text visibility window in milliseconds, relative to the overlay's own playback position. It
     * is set by initAnimationTime.
     */
    private long textEnd;
    private long textBegin;

    private View cancel,trans,textEdit,mirror;

    private OverlayDisplayer(OverlayDisplayBuilder builder) {
        descriptor = builder.overlayDescriptor;
        data = builder.data;
        externalClock=builder.externalClock;
        width = builder.width ;
        height = builder.height ;
        // Example: a 1280x720 view gives overlayWidth 720. Widths and heights from the 640-unit
        // design are then scaled by 720/640.
        overlayWidth = Math.min(width, height);
        overlayHeight=Math.max(width,height);

        fontResolver = builder.fontResolver;
        timelineData = builder.timelineData;
        view = builder.editOverlay;
        overlayEditAction = builder.overlayEditAction;
        initOverlayConfig();

    }

    private void initOverlayConfig() {
        // The tag lets code holding only the view get back to this displayer.
        view.setTag(this);
        view.setLayoutWidthAndHeight(width, height);
        //平铺画面的宽高
        int dw = (int) ((data.w / DEFAULT_EDIT_SZIE) * overlayWidth);
        int dh = (int) ((data.h / DEFAULT_EDIT_SZIE) * overlayWidth);
        long fontId=descriptor.fontId;
        //init TextLayout 文字相关
        if(data.type == 0) {

            TextView v = (TextView) view.findViewById(R.id.qupai_overlay_content_text);
            int textType = -1;
            // The edit-text variant is checked first. It gets TextDynamicLayout1 and isTextStop
            // set to true, so the periodic text show/hide loop never runs for it. If the view is
            // neither variant, textType stays -1 and no text layout is built.
            if (v instanceof AutoScaleEditText) {
                textType = 1;
                isTextStop = true;
            } else if (v instanceof AutoScaleTextView) {
                textType = 0;
                isTextStop = false;
            }
            if (textType >= 0) {
                // A fontId of -1 means no font was chosen. Text-only overlays then use their own
                // id as the font id, and others use the font bundled with the data.
                if (fontId==-1L) {
                    if(descriptor.isTextOnly){
                        fontId=descriptor.id;
                    }else
                        fontId=data.fontId;
                }
                Typeface face = (fontResolver==null?null:fontResolver.getTypefaceByFont(fontId));
                // An unresolvable font falls back to the system default with a fixed fallback id.
                // That id is stored in the descriptor so later lookups match what is actually
                // shown.
                if (face == null) {
                    face = Typeface.DEFAULT;
                    fontId = 10001L;
                }
                descriptor.fontId = fontId;//可能没有找到字体文件，重置一下fontId

                float strokeSize = (float) data.strokeWidth / DEFAULT_EDIT_SZIE * overlayWidth;
                int strokeColor = (strokeSize == 0 ? 0 : data.getTextStrokeColor());//没有strokeWidth，所以即使编辑了strokecolor，也无效
                int textColor,textStrokeColor;
                // Zero in the descriptor means the colour was never set. The data's default
                // colours fill it in and are written back, so the descriptor always holds the
                // colour in effect.
                textColor=descriptor.textColor;
                textColor=(textColor==0 ? data.getTextColor() : textColor);
                descriptor.textColor=textColor;
                textStrokeColor=descriptor.textStrokeColor;
                textStrokeColor=(textStrokeColor==0 ? strokeColor : textStrokeColor);
                descriptor.textStrokeColor=textStrokeColor;
                if (textType == 1) {
                    text = new TextDynamicLayout1(v, face, data.getTextColor(),
                            textColor,strokeColor,  textStrokeColor, strokeSize, data.tAngle, data.tSize,descriptor.isTextOnly);
                } else {
                    text = new TextDynamicLayout(v, face, data.getTextColor(),
                            textColor, strokeColor, textStrokeColor,strokeSize, data.tAngle, data.tSize,descriptor.isTextOnly);
                }
                text.setVisibility(View.VISIBLE);
                text.setMirror(descriptor.mirror);
                try {
                    // The saved text goes through the script conversion for the chosen font. If
                    // loading throws, the raw saved text is shown unconverted.
                    setTextOnDIYOverlay(descriptor.text);
                } catch (IOException e) {
                    // 资源未加载可能抛异常
                    text.setText(descriptor.text);
                    e.printStackTrace();
                }

                if(!descriptor.isTextOnly){
                    // Text-box size and centre go from design units to view units. The edges
                    // become insets within the content box, measured from its left, top, right and
                    // bottom. Example: dw 360, tw 180, tl 180 gives textLeft 90 and textRight
                    // 360-(90+180)=90.
                    float tw = (data.tWidth / DEFAULT_EDIT_SZIE) * overlayWidth;
                    float th = (data.tHeight / DEFAULT_EDIT_SZIE) * overlayWidth;
                    float tl = (data.tLeft / DEFAULT_EDIT_SZIE) * overlayWidth;
                    float tt = (data.tTop / DEFAULT_EDIT_SZIE) * overlayWidth;
                    int textLeft = (int) (tl - tw / 2);
                    int textTop = (int) (tt - th / 2);
                    int textRight = (int) (dw - (tw / 2 + tl));
                    int textBottom = (int) (dh - (th / 2 + tt));

                    text.setTextWidth((int) tw);
                    text.setTextHeight((int) th);
                    text.setTextTop(textTop);
                    text.setTextLeft(textLeft);
                    text.setTextRight(textRight);
                    text.setTextBottom(textBottom);
                    text.setEditCompleted(true);
                }
            }
        }

        float x = (data.x );//在整个大画框的左上角 的距离
        float y = (data.y );//在整个大画框的左上角 的距离
        // Design position in view units: data.y 320 with height 1280 gives y 640. The two axes
        // scale by width and height separately, not by overlayWidth.
        y = (y / DEFAULT_EDIT_SZIE) * height;
        x = (x / DEFAULT_EDIT_SZIE) * width;

        // In landscape the content spreads wider than its design box. cw is dw stretched by the
        // aspect ratio, and out is half the extra width. The factor is 0 for a centred overlay and
        // 1 at the design's right-edge position, so edge-aligned overlays are pushed outward by
        // out. Example: 1280x720 with dw 360 gives cw 640 and out 140. The guard skips overlays
        // that span the full design width, where the divisor would be zero.
        if (width>height) {
            if(DEFAULT_EDIT_SZIE - data.w!=0) {
                float cw = width * dw / height;
                float out = (cw - dw) / 2;
                x = x + out*((data.x-DEFAULT_EDIT_SZIE/2)/((DEFAULT_EDIT_SZIE-data.w)/2));
            }
        } else if(width<height){
            if(DEFAULT_EDIT_SZIE - data.h!=0) {
                float cw = height * dh / width;
                float out = (cw - dh) / 2;
                y = y + out*((data.y-DEFAULT_EDIT_SZIE/2)/((DEFAULT_EDIT_SZIE-data.h)/2));
            }
        }

        //translate all overlay ,abtain (x, y)->(width / 2, height / 2)
        float dx = width / 2 - x;
        float dy = height / 2 - y;
        // The translation equals (x - width/2, y - height/2), so content laid out around the view
        // centre is moved to the scaled design point.
        view.translate(-dx, -dy);

        AbstractEditOverlay.LayoutParams lp = (AbstractEditOverlay.LayoutParams) view
                .getContentView().getLayoutParams();
        // The content margins put the content box's centre at the scaled design point.
        int vleft = (int) ((data.x / DEFAULT_EDIT_SZIE) * width - dw / 2);
        int vtop = (int) ((data.y / DEFAULT_EDIT_SZIE) * height - dh / 2);
        if(!descriptor.isTextOnly) {//原有的 动态资源
            view.setContentWidth(dw);
            view.setContentHeight(dh);
            // If the content is smaller than the view's threshold for showing the dotted frame,
            // the threshold drops to the content's shorter side.
            float minu=view.getShowDotteWhenArrivedMin();
            int minv=Math.min(dw,dh);
            if(minv<minu)
                view.setShowDotteWhenArrivedMin(minv);
        }else {
            // Text-only overlays restore the box size saved by getImageDescriptor. A saved size of
            // zero, as for a new overlay, falls back to the scaled design size.
            int ow=descriptor.textWidth,
                oh=descriptor.textHeight;
            ow=(ow==0?dw:ow);
            oh=(oh==0?dh:oh);
            view.setContentWidth(ow);
            view.setContentHeight(oh);
            View label=view.getTextLabel();
            if(label!=null){
                label.setBackgroundColor(descriptor.textLabelColor);
                view.setShowTextLabel(descriptor.hasTextLabel);
            }
            if(text!=null){
                text.resore(ow,oh);
            }
        }
        lp.leftMargin = vleft;
        lp.topMargin = vtop;

        // A finger-drag transform, if present, takes priority over the stored transform. Without
        // it, the saved dotted-frame matrix is cleared. Both are applied only when some transform
        // exists.
        view.reset();
        Matrix transform =null;
        if(descriptor.transformFromFinger==null) {
            transform=descriptor.transform;
            descriptor.dotteMatrix=null;
        }else{
            transform=descriptor.transformFromFinger;
        }
        if (transform != null) {
            view.setTransform(transform);
            view.setDotteMatrixAndMin(descriptor.dotteMatrix,descriptor.showDotteWhenArrivedMin);
        }

        // Overlay times are in milliseconds, while the data's are in seconds. A descriptor with
        // start and end both 0 is treated as new and given the data's full duration.
        textBegin = (long) (data.tBegin * 1000);
        textEnd = (long) (data.tEnd * 1000);
        if(descriptor.start==0 && descriptor.end==0){
            descriptor.end = (long) (data.du*1000);
        }
        initAnimationTime(descriptor.start, descriptor.end);

        cancel = view.findViewById(R.id.qupai_btn_edit_overlay_cancel);
        trans = view.findViewById(R.id.qupai_btn_edit_overlay_transform);
        textEdit = view.findViewById(R.id.qupai_btn_edit_overlay_text);
        mirror = view.findViewById(R.id.qupai_btn_edit_overlay_mirror);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeOverlay();
                }
            });
        }
        if (trans != null) {
            // Touches on the transform handle go to the overlay's rotation/scale binding.
            // Listeners are notified on every touch event, not only when the gesture ends.
            final AbstractEditOverlay.RotationScaleBinding binding = view.new RotationScaleBinding();
            trans.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    boolean b = binding.onTouch(v, event);
                    if(overlayEditAction!=null)overlayEditAction.onOverlayTransform(OverlayDisplayer.this);
                    return b;
                }
            });
        }
        if (textEdit != null) {
            // The text-edit button is hidden when no text layout exists.
            textEdit.setVisibility(text == null ? View.GONE : View.VISIBLE);
            textEdit.setOnClickListener(new View.OnClickListener() {
                long clickTime = 0;

                @Override
                public void onClick(View v) {
                    long l = System.currentTimeMillis();
                    // Debounce: a click within 800 ms of the last accepted click is ignored.
                    // clickTime is kept per listener.
                    if (l - clickTime >= 800) {
                        clickTime = l;
                        showTextEditInput();
                    }
                }
            });
        }
        if (mirror != null) {
            // Mirroring is offered only for overlays that are not text-only. It flips the
            // descriptor flag and applies the new value to both the text and the animation.
            if(isTextOnly()){
                mirror.setVisibility(View.GONE);
            }else {
                mirror.setOnClickListener(new View.OnClickListener() {
                    long clickTime = 0;

                    @Override
                    public void onClick(View v) {
                        long l = System.currentTimeMillis();
                        if (l - clickTime >= 800) {
                            clickTime = l;
                            boolean mirror_=descriptor.mirror;
                            descriptor.mirror = !mirror_;
                            if (text != null) {
                                text.setMirror(descriptor.mirror);
                            }
                            if (animation != null) {
                                animation.setMirror(descriptor.mirror);
                            }
                        }
                    }
                });
            }
        }
        // The edit bar must exist before onVisiable and the edit-state methods run, because they
        // read bar.
        addEditbar2Timeline();
        onVisiable(timelineData.getProgress());

        if(!isTextOnly()){
            // The animation is built only when the layout has a texture view for it. Block and
            // frame times are converted from seconds to milliseconds, and playback time is read
            // from the timeline's progress.
            TextureView tv = (TextureView) view.findViewById(R.id.qupai_overlay_content_animation);
            if (tv != null) {
                animation = new AnimPlayerView(tv);

                List<AnimationBlock> aBlocks = new ArrayList<>();
                for(FrameTime frameTime:data.timeArry){
                    AnimationBlock ab = new AnimationBlock((long) (frameTime.beginTime * 1000),
                            (long) (frameTime.endTime * 1000),
                            (long) (frameTime.minTime * 1000),
                            (long) (frameTime.maxTime * 1000),
                            frameTime.shrink);
                    aBlocks.add(ab);
                }
                for (Frame f : data.frameArry) {
                    animation.addFrameList((long) (f.time * 1000),f.pic);
                }
                Log.d("DURATION","init duration : " + ((long)(data.du*1000)));
                animation.setAnimationBlocks(aBlocks);
                animation.setMirror(descriptor.mirror);
                animation.setDefaltDuration((long)(data.du*1000));
                animation.setPlayTime(descriptor.start, descriptor.end);
                animation.setAnimationPath(descriptor.uri);
                animation.setPreview(false);
                animation.setExternalClock(externalClock);
                animation.setOnVideoPlayListener(new AnimationPlayer.VideoPlay() {
                    @Override
                    public long getTime() {
                        return timelineData.getProgress();
                    }
                });
            }
        }


        // Playback starts first, then the overlay subscribes to cursor moves. removeOverlay must
        // remove the same listener.
        startAnimation();
        timelineData.addPropertyChangeListener("cursor_progress", progressChangeListener);

    }
    /**
     * Text editing is reported only when a listener exists, and the text box is switched back to
     * editing mode first.
     */
    private void showTextEditInput() {
        if(overlayEditAction!=null){
            setTextEditCompleted(false);
            overlayEditAction.onOverlayTextEditing(OverlayDisplayer.this);
        }
    }
    private void setTextOnDIYOverlay(String str) throws IOException {
        // Empty or null text leaves the current text unchanged. Font type 3 converts simplified to
        // traditional Chinese, and type 2 converts traditional to simplified. Any other type shows
        // the text as given.
        if(!TextUtils.isEmpty(str)){
            // 字体繁简体判断
            int fonttype = (fontResolver == null ? -1 : fontResolver.getFontType(descriptor.fontId));
            if(fonttype== 3){
                str = JChineseConvertor.getInstance(view.getContext()).s2t(str);
            }else if(fonttype==2){
                str = JChineseConvertor.getInstance(view.getContext()).t2s(str);
            }
            text.setText(str);
        }
    }




    @Override
    public int getDefaultTextColor() {
        return text!=null?text.getDefaultColor():0;
    }
    @Override
    public int getDefaultTextStrokeColor() {
        return text!=null?text.getDefaulStrokeColor():0;
    }

    @Override
    public long getOverlayId() {
        return descriptor.id;
    }

    @Override
    public String getOverlayUri() {
        // Removes every occurrence of the substring running from the last '/' to the end. For
        // "a/b/c.json" the result is "a/b".
        String uri=descriptor.uri;
        return uri.replace(uri.substring(uri.lastIndexOf("/")), "");
    }

    @Override
    public void setFontId(long id) {
        // The new id is stored first. refreshTypeface may then replace it with the fallback id if
        // the font can't be resolved.
        descriptor.fontId = id;
        refreshTypeface();
    }
    @Override
    public long getFontId(){
        return descriptor.fontId;
    }

    /**
     * Each call returns a fresh Matrix filled from the view, so callers can keep it.
     */
    private Matrix getTransform() {
        Matrix m = new Matrix();
        view.getTransform(m);
        return m;
    }
    private Matrix getFingerTransform(){
        Matrix m = new Matrix();
        view.getDragTransformFromFinger(m);
        return m;
    }
    @Override
    public AbstractEditOverlay getEditOverlayView() {
        return view;
    }
    @Override
    public void removeOverlay() {
        stopAnimation();
        if (animation != null) {
            animation.stop();
        }
        timelineData.removeEditbarFromTimeline(bar.getId());
        timelineData.removePropertyChangeListener("cursor_progress", progressChangeListener);
        timelineData.setIsOnEditing(false);
        if(overlayEditAction!=null)overlayEditAction.onOverlayRemoved(OverlayDisplayer.this);
    }

    @Override
    public void moveContent(float dx, float dy) {
        view.translate(dx, dy);
        if(overlayEditAction!=null)overlayEditAction.onOverlayTransform(OverlayDisplayer.this);
    }

    @Override
    public void scaleContent(float s, float scaleSteps) {
        view.scaleContent(s, scaleSteps);
        if(overlayEditAction!=null)overlayEditAction.onOverlayTransform(OverlayDisplayer.this);
    }

    @Override
    public void rotateContent(float openningangle) {
        view.rotateContent(openningangle);
        if(overlayEditAction!=null)overlayEditAction.onOverlayTransform(OverlayDisplayer.this);
    }

    public void onVisiable(float cursor_progress) {
        // The overlay counts as visible within 10 ms of its range on either side. Example: range
        // 1000-3000 shows at cursor 995 and hides at 985. Animation playback follows visibility.
        if (cursor_progress >= descriptor.start - 10 && cursor_progress <= descriptor.end + 10) {
            setVisibility(true);
            startAnimation();
        } else {
            setVisibility(false);
            pauseAnimation();
        }
    }

    public Typeface getTypeface() {
        return text==null?null:text.getTypeface();
    }

    @Override
    public DynamicImage getImageConfig() {
        return data;
    }

    @Override
    public boolean contentContains(float x, float y) {
        return view.contentContains(x, y);
    }

    public void setEnabled(boolean b) {
        view.setEnabled(b);
    }

    @Override
    public void setVisibility(boolean b) {
        view.setVisibility(b?View.VISIBLE:View.GONE);
    }

    @Override
    public CharSequence getText() {
        // With no text layout the result is empty. A text-only overlay returns its typed text or
        // empty. Other overlays return the data's placeholder text when nothing has been typed.
        return text==null?"":
                (descriptor.isTextOnly?
                        (TextUtils.isEmpty(text.getText())?"":text.getText()):
                        (TextUtils.isEmpty(text.getText())?data.pText:text.getText()));
    }

    @Override
    public int getTextColor() {
        return text==null?0:text.getTextColor();
    }
    @Override
    public boolean isVisible() {
        return view.getVisibility()==View.VISIBLE;
    }
    @Override
    public int getTextStrokeColor() {
        return text==null?0:text.getTextStrokeColor();
    }

    private float getMaxTextSize() {
        return text!=null?text.getMaxTextSize():0;
    }


    @Override
    public void editTimeCompleted(){
        bar.setStartOrEndEditing(false);
    }

    /**
     * The final bar times become the play window. The control buttons are disabled, the text label
     * is shown and the dotted frame is turned off before the owner is told.
     */
    private void editCompleted() {
        long start = bar.getStartTime();
        long end = bar.getEndTime();

        initAnimationTime(start,end);
        view.setActivated(true);

        if (cancel != null) cancel.setEnabled(false);
        if (trans != null) trans.setEnabled(false);
        if (textEdit != null) textEdit.setEnabled(false);
        if (mirror != null) mirror.setEnabled(false);
        view.setShowTextLabel(true);
        view.setDottedFrameActivied(false);
        if(overlayEditAction!=null)overlayEditAction.onOverlayEditCompleted();
    }

    /**
     * The reverse of editCompleted. It marks this bar as the timeline's current one, enables the
     * controls, shows the dotted frame and raises the view above sibling overlays.
     */
    private void editStart() {

        timelineData.setCurrentEditOverlayIndex(bar);
        bar.getStartTime();
        view.setActivated(false);
        view.setShowTextLabel(false);


        if (cancel != null) cancel.setEnabled(true);
        if (trans != null) trans.setEnabled(true);
        if (textEdit != null) textEdit.setEnabled(true);
        if (mirror != null) mirror.setEnabled(true);
        view.setDottedFrameActivied(true);
        if(view.getParent()!=null) ViewUtil.bringToFront(view);
        if (overlayEditAction != null) overlayEditAction.onOverlayEditStart();
    }

    @Override
    public void editTimeStart(){
        bar.setStartOrEndEditing(true);
    }

    @Override
    public void setText(String text_) {
        if(text!=null) text.setText(text_);
    }

    @Override
    public DIYOverlayDescriptor getImageDescriptor() {
        descriptor.transform=getTransform();
        descriptor.text=getText().toString();
        descriptor.textColor=getTextColor();
        descriptor.textStrokeColor=getTextStrokeColor();
        descriptor.textWidth=view.getContentWidth();
        descriptor.textHeight=view.getContentHeight();
        descriptor.maxTextSize=getMaxTextSize();
        descriptor.hasTextLabel=view.isCouldShowLabel();
        descriptor.dotteMatrix=view.getDotteMatrix();
        descriptor.transformFromFinger=getFingerTransform();
        descriptor.showDotteWhenArrivedMin=view.getShowDotteWhenArrivedMin();
        return descriptor;
    }


    @Override
    public void setTextEditCompleted(boolean b) {
        if (textEdit != null) {
            textEdit.setEnabled(true);
        }
       // Only text-only overlays have a TextOnlyEditOverlay view and a text box with an editing
       // state to switch.
       if(descriptor.isTextOnly)
       {
           ((TextOnlyEditOverlay)view).setEditCompleted(b);
           if(text!=null)text.setEditCompleted(b);
       }

    }



    @Override
    public void setTextColor(int c) {
        if(text!=null)text.setCurrentColor(c);
    }
    @Override
    public void setTextStrokeColor(int c) {
        if(text!=null)text.setTextStrokeColor(c);
    }

    public void refreshTypeface() {
        if (text != null) {
            //重新设置字体
            long fontId = descriptor.fontId;
            Typeface face =(fontResolver == null ? null : fontResolver.getTypefaceByFont(fontId));
            if (face == null) {
                face = Typeface.DEFAULT;
                fontId = 10001L;
            }
            descriptor.fontId = fontId;//可能没有找到字体文件，重置一下fontId
            text.setTypeface(face);
        }
    }

    @Override
    public boolean isEditCompleted() {
        // The overlay counts as complete whenever its edit bar is not in start/end editing.
        return !bar.isStartOrEndEditing();
    }
    @Override
    public boolean isTextOnly(){
        return descriptor.isTextOnly;
    }
    @Override
    public void setStartAndEnd(long start,long end) {
        // Only the bar is updated here. The bar's duration-change event then updates the
        // descriptor and timing through editTimeChangeListener.
        bar.setStartAndEnd(start, end);
    }

    @Override
    public long getOverlayStart() {
        return descriptor.start;
    }

    @Override
    public long getOverlayEnd() {
        return descriptor.end;
    }

    private void initAnimationTime(long start,long end){
        // The text window depends on the overlay's span, end minus start. If the span reaches
        // within 100 ms of the data duration, the design's lead-in and tail are kept. Example: du
        // 3 s, tBegin 0.5, tEnd 2.5 and span 4000 give bt 500, et 500, textBegin 500 and textEnd
        // 500+(4000-500-500)=3500. Shorter spans, and all text-only overlays, show text for the
        // whole span.
        descriptor.start = start;
        descriptor.end = end;
        end = end - start;
        long total = (long)(data.du*1000);
        if(descriptor.isTextOnly){
            textBegin=0;
            textEnd=end;
        }else if (end >= total - 100) {
            long bt = (long) (data.tBegin * 1000);
            long et = (long) (total - (data.tEnd * 1000));
            textBegin = (long) (data.tBegin * 1000);
            textEnd =  textBegin + (end - bt - et);
        } else {
            textBegin = 0;
            textEnd = end;
        }
    }

    public void changeUIMode(boolean uiRender) {
        // Rendering resumes playback and shows the bar only while its times are being edited.
        // Leaving render mode pauses playback and hides the bar unless it is being edited.
        if(uiRender){
            startAnimation();
            if(bar.isStartOrEndEditing())bar.setIsVisible(true);
        }else {
            pauseAnimation();
            if(!bar.isStartOrEndEditing())bar.setIsVisible(false);
        }
    }

    @Override
    public OverlayUIController getOverlayUIController() {
        return this;
    }

    //animation and text animations playing
    @Override
    public void startAnimation() {
        if(animation!=null)animation.start();
        startTextAnimation();
    }
    @Override
    public void stopAnimation() {
        if(animation!=null)animation.stop();
        stopTextAnimation();
    }
    @Override
    public void pauseAnimation() {
        // Pausing also stops the text loop, so text visibility freezes until startAnimation posts
        // it again.
        if(animation!=null) animation.pause();
        stopTextAnimation();
    }

    /**
     * True for edit-text layouts, and it disables the text show/hide loop.
     */
    private boolean isTextStop;
    private void startTextAnimation() {
        if (text != null && !isTextOnly() && !isTextStop) {
            // Pending callbacks are removed before posting, so repeated starts never run two loops
            // at once.
            view.removeCallbacks(textAnimation);
            view.post(textAnimation);
        }
    }

    private void stopTextAnimation() {
        // The loop is only ever posted for overlays that are not text-only, so only those need it
        // removed.
        if(!isTextOnly())
        view.removeCallbacks(textAnimation);
    }
    private long getCurrentPosition(){
        return animation==null?-1:animation.getCurrentPosition();
    }
    private Runnable textAnimation = new Runnable() {
        @Override
        public void run() {
            // Every 100 ms, shows or hides the text by comparing the animation position with the
            // text window. The runnable posts itself again each time, so it runs until removed.
            // Without an animation the position is -1, and only the rescheduling happens.
            if (!isTextStop) {
                final long progress = getCurrentPosition();
                if (progress != -1) {
                    if (progress >= textBegin && progress <= textEnd) {
                        text.setVisibility(View.VISIBLE);
                    } else {
                        text.setVisibility(View.GONE);
                    }
                }
                view.postDelayed(this, 100);
            }
        }
    };
    private float getMaxTime() {
        // Sums the blocks' maximum times in seconds. Any block with a maximum of 0 makes the total
        // 0: for example, 1.0 and 0.5 give 1.5, but 1.0 and 0 give 0.
        float time = 0;
        for (FrameTime m : data.timeArry){
            if (m.maxTime == 0.0) {
                time = 0;
                break;
            } else {
                time += m.maxTime;
            }
        }
        return time;
    }

    private float getMinTime() {
        float time = 0;
        for (FrameTime m : data.timeArry){
            time += m.minTime;
        }
        return time;
    }

    private void addEditbar2Timeline(){
        // The bar takes the view's id, which removeOverlay later uses to unregister it, and its
        // limits are converted to milliseconds.
        EditBarData editData = new EditBarData();
        editData.setId(view.getId());
        editData.setStartAndEnd(descriptor.start, descriptor.end);
        editData.setExpand(data.pExtend);
        editData.setMaxTime((long) (getMaxTime() * 1000));
        editData.setMinTime((long) (getMinTime() * 1000));
        timelineData.addEditbar2Timeline(editData);
        bar = editData;
        bar.addPropertyChangeListener("edit_duration_change", editTimeChangeListener);
        bar.addPropertyChangeListener("edit_reset", editResetChangeListener);
        // A descriptor without a saved transform has never been completed, so it opens in edit
        // mode. The "edit_start" listener is added only after the initial state is set, so that
        // setting cannot reach it.
        if (descriptor.transform == null){
            editStart();
            bar.setStartOrEndEditing(true);
        } else {
            editCompleted();
            bar.setStartOrEndEditing(false);
        }
        bar.addPropertyChangeListener("edit_start", editStartOrEndListener);
    }

    private final PropertyChangeListener progressChangeListener
            = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Each cursor move re-checks whether the overlay's range covers the new position.
            onVisiable(timelineData.getProgress());
        }
    };

    private final PropertyChangeListener editStartOrEndListener
            = new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // The new value of the "edit_start" event selects the mode: true enters edit mode, and
            // false completes it.
            boolean editing = (boolean) evt.getNewValue();
            if (editing) {
                editStart();
            } else {
                editCompleted();
            }
        }
    };
    private final PropertyChangeListener editTimeChangeListener
            = new PropertyChangeListener() {

        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            // Reads the bar's new times, recomputes the descriptor range and text window, then
            // re-checks visibility at the current cursor.
            EditBarData ebd = (EditBarData) evt.getSource();

            long start = ebd.getStartTime();
            long end = ebd.getEndTime();

            initAnimationTime(start,end);
            onVisiable(timelineData.getProgress());
        }
    };

    private final PropertyChangeListener editResetChangeListener
            =new PropertyChangeListener() {
        @Override
        public void propertyChange(PropertyChangeEvent evt) {
            if(overlayEditAction!=null){
                // Forwards the reset event's new value to the owner as the isReset flag.
                boolean editing = (boolean) evt.getNewValue();
                overlayEditAction.onOverlayTimeEditing(editing);
            }
        }
    };





}

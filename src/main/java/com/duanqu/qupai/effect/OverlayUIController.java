/*
 * Operations on one on-screen overlay: editing state, visibility, hit testing, transforms,
 * animation, time range, text styling and identity. The manager calls contentContains with the
 * tap's view coordinates to pick overlays. It calls moveContent with the finger's movement since
 * the last scroll event, not an absolute position.
 */
package com.duanqu.qupai.effect;

import android.view.View;

public interface OverlayUIController {

    void removeOverlay();

    void editTimeStart() ;

    void editTimeCompleted();

    boolean isEditCompleted();

    void setTextEditCompleted( boolean isCompleted) ;

    void setVisibility(boolean visible) ;

    boolean isVisible() ;

    View getEditOverlayView();

    boolean contentContains(float x, float y);

    void moveContent(float dx, float dy);

    void scaleContent(float sx, float sy);

    void rotateContent(float degree);

    void startAnimation();

    void stopAnimation();

    void pauseAnimation();

    long getOverlayStart();

    long getOverlayEnd();

    void setStartAndEnd(long start , long end);


    void setText(String text);

    int getDefaultTextStrokeColor() ;

    int getDefaultTextColor();

    int getTextStrokeColor();

    int getTextColor();

    void setTextStrokeColor(int color);

    void setTextColor(int color) ;

    long getFontId();

    void setFontId(long font);

    boolean isTextOnly() ;

    CharSequence getText() ;

    long getOverlayId() ;

    String getOverlayUri() ;
}

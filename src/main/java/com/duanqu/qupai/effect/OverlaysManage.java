/*
 * Callbacks through which overlays report being added, removed, text-edited, transformed or
 * time-edited, and through which the edited overlay is queried.
 */
package com.duanqu.qupai.effect;

public interface OverlaysManage {

    void onOverlayRemoved(OverlayUIController overlay) ;

    void onOverlayAdded(OverlayUIController overlay) ;

    void onOverlayEditStart() ;

    void onOverlayEditCompleted() ;

    void onOverlayTextEditing(OverlayUIController overlay);

    void onOverlayTransform(OverlayUIController overlay) ;

    void onOverlayTimeEditing(boolean inEditing);

    OverlayUIController getCurrentEditOverlay() ;
}

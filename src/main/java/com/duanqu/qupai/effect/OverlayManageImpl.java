/*
 * Keeps the list of overlays and tracks which one is being edited, and turns touches on each added
 * overlay's view into selecting, dragging and starting or ending edits. A delayed runnable on the
 * current overlay's view ends its edit after 3000 ms. Adding, tapping, transforming and
 * long-pressing cancel that runnable and post it again. Text editing, and time editing while it
 * lasts, cancel it without posting it again. Tapping an overlay whose edit is completed stops the
 * player before calling editTimeStart. All overlay views share one gesture listener, so its drag
 * state is shared too.
 */
package com.duanqu.qupai.effect;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OverlayManageImpl implements OverlaysManage{

    private OverlayUIController currentEdit ;
    private List<OverlayUIController> controllers = new ArrayList<>();

    /**
     * The runnable reads currentEdit when it runs, not when it is posted, so it finishes whichever
     * overlay is current once the delay ends, and only if that overlay is still mid-edit.
     */
    private final Runnable completedEditImage = new Runnable() {
        @Override
        public void run() {
            //执行完成编辑状态。
            if(currentEdit != null && !currentEdit.isEditCompleted())
                currentEdit.editTimeCompleted();
        }
    } ;

    private Player player ;
    protected OverlayManageImpl(Player player){
        this.player = player ;
    };
    @Override
    public void onOverlayRemoved(OverlayUIController overlay) {
        controllers.remove(overlay);
        // Clearing currentEdit stops later taps, drags and timers from acting on an overlay that
        // is no longer in the list.
        if(overlay == currentEdit)currentEdit = null ;
    }

    @Override
    public void onOverlayAdded(OverlayUIController overlay) {
        controllers.add(overlay) ;
        // The previous overlay's edit is ended first, so only the new overlay stays in editing
        // state.
        if(currentEdit != null && currentEdit != overlay && !currentEdit.isEditCompleted())
            currentEdit.editTimeCompleted();
        // The timer is cancelled while currentEdit still points at the old overlay, because
        // callbacks belong to the old overlay's view; after reassignment this call would target
        // the new view.
        removeEditCallBack();
        currentEdit = overlay ;

        View view = overlay.getEditOverlayView() ;
        // Each view gets its own GestureDetector, but every detector feeds the single
        // gestureListener.
        final GestureDetector gesture = new GestureDetector(view.getContext(), gestureListener);

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gesture.onTouchEvent(event) ;
                // Returning true consumes ACTION_DOWN, so the view keeps receiving the rest of the
                // gesture, even though the listener's onDown returns false.
                return true;
            }
        });


        // Starts the 3-second auto-complete countdown for the newly added overlay.
        resetEditCompleted();
    }

    @Override
    public void onOverlayEditStart() {
    }

    @Override
    public void onOverlayEditCompleted() {
    }

    @Override
    public void onOverlayTextEditing(OverlayUIController overlay) {
        // Text editing holds off auto-completion until a transform, tap or time-edit end posts the
        // timer again.
        overlay.setTextEditCompleted(false);
        removeEditCallBack();
    }

    @Override
    public void onOverlayTransform(OverlayUIController overlay) {
        resetEditCompleted();
    }

    @Override
    public void onOverlayTimeEditing(boolean inEditing) {
        // While the time range is being edited the countdown is paused; when editing ends a full 3
        // seconds start again.
        if(inEditing) removeEditCallBack();
        else  resetEditCompleted();
    }


    @Override
    public OverlayUIController getCurrentEditOverlay() {
        return currentEdit;
    }

    protected List<OverlayUIController> getOverlays(){
        return  controllers;
    }

    /**
     * Removing before posting leaves at most one pending runnable on the view, so repeated
     * interactions push completion back instead of queuing several runs.
     */
    private void resetEditCompleted(){
        removeEditCallBack();
        postEditCallBack();
    }

    private void postEditCallBack(){
        if(currentEdit != null)
        currentEdit.getEditOverlayView().postDelayed(completedEditImage , 3000) ;
    }

    private void removeEditCallBack(){
        if(currentEdit != null)
        currentEdit.getEditOverlayView().removeCallbacks(completedEditImage);
    }



    /**
     * Interprets gestures for the manager: onDown decides whether a drag can start, onScroll moves
     * the current overlay, and a confirmed single tap picks which overlay is edited.
     */
    private class MyOnGestureListener extends GestureDetector.SimpleOnGestureListener{
        float mPosX;
        float mPosY;

        /**
         * Set on every onDown: true only when the current overlay is mid-edit and the press lands
         * inside its content.
         */
        boolean shouldDrag = true ;

        boolean shouldDrag(){
            return shouldDrag;
        }
        @Override
        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }

        @Override
        public boolean onDoubleTapEvent(MotionEvent e) {
            Log.d("MOVE", "onDoubleTapEvent");
            return super.onDoubleTapEvent(e);
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.d("MOVE", "onSingleTapConfirmed");
            Log.d("MOVE", "onSingleTapUp");
            // The press did not start inside an overlay being edited. The first visible overlay in
            // list order that contains the tap becomes current, and editing starts on it if its
            // edit was completed.
            if (!shouldDrag) {
                boolean outEditArea = true ;
                for (OverlayUIController uic : controllers) {
                    if(!uic.isVisible()) continue ;
                    if (uic.contentContains(e.getX(), e.getY())) {
                        outEditArea = false ;
                        if(currentEdit != null && currentEdit != uic && !currentEdit.isEditCompleted())
                            currentEdit.editTimeCompleted();
                        
                        currentEdit = uic;
                        if (currentEdit.isEditCompleted()) {
                            player.stop();
                            currentEdit.editTimeStart();
                        }
                        break;
                    }
                }
                // A tap that hits no visible overlay simply ends the current edit.
                if(outEditArea){
                    if(currentEdit != null && !currentEdit.isEditCompleted()) {
                        currentEdit.editTimeCompleted();
                    }
                }

            } else {
                // The completed state is checked again because single-tap confirmation arrives
                // later than onDown, and the timer may have finished the edit in between.
                if(!currentEdit.isEditCompleted()){
                    for (OverlayUIController uic : controllers) {
                        if(!uic.isVisible()) continue ;
                        if (uic.contentContains(e.getX(), e.getY())) {
                            // The current overlay is skipped rather than matched, so a tap inside
                            // it can switch to another visible overlay underneath. If none is
                            // found, nothing changes.
                            if(uic == currentEdit) continue ;
                            currentEdit.editTimeCompleted();  //保存并取消上一次的编辑状态。
                            currentEdit = uic ;
                            if(currentEdit.isEditCompleted()) {    //编辑新的overlay
                                player.stop();
                                currentEdit.editTimeStart() ;
                            }
                            break ;
                        }
                    }
                }else{
                    // The overlay was pressed while editing but had completed by confirmation
                    // time, so editing is restarted on it.
                    player.stop();
                    currentEdit.editTimeStart();
                }
            }
            // Restarts the countdown for whichever overlay is current after the tap.
            resetEditCompleted() ;

            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public void onShowPress(MotionEvent e) {
            Log.d("MOVE", "onShowPress");
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if(shouldDrag()) {
                // onDown resets both positions to 0, so the first scroll seeds them from the down
                // event. Example: a press at (100,50) then a scroll at (110,55) calls
                // moveContent(10,5); a next scroll at (115,55) calls moveContent(5,0).
                if(mPosX == 0 || mPosY == 0){
                    mPosX = e1.getX() ;
                    mPosY = e1.getY() ;
                }
                final float x = e2.getX();
                final float y = e2.getY();

                currentEdit.moveContent(x - mPosX , y  - mPosY );

                mPosX = x;
                mPosY = y;
            }Log.d("MOVE", "onScroll shouldDrag : "+shouldDrag+" x : " + mPosX + " y : " + mPosY + " dx : " + distanceX + " dy : " + distanceY);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            Log.d("MOVE", "onLongPress");
            resetEditCompleted() ;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            Log.d("MOVE", "onFling");
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            Log.d("MOVE", "onDown (" + e.getX() + " : " +e.getY()+")" );
            if(currentEdit != null){
                // Requires the overlay to be mid-edit and hit, so a press outside it, or on a
                // finished overlay, never drags it.
                shouldDrag = (!currentEdit.isEditCompleted())
                        && currentEdit.contentContains(e.getX(), e.getY());
            }
            else shouldDrag = false ;
            mPosX = 0 ;
            mPosY = 0 ;
            return false;
        }
    }


    /**
     * One instance serves every overlay view's detector.
     */
    private final MyOnGestureListener gestureListener = new MyOnGestureListener() ;
}

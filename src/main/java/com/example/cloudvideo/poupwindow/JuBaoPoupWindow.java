/*
 * Keeps one shared full-screen popup in static fields, inflated from its layout with a translucent
 * dark background and the popup animation style. getInstance rebuilds the popup when none exists
 * or when the given context differs by identity from the stored one. The dismiss listener clears
 * all three static fields, so the next getInstance call inflates afresh. The show methods forward
 * to whatever popup is current, so a caller must obtain the instance through getInstance before
 * showing and again after any dismissal.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.example.cloudvideo.R;

public class JuBaoPoupWindow {
   /**
    * The context the current popup was inflated with, compared by reference in getInstance.
    */
   private static Context MyContext;
    private static PopupWindow popupWindow;
    private static JuBaoPoupWindow juBaoPoupWindow;

    /**
     * The popup is inflated again when the context changes or after it has been dismissed, so
     * the view stays bound to the current context.
     */
    public static JuBaoPoupWindow getInstance(Context context,String userId,String videoId){
        // Double-checked creation keyed on popupWindow and the context; the inner check stops two
        // threads from both creating it.
        if (popupWindow == null || MyContext != context) {
            synchronized (JuBaoPoupWindow.class) {
                if (popupWindow == null || MyContext != context) {
                    MyContext = context;
                    juBaoPoupWindow = new JuBaoPoupWindow();
                    initPoupWindow();
                }
            }
        }
        return juBaoPoupWindow;
    }

    private static void initPoupWindow(){
        View view = LayoutInflater.from(MyContext).inflate(R.layout.layout_jubao_poupwindow,null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        // The layout-hide-navigation flag lets the content be laid out as if the navigation bar
        // were hidden.
        view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        // The final true argument makes the window focusable from the start, and the full-size
        // width and height cover the whole screen.
        popupWindow = new PopupWindow(view,LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.popwindow_anim_style);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x55000000));
        // Captured so the listener clears the static fields only while they still refer to this
        // popup. If a newer popup was built for another context, a late dismiss of this old one
        // leaves the newer state intact.
        final PopupWindow window = popupWindow;
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                synchronized (JuBaoPoupWindow.class) {
                    if (popupWindow == window) {
                        popupWindow = null;
                        juBaoPoupWindow = null;
                        MyContext = null;
                    }
                }
            }
        });
    }

    /**
     * Forwards to the shared popup, which becomes null after a dismissal, so getInstance must run
     * again before showing.
     */
    public void showAtLocation(View parent, int gravity, int x, int y){
        popupWindow.showAtLocation(parent, gravity, x, y);
    }

    public void showAsDropDown(View anchor){
        popupWindow.showAsDropDown(anchor);
    }

    public void showAsDropDown(View anchor, int xoff, int yoff){
        popupWindow.showAsDropDown(anchor,xoff,yoff);
    }

    

}

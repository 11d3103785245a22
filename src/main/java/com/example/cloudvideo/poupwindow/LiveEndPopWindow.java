/*
 * Shows a full-screen, transparent, non-focusable popup with a live stream's status text and,
 * optionally, a viewer count. The constructor stores the inputs, and initPop binds them to the
 * inflated views and wires the close actions. The close icon and the Back key both dismiss the
 * popup and then finish the hosting screen. For that reason the context passed in is cast to
 * Activity and must be one.
 */
package com.example.cloudvideo.poupwindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

public class LiveEndPopWindow extends PopupWindow {
    private Context mContext;
    private View view;
    private TextView textview_end;
    private TextView textview_str;
    private TextView tv_see_num;
    private View decorView;
    private String liveStatus;
    private String seeNum;
    private ImageView image_close;

    /**
     * liveStatus becomes the main text, and a null seeNum hides the viewer-count label.
     */
    public LiveEndPopWindow(Context mContext,View decorView,String liveStatus,String seeNum) {
        this.mContext = mContext;
        this.decorView = decorView;
        this.liveStatus = liveStatus;
        this.seeNum = seeNum;
        initPop();
    }

    private void initPop(){
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_live_end_popwindow,null);
        textview_end = (TextView) view.findViewById(R.id.textview_end);
        textview_str = (TextView) view.findViewById(R.id.textview_str);
        tv_see_num = (TextView) view.findViewById(R.id.tv_see_num);
        image_close = (ImageView) view.findViewById(R.id.image_close);
        textview_end.setText(liveStatus);
        // Only the label's visibility is toggled; with a null seeNum, tv_see_num keeps whatever
        // text the layout gives it.
        if (seeNum!=null){
            textview_str.setVisibility(View.VISIBLE);
            tv_see_num.setText(seeNum);
        }else {
            textview_str.setVisibility(View.GONE);
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(lp);
        setContentView(view);
        WindowManager m = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        // Not focusable, and outside touches do not dismiss it; closing goes through the close
        // icon or the key handling below.
        setFocusable(false);
        update();
        setTouchable(true);
        setOutsideTouchable(false);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Dismisses the popup first and then finishes the Activity behind it, so the user leaves
        // the screen rather than returning to it.
        image_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ((Activity) mContext).finish();
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_DOWN of Back is acted on, so one press runs the close path once.
                // It returns true to consume the event, and every other key returns false and
                // passes on.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    ((Activity) mContext).finish();
                    return true;
                }
                return false;
            }
        });
    }
}

/*
 * Full-screen popup that offers reply, delete and cancel actions, with an optional row showing
 * some content text. Reply and delete are forwarded to the caller through
 * OnClickReplyAndDelListener and then close the popup; cancel only closes it.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

/**
 * 动态删除回复
 */
public class DynamicDelReplyPopupwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView tvHuiFu,tvDel,tvCancel;
    //点击查看动态
    private LinearLayout linearReply;
    private TextView tvContent;


    //点击回复删除回调
    private OnClickReplyAndDelListener onClickReplyAndDelListener;
    public void setOnClickReplyAndDelListener(OnClickReplyAndDelListener onClickReplyAndDelListener){
        this.onClickReplyAndDelListener=onClickReplyAndDelListener;
    }

    public DynamicDelReplyPopupwindow(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_dynamic_huifu_del_popupwindow, null);
        setContentView(view);
        linearReply = view.findViewById(R.id.linearReply);
        tvContent = view.findViewById(R.id.tvContent);
        tvHuiFu=view.findViewById(R.id.tvHuiFu);
        tvDel=view.findViewById(R.id.tvDel);
        tvCancel=view.findViewById(R.id.tvCancel);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        // An empty background lets PopupWindow handle outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        tvHuiFu.setOnClickListener(this);
        tvDel.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
    }

    /**
     *
     * @param visiable   设置是否显示点击查看动态
     * @param content  内容
     */
    public void setLinearReplyVisiable(int visiable , String content){
        // visiable goes straight to setVisibility, so it takes View.VISIBLE, INVISIBLE or GONE;
        // the text is set even when the row is hidden.
        linearReply.setVisibility(visiable);
        tvContent.setText(content);
    }


    @Override
    public void onClick(View v) {
        if(v==tvHuiFu){
            // The listener runs before dismiss, so the popup is still showing while the callback
            // executes.
            onClickReplyAndDelListener.onClickReply();
            dismiss();
        }
        if(v==tvDel){
            onClickReplyAndDelListener.onClickDel();
            dismiss();
        }
        if(v==tvCancel){
            dismiss();
        }
    }

    /**
     * 点击回复删除回调接口
     */
    public interface OnClickReplyAndDelListener{

        void onClickReply();
        void onClickDel();
    }
}

/*
 * Shows a full-screen popup with one copy button that puts a preset string on the system
 * clipboard. The caller sets the text with setCopyText before the user taps. Tapping the copy
 * button copies the text and closes the popup, and tapping the rest of the content view just
 * closes it.
 */
package com.example.cloudvideo.poupwindow;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;
import com.example.cloudvideo.util.ToastAlone;

/**
 * 复制弹窗
 */
public class CopyTextPopupwindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;
    private TextView tvCopy;
    private String copyText;

    public CopyTextPopupwindow(Context context) {
        this.context = context;
        initViews();
    }

    private void initViews() {
        view = LayoutInflater.from(context).inflate(R.layout.layout_list_popupwindow, null);
        tvCopy = view.findViewById(R.id.tvCopy);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setTouchable(true);
        setFocusable(true);
        // An empty BitmapDrawable gives the window a non-null background, which PopupWindow relies
        // on to handle outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        view.setOnClickListener(this);
        tvCopy.setOnClickListener(this);
    }

    /**
     * 赋值
     */
    public void setCopyText(String copyText) {
        this.copyText = copyText;
    }

    @Override
    public void onClick(View v) {
        if (v == tvCopy) {
            // With null or empty text the tap does nothing, and the popup stays open.
            if (!TextUtils.isEmpty(copyText)) {
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The text is stored as a raw URI clip built with Uri.parse, not as a plain-text
                // clip.
                ClipData mClipData = ClipData.newRawUri("Label", Uri.parse(copyText));
                cm.setPrimaryClip(mClipData);
                ToastAlone.showToast(context, "复制成功", 0);
                dismiss();
            }
        }
        if (v == view) {
            dismiss();
        }
    }
}

/*
 * Builds a full-screen popup that shows a title and an HTML string in a transparent WebView, laid
 * over a blurred copy of the host window's content. All setup happens during construction. The
 * constructor stores its arguments, then initPop inflates the layout, binds the views, configures
 * and loads the WebView, sizes the window and wires the close icon to dismiss(). setupBlurView
 * runs last and reads decorView, so that view must be non-null and belong to the window the popup
 * covers.
 */
package com.example.cloudvideo.poupwindow;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.cloudvideo.R;

import eightbitlab.com.blurview.BlurView;
import eightbitlab.com.blurview.RenderScriptBlur;

/**
 * 规则popwindow
 */
public class GuiZePopWindow extends PopupWindow {
    /**
     * Inflated root of the popup; every child view is looked up through it.
     */
    private View view;
    private WebView webview;
    private LinearLayout ll_background;
    private TextView tv_guizeName;
    private Context mContext;
    private ImageView iv_guizeClose;
    private String guizeStr, guizeName;
    private BlurView blurView;
    /**
     * Decor view of the host window; the blur samples its content child and reuses its background.
     */
    private View decorView;

    /**
     * The fields are assigned before initPop because initPop reads mContext, guizeName, guizeStr
     * and decorView.
     */
    public GuiZePopWindow(Context mContext, String guizeStr, String guizeName, View decorView) {
        this.mContext = mContext;
        this.guizeStr = guizeStr;
        this.guizeName = guizeName;
        this.decorView = decorView;

        initPop();
    }

    private void initPop() {
        // Inflating with a null parent drops the XML root's layout params, so MATCH_PARENT params
        // are set explicitly on the next lines.
        view = LayoutInflater.from(mContext).inflate(R.layout.layout_guize_popwindow, null);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        setContentView(view);

        blurView = (BlurView) view.findViewById(R.id.blurView);

        webview = view.findViewById(R.id.webview);
        tv_guizeName = (TextView) view.findViewById(R.id.tv_guizeName);
        tv_guizeName.setText(guizeName);

        // Color 0 is fully transparent, and zeroing the background alpha as well lets the blurred
        // content show through the page.
        webview.setBackgroundColor(0);
        webview.getBackground().setAlpha(0);

        WebSettings mSettings = webview.getSettings();
        mSettings.setJavaScriptEnabled(true);
        webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setDefaultTextEncodingName("UTF-8");
        //支持缩放，默认为true。
        webview.getSettings().setSupportZoom(true);
        //调整图片至适合webview的大小
        webview.getSettings().setLoadWithOverviewMode(true);
        // 缩放至屏幕的大小
        webview.getSettings().setUseWideViewPort(true);
        webview.getSettings().setAllowFileAccess(true);
        webview.clearCache(true);
        webview.getSettings().setAllowContentAccess(true);
        // Returning true consumes the long press, so the WebView starts no text selection or
        // context menu.
        webview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });

        // These two settings are only available from API 16.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
            webview.getSettings().setAllowFileAccessFromFileURLs(false);
        }

        // With a null base URL, guizeStr is rendered as a standalone UTF-8 HTML document, and
        // relative links have nothing to resolve against.
        webview.loadDataWithBaseURL(null, guizeStr, "text/html", "UTF-8", null);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Together with outside-touchable and a non-null background, this lets taps outside the
        // popup and the back key dismiss it, including on older Android versions.
        setFocusable(true);
        setTouchable(true);
        update();
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        iv_guizeClose = (ImageView) view.findViewById(R.id.iv_close);
        iv_guizeClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        /*********  设置在模糊 布局容器 *************/
        setupBlurView();
    }

    /**  背景模糊显示 **/

    private void setupBlurView() {


        // The content frame under the decor view is the view that BlurView samples and blurs.
        final View rootView = decorView.findViewById(android.R.id.content);
        // Optional:
        // Set drawable to draw in the beginning of each blurred frame (Optional).
        // Can be used in case your layout has a lot of transparent space and your content
        // gets kinda lost after after blur is applied.
        final Drawable windowBackground = decorView.getBackground();

        // The 16f radius stays within RenderScript's maximum blur radius of 25.
        blurView.setupWith(rootView)
                .windowBackground(windowBackground)
                .blurAlgorithm(new RenderScriptBlur(mContext, true))
                .blurRadius(16f);
    }


}

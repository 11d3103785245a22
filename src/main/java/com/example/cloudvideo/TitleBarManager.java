/*
 * Binds an activity's title bar. The constructor looks up the back, menu, news and title views by
 * id, sets their visibility and the title text, and makes the back button finish the activity. The
 * getters and setters only swap stored references. A view set later does not receive the title
 * text or the back listener.
 */
package com.example.cloudvideo;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * 标题栏管理类
 */
public class TitleBarManager {

    private ImageButton backButton;
    private ImageButton menuButton, newsButton;
    private Activity mActivity;
    private TextView titleTextView;


    /**
     * 构造方法
     *
     * @param activity      activity对象
     * @param title         标题栏显示的标题
     * @param isShowBackBtn 是否显示返回按钮
     * @param isShowNews    是否显示消息按钮
     */
    public TitleBarManager(Activity activity, String title, boolean isShowBackBtn, boolean isShowNews) {
        // Must be called after the activity's setContentView, with a layout holding all four ids.
        // A missing id yields null, and the calls below then throw a NullPointerException.
        this.mActivity = activity;

        backButton = (ImageButton) activity.findViewById(R.id.imbutton_back);
        titleTextView = (TextView) activity.findViewById(R.id.textView_title);
        menuButton = (ImageButton) activity.findViewById(R.id.imbutton_title_menu);
        newsButton = (ImageButton) activity.findViewById(R.id.imButton_news);

        // When true, the back button replaces the menu button. When false, both keep the
        // visibility set in the layout.
        if (isShowBackBtn) {
            backButton.setVisibility(View.VISIBLE);
            menuButton.setVisibility(View.GONE);

        }
        if (!isShowNews) {
            // INVISIBLE rather than GONE, so the button still takes up its space in the layout.
            newsButton.setVisibility(View.INVISIBLE);
        }
        titleTextView.setText(title);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Reads mActivity at click time, so a later setmActivity changes which activity is
                // finished.
                mActivity.finish();

            }
        });
    }

    public Activity getmActivity() {
        return mActivity;
    }

    public void setmActivity(Activity mActivity) {
        this.mActivity = mActivity;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public void setTitleTextView(TextView titleTextView) {
        this.titleTextView = titleTextView;
    }

    public ImageButton getBackButton() {
        return backButton;
    }

    public void setBackButton(ImageButton backButton) {
        this.backButton = backButton;
    }

    public ImageButton getMenuButton() {
        return menuButton;
    }

    public void setMenuButton(ImageButton menuButton) {
        this.menuButton = menuButton;
    }

    public ImageButton getNewsButton() {
        return newsButton;
    }

    public void setNewsButton(ImageButton newsButton) {
        this.newsButton = newsButton;
    }

}

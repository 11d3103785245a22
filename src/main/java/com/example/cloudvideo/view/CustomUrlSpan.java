/*
 * A clickable text span that opens its URL in the in-app web page and draws without an underline.
 */
package com.example.cloudvideo.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.example.cloudvideo.module.banner.view.HuoDongWebActivity;

/**
 * 评论里的网址链接：点击后在应用内的网页页面打开，不带下划线。
 */
public class CustomUrlSpan extends ClickableSpan {

    private final Context context;
    private final String url;

    public CustomUrlSpan(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, HuoDongWebActivity.class);
        // The target page reads the address under the "uri" key.
        intent.putExtra("uri", url);
        if (!(context instanceof Activity)) {
            // Starting an activity from a non-Activity context requires a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // super keeps the link colour, and only the underline is removed.
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}

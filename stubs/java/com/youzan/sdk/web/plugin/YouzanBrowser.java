/*
 * Stand-in for the Youzan shop SDK's com.youzan.sdk.web.plugin.YouzanBrowser (plain stand-in): a
 * plain WebView that loads the shop page it is given and goes back through its history. It has no
 * Youzan page bridge: the subscribed events are kept but never raised, a synced token signs
 * nobody in, and no file chooser is open to receive a file.
 */
package com.youzan.sdk.web.plugin;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;

public class YouzanBrowser extends WebView implements YouzanClient {
    private AbsAuthEvent authEvent;
    private AbsChooserEvent chooserEvent;
    private AbsShareEvent shareEvent;

    public YouzanBrowser(Context context) {
        this(context, null);
    }

    public YouzanBrowser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }

    @Override
    public void subscribe(AbsAuthEvent event) {
        authEvent = event;
    }

    @Override
    public void subscribe(AbsChooserEvent event) {
        chooserEvent = event;
    }

    @Override
    public void subscribe(AbsShareEvent event) {
        shareEvent = event;
    }

    @Override
    public void sync(YouzanToken token) {
    }

    @Override
    public void receiveFile(int requestCode, Intent data) {
    }

    @Override
    public boolean pageCanGoBack() {
        return canGoBack();
    }

    @Override
    public boolean pageGoBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }
}

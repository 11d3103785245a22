/*
 * Stand-in for the Youzan shop SDK's com.youzan.sdk.web.plugin.YouzanClient (plain stand-in):
 * what a shop browser offers the activity hosting it (see YouzanBrowser).
 */
package com.youzan.sdk.web.plugin;

import android.content.Intent;

import com.youzan.sdk.YouzanToken;
import com.youzan.sdk.event.AbsAuthEvent;
import com.youzan.sdk.event.AbsChooserEvent;
import com.youzan.sdk.event.AbsShareEvent;

public interface YouzanClient {
    void subscribe(AbsAuthEvent event);

    void subscribe(AbsChooserEvent event);

    void subscribe(AbsShareEvent event);

    void sync(YouzanToken token);

    void receiveFile(int requestCode, Intent data);

    boolean pageCanGoBack();

    boolean pageGoBack();
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.ThumbnailFetcherImpl (not served). Plain stand-in: thumbnails come
 * from the native stage, so none is made.
 */
package com.duanqu.qupai.effect;

import com.duanqu.qupai.editor.ProjectClient;
import com.duanqu.qupai.stage.android.StageHost;

class ThumbnailFetcherImpl implements ThumbnailFetcher {

    ThumbnailFetcherImpl(StageHost host, ProjectClient client) {
    }

    void onStart() {
    }

    void onStop() {
    }

    void onDestory() {
    }
}

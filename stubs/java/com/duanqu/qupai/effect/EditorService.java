/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.effect.EditorService (not served): what EditorServiceFactory hands out.
 */
package com.duanqu.qupai.effect;

import android.net.Uri;

import com.duanqu.qupai.project.UIMode;

public interface EditorService {

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void saveProject(UIMode uiMode);

    Uri getProjectUri();

    VideoTimelineEditService getTimelineEditService();

    ThumbnailFetcher getThumbnailFetcher();

    RenderEditService getRenderEditService();

    Player getPlayer();

    EffectService getEffectUseService(int type);

    void addOnRenderChangeListener(OnRenderChangeListener listener);

    void addOnRenderChangeListenerUnique(OnRenderChangeListener listener);
}

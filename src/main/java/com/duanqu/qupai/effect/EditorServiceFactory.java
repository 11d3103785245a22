/*
 * Static entry point that builds an editor service from a context, session client, UI config and
 * project path, keeping the package-private implementation class out of callers' view.
 */
package com.duanqu.qupai.effect;

import android.content.Context;

import com.duanqu.qupai.engine.session.VideoSessionClient;

public class EditorServiceFactory {

    public static EditorService getEditService(Context context, VideoSessionClient client, EditorUIConfig config, String projectPath) {
        return new EditorServiceImpl(context, client, config, projectPath);
    }
}

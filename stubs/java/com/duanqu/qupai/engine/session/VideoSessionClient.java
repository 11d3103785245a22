/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.engine.session.VideoSessionClient (not served): what the editor asks of the
 * app's session (assets, workspace, JSON writer, options).
 */
package com.duanqu.qupai.engine.session;

import android.content.Context;

import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.json.JSONSupport;

import java.io.File;

public interface VideoSessionClient {

    AssetRepository getAssetRepository();

    File createWorkspace(Context context);

    JSONSupport getJSONSupport();

    ProjectOptions getProjectOptions();
}

/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.stage.android.SceneFactoryClient (not served). Plain stand-in: resolves
 * assets through the repository; overlay animations are read by the native stage, so none is found here.
 */
package com.duanqu.qupai.stage.android;

import android.content.Context;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;
import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.bean.DynamicImage;
import com.duanqu.qupai.json.JSONSupport;
import com.duanqu.qupai.stage.SceneFactory;

public class SceneFactoryClient implements SceneFactory.Client {

    private final AssetRepository repository;

    public SceneFactoryClient(Context context, AssetRepository repository, JSONSupport json) {
        this.repository = repository;
    }

    @Override
    public String resolveAsset(AssetID id) {
        AssetInfo info = repository == null ? null : repository.resolveAsset(id);
        return info == null ? null : info.getContentURIString();
    }

    @Override
    public DynamicImage readDIYAnimation(String location) {
        return null;
    }
}

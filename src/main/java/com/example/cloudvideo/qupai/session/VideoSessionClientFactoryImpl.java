/*
 * Supplies the recording session the Qupai components ask for: a working directory, an asset
 * lookup, JSON support and project options. The factory is Serializable so RecordActivity2.Request
 * can put it in an Intent extra. It keeps no state, and each createSessionClient call returns a
 * new SessionClient without using the context.
 */
package com.example.cloudvideo.qupai.session;

import android.content.Context;

import com.duanqu.qupai.asset.AssetID;
import com.duanqu.qupai.asset.AssetInfo;
import com.duanqu.qupai.asset.AssetRepository;
import com.duanqu.qupai.engine.session.ProjectOptions;
import com.duanqu.qupai.engine.session.VideoSessionClient;
import com.duanqu.qupai.jackson.JSONSupportImpl;
import com.duanqu.qupai.json.JSONSupport;

import java.io.File;
import java.io.Serializable;

/**
 * 录制会话工厂：交给 RecordActivity2.Request，录制页和编辑器用它得到会话（工作目录、素材、输出参数）。
 */
public class VideoSessionClientFactoryImpl implements Serializable {

    public VideoSessionClientFactoryImpl() {
    }

    public VideoSessionClient createSessionClient(Context context) {
        return new SessionClient();
    }

    private static class SessionClient implements VideoSessionClient {

        /**
         * One JSON helper per session client, returned on every getJSONSupport call.
         */
        private final JSONSupport json = new JSONSupportImpl();

        /**
         * 应用不带趣拍素材包，所以素材都找不到。
         */
        private final AssetRepository repository = new AssetRepository() {
            @Override
            public AssetInfo resolveAsset(AssetID id) {
                return null;
            }
        };

        @Override
        public AssetRepository getAssetRepository() {
            return repository;
        }

        @Override
        public File createWorkspace(Context context) {
            // getExternalFilesDir returns null when external storage is unavailable, and internal
            // app storage is used instead.
            File root = context.getExternalFilesDir(null);
            if (root == null) {
                root = context.getFilesDir();
            }
            File dir = new File(root, "qupai");
            // Creates the qupai folder and any missing parents; an existing folder is reused as
            // is.
            dir.mkdirs();
            return dir;
        }

        @Override
        public JSONSupport getJSONSupport() {
            return json;
        }

        @Override
        public ProjectOptions getProjectOptions() {
            // A new options object is built on each call.
            return new ProjectOptions(480, 640, 25);
        }
    }
}

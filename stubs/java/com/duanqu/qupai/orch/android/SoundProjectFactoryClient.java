/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.orch.android.SoundProjectFactoryClient (not served). Plain stand-in: the
 * sound side of the native editor; it keeps the repository.
 */
package com.duanqu.qupai.orch.android;

import com.duanqu.qupai.asset.AssetRepository;

public class SoundProjectFactoryClient {

    private final AssetRepository repository;

    public SoundProjectFactoryClient(AssetRepository repository) {
        this.repository = repository;
    }
}

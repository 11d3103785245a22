/*
 * Stand-in for the JPush/JCore client's cn.jiguang.startup.ServiceLinkCallback (plain stand-in: there is no push service;
 * keeps the bound PushService binder in SdkBootstrap).
 */
package cn.jiguang.startup;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cn.jiguang.android.RemoteServiceStub;

public class ServiceLinkCallback implements ServiceConnection {

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SdkBootstrap.remoteService = RemoteServiceStub.asInterface(service);
        SdkBootstrap.isConnected = SdkBootstrap.remoteService != null;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        SdkBootstrap.remoteService = null;
        SdkBootstrap.isConnected = false;
    }
}

/*
 * Stand-in for the JPush/JCore client's cn.jiguang.android.RemoteServiceProxy (plain stand-in: there is no push service;
 * used only for a binder of another process; no such push process exists here, so every call refuses with RemoteException).
 */
package cn.jiguang.android;

import android.os.IBinder;
import android.os.RemoteException;

public class RemoteServiceProxy implements RemoteService {
    private final IBinder remote;

    public RemoteServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    private static RemoteException none() {
        return new RemoteException("no remote push service in this stand-in");
    }

    @Override
    public void _report(int type, long time, boolean flag, float f, double d, String s) throws RemoteException {
        throw none();
    }

    @Override
    public int getInt(String key, int defValue) throws RemoteException {
        throw none();
    }

    @Override
    public void putInt(String key, int value) throws RemoteException {
        throw none();
    }

    @Override
    public long getLong(String key, long defValue) throws RemoteException {
        throw none();
    }

    @Override
    public void putLong(String key, long value) throws RemoteException {
        throw none();
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) throws RemoteException {
        throw none();
    }

    @Override
    public void putBoolean(String key, boolean value) throws RemoteException {
        throw none();
    }

    @Override
    public String getString(String key, String defValue) throws RemoteException {
        throw none();
    }

    @Override
    public void putString(String key, String value) throws RemoteException {
        throw none();
    }

    @Override
    public void setBuffer(SPBuffer buffer) throws RemoteException {
        throw none();
    }

    @Override
    public boolean isSupported() throws RemoteException {
        throw none();
    }

    @Override
    public IBinder getBinder(String name, String type) throws RemoteException {
        throw none();
    }
}

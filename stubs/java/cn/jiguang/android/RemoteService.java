/*
 * Stand-in for the JPush/JCore client's cn.jiguang.android.RemoteService (plain stand-in: there is no push service;
 * the interface of the in-process PushService binder (see cn.jpush.android.service.PushService)).
 */
package cn.jiguang.android;

import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteService extends IInterface {
    void _report(int type, long time, boolean flag, float f, double d, String s) throws RemoteException;

    int getInt(String key, int defValue) throws RemoteException;

    void putInt(String key, int value) throws RemoteException;

    long getLong(String key, long defValue) throws RemoteException;

    void putLong(String key, long value) throws RemoteException;

    boolean getBoolean(String key, boolean defValue) throws RemoteException;

    void putBoolean(String key, boolean value) throws RemoteException;

    String getString(String key, String defValue) throws RemoteException;

    void putString(String key, String value) throws RemoteException;

    void setBuffer(SPBuffer buffer) throws RemoteException;

    boolean isSupported() throws RemoteException;

    IBinder getBinder(String name, String type) throws RemoteException;
}

/*
 * Stand-in for the JPush/JCore client's cn.jpush.android.service.PushService (plain stand-in: there is no push service;
 * an in-process service: its binder keeps the values put into it in memory, reports nothing and supports no push; a start marks SdkBootstrap.isStarted).
 */
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import cn.jiguang.android.RemoteServiceStub;
import cn.jiguang.android.SPBuffer;
import cn.jiguang.startup.SdkBootstrap;

import java.util.HashMap;
import java.util.Map;

public class PushService extends Service {

    private final Map<String, Object> values = new HashMap<String, Object>();

    private final RemoteServiceStub binder = new RemoteServiceStub() {
        @Override
        public void _report(int type, long time, boolean flag, float f, double d, String s) {
        }

        @Override
        public int getInt(String key, int defValue) {
            Object v = values.get(key);
            return v instanceof Integer ? (Integer) v : defValue;
        }

        @Override
        public void putInt(String key, int value) {
            values.put(key, value);
        }

        @Override
        public long getLong(String key, long defValue) {
            Object v = values.get(key);
            return v instanceof Long ? (Long) v : defValue;
        }

        @Override
        public void putLong(String key, long value) {
            values.put(key, value);
        }

        @Override
        public boolean getBoolean(String key, boolean defValue) {
            Object v = values.get(key);
            return v instanceof Boolean ? (Boolean) v : defValue;
        }

        @Override
        public void putBoolean(String key, boolean value) {
            values.put(key, value);
        }

        @Override
        public String getString(String key, String defValue) {
            Object v = values.get(key);
            return v instanceof String ? (String) v : defValue;
        }

        @Override
        public void putString(String key, String value) {
            values.put(key, value);
        }

        @Override
        public void setBuffer(SPBuffer buffer) {
        }

        @Override
        public boolean isSupported() {
            return false;
        }

        @Override
        public IBinder getBinder(String name, String type) {
            return null;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        SdkBootstrap.isStarted = true;
        return START_NOT_STICKY;
    }
}

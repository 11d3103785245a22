/*
 * Reads and writes string, int and boolean values in one app-private SharedPreferences file, keyed
 * by caller-supplied names; the public constants are keys for auth error code, auth error message
 * and client info. Each call looks the preferences file up again through the stored Context, so an
 * instance caches no values.
 */
package com.duanqu.qupaisdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

public class AppGlobalSetting {
	private static final String GLOBALSETTING = "qupai.minisdk.auth_setting";
	
	public static final String QUPAI_MINISDK_AUTH_ERROR_CODE = "qupai.minisdk.auth.error.code";
	
	public static final String QUPAI_MINISDK_AUTH_ERROR_MESSAGE = "qupai.minisdk.auth.error.message";
	
	public static final String QUPAI_MINISDK_CLIENT_INFO = "qupai.minisdk.client.info";

	private Context context;
	
	public AppGlobalSetting(Context context){
		this.context = context;
	}
	
	public String getStringGlobalItem(String key, String defaultValue){
		// Returns defaultValue when the key is absent; a key stored with another type makes
		// SharedPreferences throw ClassCastException.
		SharedPreferences setting = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
		return setting.getString(key, defaultValue);
	}
	
	public int getIntGlobalItem(String key, int defaultValue){
		SharedPreferences setting = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
		return setting.getInt(key, defaultValue);
	}
	
	public void saveGlobalConfigItem(String key, int value){
		SharedPreferences setting = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingEditor = setting.edit();
		settingEditor.putInt(key, value);
		// commit writes synchronously before returning, so a following get sees the value; its
		// success flag is ignored.
		settingEditor.commit();
	}
	
	public void saveGlobalConfigItem(String key, String value){
		SharedPreferences setting = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingEditor = setting.edit();
		settingEditor.putString(key, value);
		settingEditor.commit();
	}

	public boolean getBooleanGlobalItem(String key, boolean defaultValue){
		SharedPreferences setting = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
		return setting.getBoolean(key, defaultValue);
	}

	/**
	 * The save overloads differ only in value type, so reading this key later with
	 * getIntGlobalItem fails as described above.
	 */
	public void saveGlobalConfigItem(String key, boolean value){
		SharedPreferences setting = context.getSharedPreferences(GLOBALSETTING, Context.MODE_PRIVATE);
		SharedPreferences.Editor settingEditor = setting.edit();
		settingEditor.putBoolean(key, value);
		settingEditor.commit();
	}

}

/*
 * Runs the SDK's one-time startup and keeps its results in public static fields that other code
 * reads. init prepares context helpers and modules, then requires a native protocol version of at
 * least 100. It reads the app label and version and takes the app key from manifest meta-data,
 * wiping stored data when a different key was saved earlier. It then starts the reporter, binds to
 * PushService if needed and sends a start action. The method is synchronized, and initFlag is set
 * only after the app key validates, so a failed call can be retried and a successful one makes
 * later calls return true at once.
 */
package cn.jiguang.startup;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.android.RemoteService;
import cn.jiguang.api.BasePreferenceManager;
import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.log.Logger;
import cn.jiguang.module.core.manager.ModuleManager;
import cn.jiguang.service.Protocol;
import cn.jiguang.startup.config.SdkConfig;
import cn.jiguang.startup.report.SdkReporter;
import cn.jiguang.startup.util.ContextSetup;
import cn.jiguang.startup.util.ErrorNotifier;
import cn.jiguang.startup.util.IoUtils;
import cn.jiguang.startup.util.SdkEnvironment;
import cn.jiguang.utils.ContextUtils;
import cn.jiguang.utils.StringUtils;
import cn.jpush.android.service.PushService;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SdkBootstrap {
    /**
     * Message and key strings used by the methods below, looked up by index and filled once in the
     * static block.
     */
    private static final String[] STRINGS;
    public static final String sdkName;
    public static String packageName;
    public static String appName;
    public static int versionCode;
    public static String versionName;
    public static String appKey;
    public static boolean enabled = false;
    public static Context appContext;
    public static RemoteService remoteService;
    /**
     * Still false after any failed init, which lets a later call run the whole sequence again.
     */
    private static AtomicBoolean initFlag = new AtomicBoolean(false);
    public static long sdkId = 0L;
    public static String deviceIdentifier = "";
    public static boolean isRegistered = false;
    public static boolean isConnected = false;
    public static boolean isStarted = false;
    /**
     * A single shared connection object; the bound service is delivered to it later, not returned
     * by bindService.
     */
    private static ServiceConnection serviceConnection = new ServiceLinkCallback();

    // Strings are stored XOR-obfuscated and decoded once at class load.
    static {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", ""
        };
        String[] strArr2 = new String[35];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            // The key position starts again at 0 for each string, so every entry uses the five-key
            // cycle from its first character.
            int position = 0;
            while (position < chars.length) {
                int key;
                switch (position % 5) {
                    case 0:
                        key = 120;
                        break;
                    case 1:
                        key = 48;
                        break;
                    case 2:
                        key = 41;
                        break;
                    case 3:
                        key = 65;
                        break;
                    default:
                        key = 22;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
                position++;
            }
            strArr2[index] = new String(chars).intern();
        }
        STRINGS = strArr2;
        // The enum constant's name, used below as the target module name in sendAction.
        sdkName = SdkType.JCORE.name();
    }

    /**
     * If the native library is missing, the UnsatisfiedLinkError is caught and sdkVer stays 0, so
     * the result is false. The bound is inclusive: 99 fails and 100 passes.
     */
    private static boolean checkSdkVersion() {
        int sdkVer = 0;
        try {
            sdkVer = Protocol.GetSdkVersion();
            Logger.verbose(STRINGS[0], STRINGS[3] + sdkVer);
        } catch (UnsatisfiedLinkError e) {
            Logger.userError(STRINGS[0], STRINGS[2]);
            e.printStackTrace();
        }
        return sdkVer >= 100;
    }

    /**
     * Returns false when the environment is invalid, the version is too low, the app info is
     * missing or the metadata check fails. Each of these leaves initFlag unset.
     */
    public static synchronized boolean init(Context context) {
        boolean result;
        if (initFlag.get()) {
            result = true;
        } else {
            Logger.debug(STRINGS[0], STRINGS[24]);
            // The application context is stored rather than the passed one, so the static field
            // does not hold on to a shorter-lived context.
            appContext = context.getApplicationContext();
            SdkConfig.init(appContext);
            if (ContextUtils.isEnvironmentValid(appContext)) {
                ContextUtils.prepare(context);
                SdkEnvironment.setup();
                ModuleManager.getInstance().init(context.getApplicationContext());
                BasePreferenceManager.init(context.getApplicationContext());
                ContextSetup.setup(context);
                Logger.info(STRINGS[0], STRINGS[33]);
                // All setup calls above have already run by this point, even when the version
                // check then fails.
                if (checkSdkVersion()) {
                    packageName = context.getPackageName();
                    sdkId = SdkConfig.getSdkId();
                    deviceIdentifier = SdkConfig.getDeviceIdentifier();
                    ApplicationInfo applicationInfo = getTargetApplicationInfo(context);
                    if (applicationInfo == null) {
                        Logger.userError(STRINGS[0], STRINGS[18]);
                        result = false;
                    } else {
                        appName = context.getPackageManager().getApplicationLabel(applicationInfo).toString();
                        // A failure here is only logged. The version fields keep their earlier
                        // values, which are 0 and null on a first run.
                        try {
                            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                            versionCode = packageInfo.versionCode;
                            versionName = packageInfo.versionName;
                            // Version names longer than 30 characters are cut, so a 35-character
                            // name keeps its first 30. A null versionName throws here inside the
                            // try and reaches the same catch.
                            if (versionName.length() > 30) {
                                versionName = versionName.substring(0, 30);
                            }
                        } catch (Exception e) {
                            Logger.info(STRINGS[0], STRINGS[26]);
                        }
                        if (loadMetaData(context)) {
                            String storedAppKey = SdkConfig.getStoredAppKey();
                            // Stored data is cleared only when the saved key is non-empty, is not
                            // the STRINGS[22] value and differs from the current key ignoring
                            // case. A key saved by an earlier build with another key therefore
                            // triggers the reset.
                            if (!(StringUtils.isEmpty(storedAppKey) || STRINGS[22].equals(storedAppKey) || appKey.equalsIgnoreCase(storedAppKey))) {
                                Logger.info(STRINGS[32], STRINGS[34]);
                                SdkConfig.resetStoredData();
                                IoUtils.clearData(context);
                            }
                            // These properties are set only on API level 8.
                            if (Build.VERSION.SDK_INT == 8) {
                                System.setProperty(STRINGS[27], STRINGS[15]);
                                System.setProperty(STRINGS[19], STRINGS[14]);
                            }
                            // The flag is set before the reporter starts and the service is bound,
                            // so failures in those later steps do not make init return false.
                            initFlag.set(true);
                            SdkReporter.initialize();
                            if (ContextUtils.shouldBindService(appContext)) {
                                Context bindContext = appContext;
                                // An existing remoteService means a connection is already held, so
                                // no second bind is made.
                                if (remoteService != null) {
                                    Logger.debug(STRINGS[0], STRINGS[28]);
                                } else {
                                    Intent intent = new Intent();
                                    intent.setClass(bindContext, PushService.class);
                                    try {
                                        // Flag 1 is BIND_AUTO_CREATE, which starts the service if
                                        // needed. A true result only means the bind was requested;
                                        // remoteService stays unset until the callback runs.
                                        if (bindContext.bindService(intent, serviceConnection, 1)) {
                                            Logger.verbose(STRINGS[0], STRINGS[21]);
                                        } else {
                                            Logger.verbose(STRINGS[0], STRINGS[29]);
                                        }
                                    } catch (SecurityException e2) {
                                        // A refused bind is logged and init still returns true.
                                        Logger.error(STRINGS[0], STRINGS[25]);
                                    }
                                }
                            }
                            Context applicationContext = context.getApplicationContext();
                            String target = STRINGS[31];
                            // Three string entries, the last one empty, are sent to the module
                            // named by sdkName.
                            Bundle bundle = new Bundle();
                            bundle.putString(STRINGS[16], STRINGS[20]);
                            bundle.putString(STRINGS[30], target);
                            bundle.putString(STRINGS[17], "");
                            JCoreInterface.sendAction(applicationContext, sdkName, bundle);
                            result = true;
                        } else {
                            result = false;
                        }
                    }
                } else {
                    Logger.userError(STRINGS[0], STRINGS[23]);
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /**
     * Returns null instead of throwing when the package manager does not know the app's own
     * package.
     */
    private static ApplicationInfo getTargetApplicationInfo(Context context) {
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn(STRINGS[0], STRINGS[1], e);
        }
        return applicationInfo;
    }

    /**
     * Flag 128 is GET_META_DATA, so metaData gets filled. Returns true only when a 24-character
     * app key is available.
     */
    private static boolean loadMetaData(Context context) {
        Bundle bundle;
        try {
            ApplicationInfo target = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            if (target == null) {
                Logger.info(STRINGS[0], STRINGS[13]);
                return false;
            }
            bundle = target.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.info(STRINGS[0], STRINGS[1], e);
            return false;
        }
        if (bundle != null) {
            String metaAppKey = bundle.getString(STRINGS[9]);
            // The full check runs unless both keys are non-empty and equal. On a repeat call the
            // field already holds the lowercased key, so an uppercase manifest value is validated
            // and saved again.
            if (TextUtils.isEmpty(metaAppKey) || TextUtils.isEmpty(appKey) || !appKey.equals(metaAppKey)) {
                // The field is overwritten before validation, so a rejected key stays in appKey
                // after this returns false.
                appKey = metaAppKey;
                String str = STRINGS[0];
                if (StringUtils.isEmpty(metaAppKey)) {
                    Logger.userError(str, STRINGS[5]);
                    // A missing key is reported and saved as code 10001; a wrong length uses 1008
                    // instead.
                    ErrorNotifier.notifyError(appContext, 10001, false);
                    SdkConfig.saveErrorCode(context, 10001);
                    return false;
                } else if (appKey.length() != 24) {
                    Logger.userError(str, STRINGS[7] + appKey + STRINGS[8]);
                    ErrorNotifier.notifyError(appContext, 1008, false);
                    SdkConfig.saveErrorCode(context, 1008);
                    return false;
                } else {
                    appKey = appKey.toLowerCase(Locale.getDefault());
                    Logger.info(STRINGS[0], STRINGS[11] + appKey);
                    SdkConfig.setAppKey(appKey);
                    // This second entry is optional: when absent it is only logged, and when
                    // present it is normalized and saved.
                    String extraValue = StringUtils.normalize(bundle.getString(STRINGS[10]));
                    if (StringUtils.isEmpty(extraValue)) {
                        Logger.info(STRINGS[0], STRINGS[12]);
                    } else {
                        Logger.info(STRINGS[0], STRINGS[4] + extraValue);
                        SdkConfig.setExtraValue(extraValue);
                    }
                    return true;
                }
            } else if (appKey.length() != 24) {
                return false;
            } else {
                return true;
            }
        }
        // Without any meta-data bundle there is no key, so startup fails.
        Logger.info(STRINGS[0], STRINGS[6]);
        return false;
    }
}

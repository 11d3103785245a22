/*
 * Stand-in for the Qupai SDK's com.duanqu.qupai.license.LicenseImpl (not served). Plain stand-in: this build holds no Qupai
 * licence, so the licence is always reported as not normal (invalid) and no function is enabled;
 * no key, setting or date changes that.
 */
package com.duanqu.qupai.license;

import android.content.Context;

public class LicenseImpl {

    private static LicenseImpl instance;

    private boolean checked = false;

    private LicenseImpl() {
    }

    public static synchronized LicenseImpl getInstance(Context context) {
        if (instance == null) {
            instance = new LicenseImpl();
        }
        return instance;
    }

    /**
     * 校验授权：没有授权，结果总是 invalid。
     */
    public void checkLicense() {
        checked = true;
    }

    public LicenseType isLicenseCompletion() {
        return LicenseType.invalid;
    }

    /**
     * 某项功能是否已授权：没有授权，总是 false。
     */
    public boolean checkLicenseFunction(int function) {
        return false;
    }
}

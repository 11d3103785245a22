/*
 * Stand-in for ShareSDK's cn.sharesdk.framework.Platform (plain stand-in: nothing is shared and
 * nobody is signed in through a real platform).
 *
 * share(params) reports through the PlatformActionListener's onError (ACTION_SHARE) that nothing
 * was sent. isClientValid() is true because this stand-in itself takes every share and answers it.
 *
 * showUser(null) (third-party sign-in) takes the account from the Java system property
 * "sharesdk.account.<platform name>" (e.g. -Dsharesdk.account.Wechat=wx123,Alice): the user id,
 * a comma, then the user name. With the property set, the account is stored in getDb() and
 * onComplete(ACTION_USER_INFOR) gets the platform's user-info map built from it (userInfo()).
 * Without it, onError reports that no account is set; no account is made up.
 * Callbacks run on the main thread. The platforms' ShareParams (Wechat.ShareParams ...) are this
 * class's ShareParams, inherited.
 */
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;

    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener listener;

    public abstract String getName();

    /** The user-info map the platform's onComplete carries, built from the configured account. */
    protected abstract HashMap<String, Object> userInfo(String userId, String userName);

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is ignored here; in ShareSDK, true turns off sign-in through the platform's
     * installed client app.
     */
    public void SSOSetting(boolean disable) {
    }

    /**
     * Always true here, whereas ShareSDK answers true only when the platform's client app is
     * installed.
     */
    public boolean isClientValid() {
        return true;
    }

    public void removeAccount() {
        db.removeAccount();
    }

    public void share(ShareParams params) {
        error(ACTION_SHARE, new IllegalStateException(getName()
                + ": nothing was shared (ShareSDK stand-in, no platform connection)"));
    }

    public void showUser(String account) {
        String value = System.getProperty("sharesdk.account." + getName());
        int comma = value == null ? -1 : value.indexOf(',');
        if (comma <= 0) {
            error(ACTION_USER_INFOR, new IllegalStateException(getName()
                    + ": no account set (system property sharesdk.account." + getName() + "=id,name)"));
            return;
        }
        final String userId = value.substring(0, comma).trim();
        final String userName = value.substring(comma + 1).trim();
        db.putUserId(userId);
        db.putUserName(userName);
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onComplete(Platform.this, ACTION_USER_INFOR, userInfo(userId, userName));
                }
            }
        });
    }

    private void error(final int action, final Throwable t) {
        final PlatformActionListener l = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (l != null) {
                    l.onError(Platform.this, action, t);
                }
            }
        });
    }

    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setTitle(String title) {
            values.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            values.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            values.put("text", text);
        }

        public void setUrl(String url) {
            values.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            values.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            values.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            values.put("imageData", imageData);
        }

        public void setSite(String site) {
            values.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            values.put("siteUrl", siteUrl);
        }
    }
}

package cn.jiguang.startup;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import cn.jpush.android.service.PushService;

import com.example.cloudvideo.CloudVideoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkBootstrapTest {

    /** Puts a 24-character app key into the app's meta-data under the (hidden) key the bootstrap reads. */
    private Application appWithKey() {
        // Robolectric has already run the application's onCreate before this point, and with no
        // key that start could not connect.
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString("", "0123456789abcdef01234567");
        // The meta-data goes on Robolectric's package info so the bootstrap's meta-data lookup
        // finds a 24-character key.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;
        // A real PushService is created and its binder registered, so binding to that component
        // connects in-process.
        PushService service = Robolectric.buildService(PushService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PushService.class),
                service.onBind(new Intent(app, PushService.class)));
        return app;
    }

    /**
     * One test, as the bootstrap's flags are static: the app's start (CloudVideoApplication.onCreate ->
     * JPushInterface.init) reaches the bootstrap, which refuses without a key; with one the same start
     * brings the client up; then a second init is guarded.
     */
    @Test
    public void initBindsAndStartsThePushServiceOnce() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CloudVideoApplication);
        assertSame(RuntimeEnvironment.getApplication(), SdkBootstrap.appContext);
        assertFalse(SdkBootstrap.isConnected);
        // Without a key, init answers false.
        assertFalse(SdkBootstrap.init(RuntimeEnvironment.getApplication()));
        Application app = appWithKey();
        // onCreate is run again by hand, now with a key; idling the main looper delivers the
        // service connection.
        app.onCreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SdkBootstrap.isConnected);
        assertNotNull(SdkBootstrap.remoteService);
        // A round trip through the bound service shows the binder answers, not only that the field
        // is set.
        SdkBootstrap.remoteService.putString("alias", "13800000001");
        assertTrue("13800000001".equals(SdkBootstrap.remoteService.getString("alias", null)));
        Intent started = shadowOf(app).getNextStartedService();
        assertTrue(started.getComponent().getClassName().equals(PushService.class.getName()));
        // isStarted is checked after the recorded start intent has been delivered to the service.
        Robolectric.buildService(PushService.class, started).create().startCommand(0, 1);
        assertTrue(SdkBootstrap.isStarted);

        // a second init is answered from the flag: nothing is bound or started again
        shadowOf(app).clearStartedServices();
        assertTrue(SdkBootstrap.init(app));
        assertTrue(shadowOf(app).getNextStartedService() == null);
    }
}

/*
 * Checks that a connectivity-change broadcast sent through the application reaches the handler set
 * on JpushReceiver, with exactly one call.
 */
package com.example.cloudvideo.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JpushReceiverTest {

    /**
     * This is a field and not a local, because the anonymous handler cannot assign to a captured
     * local variable.
     */
    private int changes;

    @Test
    public void networkChangeReachesTheRoomOnScreen() {
        JpushReceiver.setNetEventHandler(new JpushReceiver.NetEventHandler() {
            @Override
            public void onNetChange() {
                changes++;
            }
        });
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Broadcasts are delivered on the main looper, so the looper is idled to run the receiver
        // before the count is read.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, changes);
        // The handler is set through a static method, so it is cleared to keep this test's counter
        // out of later tests.
        JpushReceiver.setNetEventHandler(null);
    }
}

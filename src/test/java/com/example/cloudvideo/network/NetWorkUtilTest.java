/*
 * Checks what NetWorkUtil.sendPostRequest adds to the caller's parameter map and that the request
 * reaches the test server. The map is changed in place, so the tests read it right after the call.
 * callBack records success, failure and complete in calls, and the tests wait on the contents or
 * size of calls for the server's reply. The last test removes the active network and expects the
 * request to fail at once, with the map left untouched.
 */
package com.example.cloudvideo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NetWorkUtilTest {

    private static final String DETAIL = "http://api.app.example/twitter/v11/service/pub/vip/detail";
    private final Context context = RuntimeEnvironment.getApplication();
    private StubServer server;
    private final List<String> calls = new ArrayList<String>();

    /**
     * Records outcomes in order, so index 0 is the first result seen and complete marks the end of
     * a request.
     */
    private final BaseRequestCallBack callBack = new BaseRequestCallBack() {
        @Override
        public void onSuccess(String result) {
            calls.add("success");
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onFailure(String res) {
            calls.add("failure:" + res);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postAddsDeviceFieldsAndTheSignedInUserAndReachesTheServer() {
        SPUtils.getInstance(context).saveData("LOGIN_USER", "1");
        Map<String, String> map = new HashMap<String, String>();
        map.put("otherUserId", "3");
        // The map is filled before the call returns, so the checks below need no wait; only the
        // reply is waited for.
        NetWorkUtil.getInitialize().sendPostRequest(context, DETAIL, map, callBack);
        assertEquals("android", map.get("platform"));
        assertEquals("1", map.get("userId"));
        // Only one character of the uuid is checked, so the test does not depend on the rest of
        // its value.
        assertEquals('e', map.get("uuid").charAt(9));
        assertTrue(map.containsKey("deviceModel") && map.containsKey("appversion") && map.containsKey("network"));
        TestServer.waitFor(() -> calls.contains("complete"));
        assertEquals("success", calls.get(0));
    }

    @Test
    public void givenUserIdStaysAndAnEmptyOneIsDropped() {
        SPUtils.getInstance(context).saveData("LOGIN_USER", "1");
        Map<String, String> given = new HashMap<String, String>();
        given.put("userId", "3");
        NetWorkUtil.getInitialize().sendPostRequest(context, DETAIL, given, callBack);
        // A userId the caller sets is kept, not replaced by the signed-in user 1.
        assertEquals("3", given.get("userId"));

        SPUtils.getInstance(context).saveData("LOGIN_USER", "");
        Map<String, String> empty = new HashMap<String, String>();
        empty.put("userId", "");
        NetWorkUtil.getInitialize().sendPostRequest(context, DETAIL, empty, callBack);
        // When no user is signed in, an empty userId key is removed from the map.
        assertFalse(empty.containsKey("userId"));
        // Four calls means both requests have finished, each with one result and one complete.
        TestServer.waitFor(() -> calls.size() == 4);
    }

    @Test
    public void withoutNetworkNothingIsSentAndTheUserIsTold() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the connectivity check see no network.
        shadowOf(cm).setActiveNetworkInfo(null);
        Map<String, String> map = new HashMap<String, String>();
        NetWorkUtil.getInitialize().sendPostRequest(context, DETAIL, map, callBack);
        // The failure and complete arrive before sendPostRequest returns, so no wait is needed.
        assertEquals("[failure:无网络链接!, complete]", calls.toString());
        // platform is absent, so the device fields are added only after the network check passes.
        assertFalse(map.containsKey("platform"));
    }
}

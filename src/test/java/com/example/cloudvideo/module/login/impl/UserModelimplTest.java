/*
 * Runs UserModelimpl against the test server started before each test. The model is built with a
 * listener whose callbacks copy the login result string, the registered bean, the failure message
 * and a completion flag into fields of the test. Each request resets complete, calls a model
 * method with a username/password map, and hands TestServer.waitFor a condition on complete before
 * the assertions read those fields. Registration and login share one model instance, so
 * registeredUserCanThenLogIn can see both results in order.
 */
package com.example.cloudvideo.module.login.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.util.GsonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class UserModelimplTest {

    private StubServer server;
    private String loggedIn;
    private UesrInfoBean registered;
    private String failure;
    private boolean complete;

    /**
     * JUnit creates a fresh test instance for every test method, so each test gets its own model
     * and listener. Only the login, register, failure and complete callbacks record anything; the
     * email, find-password and update-password callbacks stay empty because no test here drives
     * them.
     */
    private final UserModelimpl model = new UserModelimpl(RuntimeEnvironment.getApplication(),
            new UserModelimpl.LoginRequestCallBackListener() {
                @Override
                public void onLoginSuccess(String resultMsg) {
                    loggedIn = resultMsg;
                }

                @Override
                public void registerSuccesss(UesrInfoBean uesrInfoBean) {
                    registered = uesrInfoBean;
                }

                @Override
                public void emailRegisterSuccesss(UesrInfoBean uesrInfoBean) {
                }

                @Override
                public void findPassWordSuccess(UesrInfoBean uesrInfoBean) {
                }

                @Override
                public void emailFindPassWordSuccess(String str) {
                }

                @Override
                public void updatePassWordSuccess(String str) {
                }

                @Override
                public void onFailure(String message) {
                    failure = message;
                }

                @Override
                public void onComplete() {
                    complete = true;
                }
            });

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void login(String username, String password) {
        // Reset before each request. Otherwise a completion left over from an earlier call in the
        // same test, as in registeredUserCanThenLogIn, would satisfy the wait at once.
        complete = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", username);
        map.put("password", password);
        model.loginServer(map);
        TestServer.waitFor(() -> complete);
    }

    @Test
    public void rightPasswordLogsTheUserIn() {
        login("13800000001", "123456");
        // The success message is parsed as JSON into UserInfoDB, so the test checks the phone
        // field rather than the raw text.
        UserInfoDB user = GsonUtil.jsonToBean(loggedIn, UserInfoDB.class);
        assertEquals("13800000001", user.getPhone());
    }

    @Test
    public void wrongPasswordFailsWithTheServersMessage() {
        login("13800000001", "wrong-password");
        assertEquals("密码错误", failure);
    }

    @Test
    public void registeredUserCanThenLogIn() {
        complete = false;
        Map<String, String> map = new HashMap<String, String>();
        map.put("username", "13900000077");
        map.put("password", "secret77");
        model.registerToServer(map);
        TestServer.waitFor(() -> complete);
        assertNotNull(registered);
        login("13900000077", "secret77");
        // This is only a substring check: the login message must mention the number that was just
        // registered.
        assertTrue(loggedIn.contains("13900000077"));
    }
}

/*
 * Drives CodePresenter and UserPresenter against the test server, using views built as dynamic
 * proxies that record every callback by method name in the shared calls map. A test triggers a
 * presenter, waits until the named callback appears in calls, then asserts on the recorded first
 * argument or on server state. setUp clears LOGIN_USER, so the success test can show that
 * registration itself saved the new user's id.
 */
package com.example.cloudvideo.module.login.persenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.UesrInfoBean;
import com.example.cloudvideo.db.UserInfoDB;
import com.example.cloudvideo.module.login.iview.BaseCodeView;
import com.example.cloudvideo.module.login.iview.BaseLoginAndRegisterView;
import com.example.cloudvideo.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Phone registration as RegisterActivity and RegisterNextActivity drive it: SMS code, then register. */
@RunWith(RobolectricTestRunner.class)
public class RegisterByPhoneTest {

    private StubServer server;
    private final Map<String, Object> calls = new HashMap<String, Object>();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        SPUtils.getInstance(RuntimeEnvironment.getApplication()).saveData("LOGIN_USER", null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A view that records each call by method name (with its first argument). */
    @SuppressWarnings("unchecked")
    private <T> T recorder(Class<T> type) {
        // Every interface method is routed here and returns null, which suits void view methods; a
        // method with a primitive return type would throw when it unboxes null. A later call with
        // the same name overwrites the earlier argument. A call without arguments records an empty
        // string, so containsKey still sees it.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, new InvocationHandler() {
            @Override
            public Object invoke(Object proxy, Method method, Object[] args) {
                calls.put(method.getName(), args != null && args.length > 0 ? args[0] : "");
                return null;
            }
        });
    }

    private void waitForCall(final String name) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return calls.containsKey(name);
            }
        });
    }

    /**
     * Keys and values alternate, so params("a", "1", "b", "2") gives {a=1, b=2}. An odd count
     * throws ArrayIndexOutOfBoundsException at kv[i + 1].
     */
    private Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void registersWithTheSmsCode() {
        CodePresenter codePresenter = new CodePresenter(RuntimeEnvironment.getApplication(), recorder(BaseCodeView.class));
        codePresenter.getCodeByServer(params("username", "13900000009", "type", "1", "countryCode", "86"));
        waitForCall("getCodeSuccess");
        // The code is read back from the server's state, keyed by phone number, not from the app.
        String code = server.state().codes.get("13900000009");

        UserPresenter userPresenter = new UserPresenter(RuntimeEnvironment.getApplication(), recorder(BaseLoginAndRegisterView.class));
        userPresenter.registerToServer(params("username", "13900000009", "password", "secret1", "code", code));
        waitForCall("registerSuccess");
        UesrInfoBean bean = (UesrInfoBean) calls.get("registerSuccess");
        // Registration is expected to store the new user's id under LOGIN_USER, which setUp
        // cleared beforehand.
        assertEquals(bean.getId(), SPUtils.getInstance(RuntimeEnvironment.getApplication()).getData("LOGIN_USER", null));
    }

    @Test
    public void wrongCodeIsRefused() {
        // A real code exists for this number, so the refusal has to come from the mismatch, not
        // from a missing code.
        server.state().newCode("13900000008");
        UserPresenter userPresenter = new UserPresenter(RuntimeEnvironment.getApplication(), recorder(BaseLoginAndRegisterView.class));
        userPresenter.registerToServer(params("username", "13900000008", "password", "secret1", "code", "000000x"));
        waitForCall("showErrMess");
        assertEquals("验证码错误", calls.get("showErrMess"));
        // get returns null for a callback that never happened, so this shows that no success was
        // reported alongside the error.
        assertNull(calls.get("registerSuccess"));
    }
}

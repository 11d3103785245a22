/*
 * Pins down how BaseRequestCallBack turns a raw reply or an HTTP error into one of its own
 * onSuccess or onFailure calls, followed by onComplete. Recorder captures those calls in order.
 * reply passes a body to the xUtils success hook, and status passes an HttpException with a code
 * and a message to the failure hook. In every case tested, complete is the last call.
 */
package com.example.cloudvideo.network;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseRequestCallBackTest {

    /** Records each call in order, as "success:…", "failure:…" and "complete". */
    static class Recorder extends BaseRequestCallBack {
        final List<String> calls = new ArrayList<String>();

        @Override
        public void onSuccess(String result) {
            calls.add("success:" + result);
        }

        @Override
        public void onComplete() {
            calls.add("complete");
        }

        @Override
        public void onFailure(String res) {
            calls.add("failure:" + res);
        }
    }

    /**
     * Passes the body through the ResponseInfo overload of onSuccess, the entry point the class
     * under test receives replies on, and returns the calls it forwarded.
     */
    private static List<String> reply(String body) {
        Recorder r = new Recorder();
        r.onSuccess(new ResponseInfo<String>(body));
        return r.calls;
    }

    private static String status(int code, String message) {
        Recorder r = new Recorder();
        // The second argument is the message that comes with the error. The last two checks show
        // that, with code 0, one message is shown as given while another is replaced by the
        // general failure text.
        r.onFailure(new HttpException(code, "x"), message);
        assertEquals("complete", r.calls.get(1));
        return r.calls.get(0);
    }

    @Test
    public void replyCodeDecidesBetweenSuccessAndTheServersMessage() {
        // Code "0" forwards only the result object, as text. A non-zero code with msg forwards
        // that msg; without msg, it forwards a general failure text.
        assertEquals("[success:{\"id\":5}, complete]",
                reply("{\"code\":\"0\",\"msg\":\"ok\",\"result\":{\"id\":5}}").toString());
        assertEquals("[failure:密码错误, complete]", reply("{\"code\":\"1\",\"msg\":\"密码错误\"}").toString());
        assertEquals("[failure:请求失败,请稍后再试!, complete]", reply("{\"code\":\"2\"}").toString());
    }

    @Test
    public void emptyOrBrokenReplyFails() {
        // An empty body and a body that is not JSON each give their own failure message.
        assertEquals("[failure:服务器异常,请稍后再试!, complete]", reply("").toString());
        assertEquals("[failure:数据返回有误!, complete]", reply("<html>").toString());
    }

    @Test
    public void eachHttpStatusGivesItsMessage() {
        assertEquals("failure:请求超时,请稍后再试!", status(408, ""));
        assertEquals("failure:请求超时,请稍后再试!", status(504, ""));
        assertEquals("failure:网络错误,请稍后再试!", status(404, ""));
        assertEquals("failure:服务器异常,请稍后再试!", status(500, ""));
        assertEquals("failure:文件过大,请处理后重新上传!", status(413, ""));
        assertEquals("failure:无网络链接!", status(0, "无网络链接!"));
        assertEquals("failure:请求失败,请稍后再试!", status(0, "数据加密失败!"));
    }
}

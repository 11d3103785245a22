/*
 * Drives ArenaPresenter and ArenaDetailsPresenter against a stub server that is started fresh for
 * each test. One RecordingView serves as both view interfaces, so every callback appends a short
 * tag to a single shared list. Each test sends a request and then calls waitForCalls until the
 * list reaches a running total, which counts every tag so far, including the "done" that
 * canleProgressDialog adds at the end of each request. The red-packet test then reads the server's
 * account state to check the wallet credit and the trade it records.
 */
package com.example.cloudvideo.module.arena.presenter;

import static org.junit.Assert.assertEquals;

import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.ArenaJsonBean;
import com.example.cloudvideo.bean.HongBaoStatusBean;
import com.example.cloudvideo.bean.UploadStatusBean;
import com.example.cloudvideo.bean.ZhanKuangJsonBean;
import com.example.cloudvideo.module.arena.iview.BaseArenaDetailsView;
import com.example.cloudvideo.module.arena.iview.BaseArenaView;

import org.json.JSONObject;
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
import java.util.concurrent.Callable;

import stubserver.AccountState;
import stubserver.StubServer;

/** The arena (competition) presenters against the server, with a view that records what it is told. */
@RunWith(RobolectricTestRunner.class)
public class ArenaPresenterTest {

    /** Every call the presenters make on their view, in order. */
    static class RecordingView implements BaseArenaView, BaseArenaDetailsView {
        /**
         * Written by the presenters' callbacks and read by the waitFor poller; the assertions
         * compare the tags in the order they arrived.
         */
        final List<String> calls = new ArrayList<String>();

        public void getArenaInfoSuccess(List<ArenaJsonBean.ArenaInfoBean> list) { calls.add("arenas " + list.size()); }
        public void getHongBaoSeccess(JSONObject o) { calls.add("hongbao " + o.optString("redPacket")); }
        public void getHongBaoStatusSuccess(HongBaoStatusBean.HongBaoMoreBean b) { calls.add("status"); }
        public void bangDingSuccess(String openId) { calls.add("bound " + openId); }
        public void showHongBaoFailure(String msg) { calls.add("hongbao failed " + msg); }
        public void showHongBaoStatusFailure(String msg) { calls.add("status failed " + msg); }
        public void onArenaInfoPage() { calls.add("page back"); }
        public void getZhuangkuangSuccess(ZhanKuangJsonBean.ZhangKuangResult r) { calls.add("entries"); }
        public void getRenQiSuccess(ZhanKuangJsonBean.ZhangKuangResult r) { calls.add("ranked"); }
        public void getGuanZhuSuccess(ZhanKuangJsonBean.ZhangKuangResult r) { calls.add("followed"); }
        public void getHongBaoSuccess() { calls.add("drawn"); }
        public void getUploadStatusSuccess(UploadStatusBean.UploadStatus s) { calls.add("upload status"); }
        public void onGrideViewPage() { calls.add("grid page back"); }
        /**
         * Records nothing, so "done" from canleProgressDialog is the only end-of-request marker.
         * Adding a tag here would change every count passed to waitForCalls.
         */
        public void showProgressDialog(String message) { }
        public void canleProgressDialog() { calls.add("done"); }
        public void showErrMess(String message) { calls.add("error " + message); }
    }

    private StubServer server;
    private final RecordingView view = new RecordingView();

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * n is a running total, not an increment. The list request adds "arenas 1" and "done", so the
     * test waits for 2, and the next request's wait is for 4.
     */
    private void waitForCalls(final int n) {
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return view.calls.size() >= n;
            }
        });
    }

    /**
     * Keys sit at even indexes and values at the odd index after each one. An odd number of
     * arguments makes kv[i + 1] throw ArrayIndexOutOfBoundsException.
     */
    private static Map<String, String> params(String... kv) {
        Map<String, String> m = new HashMap<String, String>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(kv[i], kv[i + 1]);
        }
        return m;
    }

    @Test
    public void arenaListAndRedPacketOncePerEntrant() {
        ArenaPresenter presenter = new ArenaPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.getArenaInfoServer(params("page", "1", "pageSize", "10"));
        waitForCalls(2);
        presenter.getHongBaoServer(params("userId", "1", "competitionId", "1"));
        waitForCalls(4);
        // The same user and competition draw a second time. The expected total of 6 is the earlier
        // 4 plus the refusal tag and its "done".
        presenter.getHongBaoServer(params("userId", "1", "competitionId", "1"));
        waitForCalls(6);
        assertEquals("[arenas 1, done, hongbao 5.00, done, hongbao failed 红包已领取, done]", view.calls.toString());
        // drawn once into the wallet: 50.00 + 5.00, with a 红包 income transaction
        AccountState account = AccountState.of(server.state());
        // The balance is held in hundredths, so 55.00 reads as 5500; if the second draw had been
        // credited it would read 6000.
        assertEquals(5500, account.wallet(1).balance);
        // The newest trade is the last element of the list.
        AccountState.Trade last = account.trades.get(account.trades.size() - 1);
        assertEquals("红包 5.00 1", last.tradeType + " " + last.tradeAmount + " " + last.transactionType);
    }

    @Test
    public void redPacketNeedsAnEntry() {
        // User 3 has no entry in competition 1 in the server's starting state, so the draw is
        // refused before any credit is made.
        new ArenaPresenter(RuntimeEnvironment.getApplication(), view).getHongBaoServer(params("userId", "3", "competitionId", "1"));
        waitForCalls(2);
        assertEquals("hongbao failed 请先上传参赛作品", view.calls.get(0));
    }

    @Test
    public void competitionEntriesAndUnknownCompetition() {
        ArenaDetailsPresenter presenter = new ArenaDetailsPresenter(RuntimeEnvironment.getApplication(), view);
        presenter.getZhuangKuangToServer(params("competitionId", "1", "type", "1"));
        waitForCalls(2);
        presenter.getZhuangKuangToServer(params("competitionId", "99", "type", "1"));
        // The total of 5 is the earlier 2 plus three tags: the error message, the "grid page back"
        // callback that follows a failure, and "done".
        waitForCalls(5);
        assertEquals("[entries, done, error 赛事不存在, grid page back, done]", view.calls.toString());
    }
}

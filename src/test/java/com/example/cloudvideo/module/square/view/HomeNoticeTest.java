/*
 * Seeds one home notice with id 5 into the stub server's "homeNotices" array. Starting
 * MainActivity must then show it in a NoticePopupWindow and store id 5 once in NoticeInfoDB. A
 * second MainActivity is started, and after its feed loads and half a second more passes, the
 * latest popup must still be the first one and the table must still hold one row. So a stored id
 * keeps the notice from being shown or stored again.
 */
package com.example.cloudvideo.module.square.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.example.cloudvideo.MainActivity;
import com.example.cloudvideo.R;
import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.db.NoticeInfoDB;
import com.example.cloudvideo.poupwindow.NoticePopupWindow;
import com.example.cloudvideo.view.verticalviewpager.VerticalViewPager;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeNoticeTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        JsonObject notice = new JsonObject();
        notice.addProperty("id", 5);
        notice.addProperty("img", "http://img.example/notice/5.jpg");
        notice.addProperty("url", "");
        // Added in setUp, before any activity starts, so the first start's request already sees
        // the notice.
        server.state().array("homeNotices").add(notice);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The home tab shows a new notice once and keeps its id in NoticeInfoDB; the next start does not show it again. */
    @Test
    public void noticeShowsOnlyOnce() {
        Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return latestPopup() instanceof NoticePopupWindow;
            }
        });
        // The reference is kept for an identity check after the second start.
        final PopupWindow shown = latestPopup();
        assertEquals(1, DataSupport.where("noticeId=?", "5").find(NoticeInfoDB.class).size());

        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                VerticalViewPager pager = (VerticalViewPager) again.findViewById(R.id.verticalViewPager);
                return pager != null && pager.getAdapter() != null && pager.getAdapter().getCount() > 0;
            }
        });
        // let the notice reply of the second start arrive too
        final long wallUntil = System.currentTimeMillis() + 500;
        TestServer.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > wallUntil;
            }
        });
        // assertSame checks identity: any new popup, even an equal one, would fail here.
        assertSame(shown, latestPopup());
        assertEquals(1, DataSupport.where("noticeId=?", "5").find(NoticeInfoDB.class).size());
    }
}

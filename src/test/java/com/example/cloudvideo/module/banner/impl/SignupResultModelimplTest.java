/*
 * Pages through banner 1's new videos using SignupResultModelimpl. The listener writes each
 * returned list into page and sets complete when a request ends. load clears complete, requests
 * one page of size 2, waits for onComplete, and returns the page's size. The seeded data gives
 * pages of 2, 1 and 0 videos.
 */
package com.example.cloudvideo.module.banner.impl;

import static org.junit.Assert.assertEquals;

import com.example.cloudvideo.TestServer;
import com.example.cloudvideo.bean.BannerAuditionVideoInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SignupResultModelimplTest {

    private StubServer server;
    /**
     * Holds the list from the most recent success callback. A failure does not replace it, so load
     * would then return the previous page's size.
     */
    private List<BannerAuditionVideoInfoBean.VideoInfoBean> page;
    /**
     * Set by onComplete. load clears it first so that an earlier request's completion cannot end
     * the new wait.
     */
    private boolean complete;

    /**
     * Created before setUp starts the server; this is fine because requests are sent only from
     * load.
     */
    private final SignupResultModelimpl model = new SignupResultModelimpl(RuntimeEnvironment.getApplication(),
            new SignupResultModelimpl.SignupRequestListener() {
                @Override
                public void getHotVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoList) {
                    page = videoInfoList;
                }

                @Override
                public void getHotVideoFailure() {
                }

                @Override
                public void getNewVideoSuccess(List<BannerAuditionVideoInfoBean.VideoInfoBean> videoInfoList) {
                    page = videoInfoList;
                }

                @Override
                public void getNewVideoFailure() {
                }

                @Override
                public void onFailure(String message) {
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

    private int load(int pageNumber) {
        complete = false;
        Map<String, String> params = new HashMap<String, String>();
        params.put("bannerId", "1");
        params.put("type", "0");
        params.put("page", "" + pageNumber);
        params.put("pageSize", "2");
        model.getNewVideoByServer(params);
        TestServer.waitFor(() -> complete);
        return page.size();
    }

    @Test
    public void pagesEndWithAnEmptyPage() {
        // With a page size of 2, the seeded videos fill page 1 with 2, page 2 with 1, and page 3
        // with none.
        assertEquals(2, load(1));
        // The second video on page 1 has id 102.
        assertEquals(102, page.get(1).getVideoId());
        assertEquals(1, load(2));
        assertEquals(0, load(3));
    }
}

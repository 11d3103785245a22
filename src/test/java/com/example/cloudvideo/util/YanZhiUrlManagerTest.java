/*
 * Checks parseUrl, which returns the link's query pairs with the type under YANZHI_TYPE and the
 * values percent-decoded. It returns null for a link with no query, a missing or empty type,
 * another scheme, or null input.
 */
package com.example.cloudvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class YanZhiUrlManagerTest {

    /**
     * The manager comes from its static accessor, not from a constructor.
     */
    private final YanZhiUrlManager manager = YanZhiUrlManager.getYanZhiUrlManager();

    @Test
    public void linkGivesItsTypeAndDecodedValues() {
        // Worked case: the query splits at the first '?' only, so next=a?b keeps "a?b". The
        // percent-encoded title must come back as the decoded text.
        HashMap<String, String> map = manager.parseUrl(
                "yanzhi://yanzhi.cn?type=play&videoId=12&title=%E4%BD%A0%E5%A5%BD&next=a?b");
        assertEquals("play", map.get(YanZhiUrlManager.YANZHI_TYPE));
        assertEquals("12", map.get("videoId"));
        assertEquals("你好", map.get("title"));
        assertEquals("a?b", map.get("next"));
    }

    @Test
    public void linkWithoutQueryTypeOrOurSchemeIsRefused() {
        assertNull(manager.parseUrl("yanzhi://yanzhi.cn"));
        assertNull(manager.parseUrl("yanzhi://yanzhi.cn?videoId=12"));
        // An empty type value is refused just like a missing one.
        assertNull(manager.parseUrl("yanzhi://yanzhi.cn?type=&videoId=12"));
        assertNull(manager.parseUrl("http://example.com/?type=play"));
        assertNull(manager.parseUrl(null));
    }
}

/*
 * Checks the app's link router. GoToTarget starts the screen named by the link's type and passes
 * the link's id as an int extra. An unknown type, or a link with no query, starts nothing. Each
 * test reads the started intents from the shadow of one plain activity.
 */
package com.example.cloudvideo.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.example.cloudvideo.module.banner.view.activity.SpeakerAuditionActivity;
import com.example.cloudvideo.module.square.view.activity.SquareDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

@RunWith(RobolectricTestRunner.class)
public class UrlToTargetUitlTest {

    // The app follows links from its screens (FindFragment, DiscoverFragment): an activity context.
    private final Activity app = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void linksOpenTheScreenOfTheirType() {
        // type=play leads to SquareDetailActivity. The text "101" must arrive as int extra 101;
        // the -1 default makes a missing extra or an extra of another type fail the check.
        UrlToTargetUitl.GoToTarget(app, "yanzhi://yanzhi.cn?type=play&videoId=101");
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(SquareDetailActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(101, play.getIntExtra("videoId", -1));

        // getNextStartedActivity removes each intent as it reads it, so this read returns only the
        // enroll intent.
        UrlToTargetUitl.GoToTarget(app, "yanzhi://yanzhi.cn?type=enroll&bannerId=1");
        Intent enroll = shadowOf(app).getNextStartedActivity();
        assertEquals(SpeakerAuditionActivity.class.getName(), enroll.getComponent().getClassName());
        assertEquals(1, enroll.getIntExtra("bannerId", -1));
    }

    @Test
    public void unknownTypeOpensNothing() {
        UrlToTargetUitl.GoToTarget(app, "yanzhi://yanzhi.cn?type=dance&videoId=101");
        // Expects no intent at all, so a fallback screen for unknown types would also fail.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void linkWithoutQueryOpensNothing() {
        UrlToTargetUitl.GoToTarget(app, "yanzhi://yanzhi.cn");
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

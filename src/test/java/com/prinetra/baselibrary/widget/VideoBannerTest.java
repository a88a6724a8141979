package com.prinetra.baselibrary.widget;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinetra.baselibrary.R;
import com.prinetra.kindergarten.parents.SignedIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * VideoBanner pages its images and videos on its own timer (each page's videotime, run by the
 * main looper), wraps to the first page and shows each page's caption; a swipe restarts the timer.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoBannerTest {

    /** What earlier tests' worker threads still post to the main looper would run in this one's timeline. */
    @Before
    public void setUp() {
        SignedIn.reset();
    }

    @Test
    public void advancesAfterEachPagesTimeAndShowsItsCaption() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoBanner banner = new VideoBanner(activity);
        activity.setContentView(banner);
        ArrayList<BannerBean> pages = new ArrayList<>();
        pages.add(new BannerBean("drawable://" + R.drawable.baby_head, null, "开放日", 3000));
        pages.add(new BannerBean(null, "file:///sdcard/banner/sports_day.mp4", "亲子运动会", 5000));
        pages.add(new BannerBean("drawable://" + R.drawable.baby_head, null, "毕业典礼", 3000));
        banner.setBannerBeanList(pages).show();
        ViewPager pager = banner.findViewById(R.id.vp_banner);
        TextView caption = banner.findViewById(R.id.tv_text);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("开放日", caption.getText().toString());
        assertEquals(3, pager.getAdapter().getCount());

        // each page's videotime counts from show(): 3 s on the first image
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2999));
        assertEquals(0, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(1, pager.getCurrentItem());
        assertEquals("亲子运动会", caption.getText().toString());
        assertTrue(hasVideoPage(pager));

        // the video page stays its own 5 s, then the last page, then back to the first
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
        assertEquals(2, pager.getCurrentItem());
        assertEquals("毕业典礼", caption.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(0, pager.getCurrentItem());
        assertEquals("开放日", caption.getText().toString());

        // a swipe to the video page 1 s in restarts the timer: the video keeps its 5 s
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertEquals(1, pager.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(2, pager.getCurrentItem());

        // stopped, it keeps still and lays out without its pages
        banner.stopPlayAndTask();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(0, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void aFixedSizeListShowsAndAClosedScreenStopsTheTimer() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VideoBanner banner = new VideoBanner(activity);
        activity.setContentView(banner);
        banner.setBannerBeanList(Arrays.asList(new BannerBean("drawable://" + R.drawable.baby_head, null, "开放日", 3000),
                new BannerBean("drawable://" + R.drawable.baby_head, null, "毕业典礼", 3000))).show();
        ViewPager pager = banner.findViewById(R.id.vp_banner);
        assertEquals(2, pager.getAdapter().getCount());
        activity.setContentView(new TextView(activity));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10000));
        assertEquals(0, pager.getCurrentItem());
    }

    private static boolean hasVideoPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i) instanceof VideoView) {
                return true;
            }
        }
        return false;
    }
}

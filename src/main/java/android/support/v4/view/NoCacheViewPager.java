package android.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pager of com.prinetra.baselibrary.widget.VideoBanner (layout view_banner_m). A plain
 * ViewPager: VideoBanner only sets its adapter, offscreen limit and page listeners
 * (NoCacheViewPager.OnPageChangeListener is ViewPager's) and moves it with setCurrentItem.
 */
public class NoCacheViewPager extends ViewPager {

    public NoCacheViewPager(Context context) {
        super(context);
    }

    public NoCacheViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

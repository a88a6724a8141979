/*
 * Shows a paged banner of videos and images with indicator dots and a caption, and advances it
 * automatically. show() rebuilds one reusable view per BannerBean, the dots and a
 * VideoBannerAdapter, then startPlay() starts the current video and schedules indexRunnable. The
 * runnable advances currentIndex and hands it to the handler, which moves the pager. The resulting
 * onPageSelected takes that item's video time as the next delay, pauses and rewinds the other
 * videos and calls startPlay() again, so the cycle keeps itself going. Setters only store values,
 * which take effect on the next show().
 */
package com.prinetra.baselibrary.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.NoCacheViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.prinetra.baselibrary.R;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.SizeUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 处理视频的ViewPager
 */
public class VideoBanner extends RelativeLayout {
    /**
     * Message code the handler reacts to; indexRunnable sends it after advancing currentIndex.
     */
    private static final int HANDLE_UPDATE_INDEX = 0;

    /**
     * 页面改变监听器
     */
    private OnPageChangeListener mOnPageChangeListener;

    /**
     * 页面点击监听器
     */
    private OnItemClickListener mOnItemClickListener;
    /**
     * Values for indexPosition: RIGHT shows the right-side indicator layout, and any other value
     * shows the bottom one.
     */
    public static final int INDEX_POSITION_RIGHT = 0x100;
    public static final int INDEX_POSITION_BOTTOM = 0x101;
    private VideoBannerAdapter adapter;
    private int defaultImageResId;
    private ScheduledExecutorService scheduledExecutorService;

    private NoCacheViewPager vpBanner;
    /**
     * Index of the current page; indexRunnable and onPageSelected write it, and startPlay and the
     * handler read it.
     */
    private int currentIndex = 0;
    /**
     * Delay in milliseconds before the next automatic page change; show() replaces it with the
     * first item's video time, and onPageSelected with the selected item's.
     */
    private long intervalTime = 500;

    private GradientDrawable gradientDrawable, gradientDrawableSelected;
    private List<BannerBean> bannerBeanList = new ArrayList<>();
    /**
     * Indicator dots, one per bean in the same order, so vList.get(i) marks page i.
     */
    private List<View> vList;
    /**
     * One view per bean: a VideoView when the bean has a video, an ImageView otherwise. It is the
     * same list instance the adapter uses, so clearing it here empties the pager.
     */
    private ArrayList<View> videoAndImageViewList;
    private TextView tvText;
    private Context mContext;
    private AttributeSet mAttrs;
    private int indexColorResId;
    private int indexPosition = INDEX_POSITION_RIGHT;
    /**
     * Offscreen page limit that show() passes to the pager.
     */
    private int pageLinit = 0;

    public VideoBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs, defStyle);
    }

    public VideoBanner(Context context) {
        this(context, null);
    }

    public VideoBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void init(Context context, AttributeSet attrs, int defStyle) {
        mContext = context;
        mAttrs = attrs;
        LayoutInflater.from(context).inflate(R.layout.view_banner_m, this, true);
        vpBanner = findViewById(R.id.vp_banner);
        //将自定义属性值 取出
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, com.prinetra.baselibrary.R.styleable.bannerM, defStyle, 0);
        if (typedArray != null) {
            // Defaults to 5 when the attribute is absent, though show() overwrites it with the
            // first item's video time.
            intervalTime = typedArray.getInteger(R.styleable.bannerM_intervalTime, 5);
            indexPosition = typedArray.getInteger(R.styleable.bannerM_indexPosition, INDEX_POSITION_RIGHT);
            ColorStateList indexColorList = typedArray.getColorStateList(com.prinetra.baselibrary.R.styleable.bannerM_indexColor);
            if (indexColorList != null) {
                // Resolves the colour for the current drawable state; 0 makes initIndexList fall
                // back to a white selected dot.
                indexColorResId = indexColorList.getColorForState(getDrawableState(), 0);
            }
            typedArray.recycle();
        }

    }


    /**
     * 图片错误时默认显示的本地资源图标
     *
     * @param defaultImageResId
     * @return
     */
    public VideoBanner setDefaultImageResId(int defaultImageResId) {
        this.defaultImageResId = defaultImageResId;
        return this;
    }

    public VideoBanner setIntervalTime(int intervalTime) {
        this.intervalTime = intervalTime;
        return this;
    }

    public VideoBanner setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
        return this;
    }

    /**
     * 设置背景的色值
     *
     * @param indexColor 色值
     * @return VideoBanner
     */
    public VideoBanner setIndexColor(int indexColor) {
        this.indexColorResId = indexColor;
        return this;
    }

    public VideoBanner setBannerBeanList(List<BannerBean> bannerBeanList) {
        // The list is stored as given, so later changes to it are picked up on the next show().
        this.bannerBeanList = bannerBeanList;
        return this;
    }

    /**
     * 设置页面缓存范围
     *
     * @param page 0
     * @return VideoBanner
     */
    public VideoBanner setCachePage(int page) {
        this.pageLinit = page;
        return this;
    }

    /**
     * 为 item 设置点击监听器
     *
     * @param listener 监听器
     */
    public VideoBanner setOnItemClickListener(@Nullable OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    /**
     * 控件显示方法
     */
    public void show() {
        //停止轮播方法
        stopPlayAndTask();
        // With a null or empty list nothing is rebuilt, and the banner stays emptied by the stop
        // above.
        if (bannerBeanList == null || bannerBeanList.size() == 0) return;
        //获取第一个的视频时长
        intervalTime = bannerBeanList.get(0).getVideotime();
        currentIndex = 0;
        //初始化 videoAndImageViewList
        initImageViewList();
        initIndexList();

        //设置预加载的数量
        vpBanner.setOffscreenPageLimit(pageLinit);

        // A list given to setBannerBeanList that is not an ArrayList is copied into one.
        adapter = new VideoBannerAdapter(bannerBeanList instanceof ArrayList ? (ArrayList<BannerBean>) bannerBeanList : new ArrayList<>(bannerBeanList), videoAndImageViewList, defaultImageResId);
        // A new listener each time; stopPlayAndTask removed the previous one through the old
        // reference, so listeners do not pile up on the pager.
        mOnPageChangeListener = new VideoBanner.OnPageChangeListener();
        vpBanner.setAdapter(adapter);

        vpBanner.addOnPageChangeListener(mOnPageChangeListener);

        //开始轮播
        startPlay();
    }

    /**
     * 初始化指示器列表
     */
    private void initIndexList() {
        int count = bannerBeanList.size();
        vList = new ArrayList<>(count);

        RelativeLayout vsIndexRight = findViewById(R.id.vs_index_right);
        LinearLayout vsIndexBottom = findViewById(R.id.vs_index_bottom);
        LinearLayout llIndex;
        // Any value other than INDEX_POSITION_RIGHT selects the bottom layout.
        if (indexPosition == INDEX_POSITION_RIGHT) {
            vsIndexRight.setVisibility(VISIBLE);
            vsIndexBottom.setVisibility(GONE);
            llIndex = findViewById(R.id.ll_index_right);
            tvText = findViewById(R.id.tv_text);
        } else {
            vsIndexRight.setVisibility(GONE);
            vsIndexBottom.setVisibility(VISIBLE);
            llIndex = findViewById(R.id.ll_index_bottom);
            tvText = findViewById(R.id.tv_text);
        }
        // Only the first item's caption is set here; an empty caption leaves the previous text in
        // place.
        if (EmptyUtils.isNotEmpty(bannerBeanList.get(0).getText())) {
            tvText.setText(bannerBeanList.get(0).getText());
        }

        gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(mContext.getResources().getColor(R.color.bg_dddddd));

        gradientDrawableSelected = new GradientDrawable();
        gradientDrawableSelected.setShape(GradientDrawable.OVAL);
        // The field holds a colour value rather than a resource id, since it goes straight to
        // setColor.
        if (indexColorResId != 0) {
            gradientDrawableSelected.setColor(indexColorResId);
        } else {
            gradientDrawableSelected.setColor(mContext.getResources().getColor(android.R.color.white));
        }
        llIndex.removeAllViews();
        // With three beans, this adds three 8dp dots with a 4dp right margin, and dot 0 starts
        // selected to match currentIndex 0.
        for (int i = 0; i < count; i++) {
            View view = new View(mContext);
            LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(SizeUtils.dp2px(8), SizeUtils.dp2px(8));
            lpView.rightMargin = SizeUtils.dp2px(4);
            view.setLayoutParams(lpView);
            if (i == 0) {
                view.setBackgroundDrawable(gradientDrawableSelected);
            } else {
                view.setBackgroundDrawable(gradientDrawable);
            }
            view.bringToFront();
            vList.add(view);
            llIndex.addView(view);
        }
    }


    /**
     * 初始化控件列表
     */
    private void initImageViewList() {
        // When the list already holds views, they are kept as they are.
        if (!EmptyUtils.isNotEmpty(videoAndImageViewList)) {
            int count = bannerBeanList.size();
            videoAndImageViewList = new ArrayList<>(count);
            for (int i = 0; i < count; i++) {
                if (EmptyUtils.isNotEmpty(bannerBeanList.get(i).getVideo())) {
                    VideoView vv = new VideoView(mContext);
                    vv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    vv.setVisibility(VISIBLE);
                    // Returning true marks the error as handled, so the framework shows no error
                    // dialog.
                    vv.setOnErrorListener((mp, what, extra) -> true);
                    videoAndImageViewList.add(vv);
                } else {
                    ImageView iv = new ImageView(mContext);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    iv.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    iv.setVisibility(VISIBLE);
                    videoAndImageViewList.add(iv);
                }
                // A per-iteration copy of i, so each click listener reports its own page position.
                final int position = i;
                videoAndImageViewList.get(i).setOnClickListener(v -> {
                    if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(position);
                });
            }
        }
    }

    /**
     * 开始播放
     */
    private void startPlay() {
        // The size check guards against an index beyond the view list. Image pages start nothing
        // here and simply wait for the timer.
        if (videoAndImageViewList.size() > currentIndex && videoAndImageViewList.get(currentIndex) instanceof VideoView) {
            ((VideoView) videoAndImageViewList.get(currentIndex)).setVideoURI(Uri.parse(bannerBeanList.get(currentIndex).getVideo()));
            ((VideoView) videoAndImageViewList.get(currentIndex)).start();
        }
        // Removing the callback first keeps at most one tick pending, because startPlay runs both
        // from show() and from every page selection.
        handler.removeCallbacks(indexRunnable);
        handler.postDelayed(indexRunnable, intervalTime);
    }

    /**
     * 停止播放
     */
    public void stopPlayAndTask() {
        //移除轮播方法事件
        handler.removeCallbacks(indexRunnable);
        //移除控件缓存
        vpBanner.removeAllViews();
        //移除滑动监听器
        vpBanner.removeOnPageChangeListener(mOnPageChangeListener);
        //清除列表数据
        if (videoAndImageViewList != null) {
            // Clearing the shared list drops the adapter's count to 0, and the notification lets
            // the pager drop its pages.
            videoAndImageViewList.clear();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes the timer only if show() has built views.
        if (videoAndImageViewList != null && !videoAndImageViewList.isEmpty()) {
            handler.removeCallbacks(indexRunnable);
            handler.postDelayed(indexRunnable, intervalTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops automatic paging while detached; onAttachedToWindow posts it again.
        handler.removeCallbacks(indexRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * 重新开始播放
     */
    public void startPlayAndTask() {
        currentIndex = 0;
        show();
    }

    private Runnable indexRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps around: with three beans, index 2 becomes 0, and any other index increments.
            if (currentIndex == (bannerBeanList.size() - 1)) {
                currentIndex = 0;
            } else {
                currentIndex++;
            }
            // The pager is changed from handleMessage rather than here, through the handler's
            // message queue.
            handler.obtainMessage(HANDLE_UPDATE_INDEX).sendToTarget();
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case HANDLE_UPDATE_INDEX:
                    // Index 0 (a wrap-around) jumps without animation, an index past the list is
                    // ignored, and any other index scrolls smoothly.
                    if (currentIndex == 0 || bannerBeanList.size() <= currentIndex) {
                        if (bannerBeanList.size() > currentIndex) {
                            vpBanner.setCurrentItem(currentIndex, false);
                        }
                    } else {
                        vpBanner.setCurrentItem(currentIndex);
                    }
                    break;
            }
        }
    };

    /**
     * 页面切换监听
     */
    private class OnPageChangeListener implements NoCacheViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int pos) {

        }

        @Override
        public void onPageScrolled(int pos, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int pos) {
            // Runs for both automatic changes and swipes, keeping currentIndex in step with the
            // pager.
            currentIndex = pos;
            if (bannerBeanList.size() > pos) {
                intervalTime = bannerBeanList.get(pos).getVideotime();
                for (int i = 0; i < bannerBeanList.size(); i++) {
                    if (pos == i) {
                        vList.get(i).setBackgroundDrawable(gradientDrawableSelected);
                    } else {
                        vList.get(i).setBackgroundDrawable(gradientDrawable);
                        // Videos on other pages are paused and rewound, so each starts from the
                        // beginning when it is shown again.
                        if (videoAndImageViewList.get(i) instanceof VideoView) {
                            ((VideoView) videoAndImageViewList.get(i)).pause();
                            ((VideoView) videoAndImageViewList.get(i)).seekTo(0);
                        }
                    }

                    tvText.setText(bannerBeanList.get(pos).getText());
                }

            }
            // Starts the new page's video and schedules the next tick with the interval just taken
            // from that item.
            startPlay();
        }
    }

    /**
     * 点击回调监听
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}

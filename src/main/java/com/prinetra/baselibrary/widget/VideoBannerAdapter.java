/*
 * Supplies the banner's pager with the views VideoBanner built beforehand instead of creating new
 * ones, indexed the same way as the bean list. instantiateItem takes the view at the position,
 * loads the image for image pages, detaches the view from any previous parent and adds it to the
 * container; destroyItem only removes it. The page count comes from the shared view list, so
 * clearing that list empties the pager.
 */
package com.prinetra.baselibrary.widget;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.VideoView;

import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;

import java.util.ArrayList;

/**
 * banner适配器
 */
public class VideoBannerAdapter extends PagerAdapter {
    private ArrayList<BannerBean> mData;
    private int defaultImageResId;

    /**
     * The same list instance VideoBanner owns and clears in stopPlayAndTask.
     */
    private ArrayList<View> videoAndImageViewList;

    public VideoBannerAdapter(ArrayList<BannerBean> mData, ArrayList<View> videoAndImageViewList, int defaultImageResId) {
        this.mData = mData;
        this.defaultImageResId = defaultImageResId;
        this.videoAndImageViewList = videoAndImageViewList;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // Each page object is the view itself, so an identity comparison is enough.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        BannerBean bannerBean = mData.get(position);
        String url = bannerBean.getImg();
        View view;
        // Video pages are added as they are; VideoBanner sets their URI and starts and pauses
        // playback.
        if (EmptyUtils.isNotEmpty(bannerBean.getVideo()) && videoAndImageViewList.get(position) instanceof VideoView) {
            VideoView videoView = (VideoView) videoAndImageViewList.get(position);
            view = videoView;
            videoView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ViewParent vp = videoView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                // A view can have only one parent, so it is detached before being added again.
                parent.removeView(view);
            }
            container.addView(view, 0);
        } else {
            ImageView imageView = (ImageView) videoAndImageViewList.get(position);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Without an image URL nothing is loaded, and the view keeps whatever it showed
            // before.
            if (EmptyUtils.isNotEmpty(url)) {
                ImageLoaderUtil.getInstance().loadImage(url, defaultImageResId, imageView);
            }
            view = imageView;

            //若检测到其已经有父 View，则先从父 View 中移除
            ViewParent vp = imageView.getParent();
            if (vp != null) {
                ViewGroup parent = (ViewGroup) vp;
                parent.removeView(imageView);
            }
            container.addView(imageView, 0);
        }
        return view;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return videoAndImageViewList == null ? 0 : videoAndImageViewList.size();
    }


}

/*
 * Stand-in for the Polyv video library's (com.xtl.htjy.videolibrary) PolyvPlayerPreviewView, written
 * from the app's callers: a plain stand-in for the video renderer, which can't be had. show(vid)
 * shows the video's preview: a dark 16:9 picture naming the video, and in a list (setIsList(true))
 * a start button whose tap calls Callback.onClickStart. Outside a list (the full-screen player) it
 * shows that the video is open; nothing is decoded.
 */
package com.xtl.htjy.videolibrary.video2.player;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PolyvPlayerPreviewView extends FrameLayout {
    private final TextView titleView;
    private final TextView startView;
    private Callback callback;
    private boolean isList;
    private String vid;

    public PolyvPlayerPreviewView(Context context) {
        this(context, null);
    }

    public PolyvPlayerPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        titleView = new TextView(context);
        titleView.setTextColor(Color.LTGRAY);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
        int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
        titleView.setPadding(pad, pad, pad, pad);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startView = new TextView(context);
        startView.setText("▶ 播放");
        startView.setTextColor(Color.WHITE);
        startView.setTextSize(18);
        startView.setGravity(Gravity.CENTER);
        startView.setBackgroundColor(0x66FFFFFF);
        startView.setPadding(pad * 2, pad, pad * 2, pad);
        startView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClickStart();
                }
            }
        });
        addView(startView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /** true in a list or a post: a preview with a start button; false: the full-screen player. */
    public void setIsList(boolean isList) {
        this.isList = isList;
        update();
    }

    /** Shows the preview of the video vid. */
    public void show(String vid) {
        this.vid = vid;
        update();
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void update() {
        startView.setVisibility(isList ? VISIBLE : GONE);
        String name = vid == null ? "" : vid;
        titleView.setText(isList ? "视频 " + name : "正在播放视频 " + name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A height left open follows the width at 16:9, like a video picture.
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            int height = MeasureSpec.getSize(widthMeasureSpec) * 9 / 16;
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public interface Callback {
        void onClickStart();
    }
}

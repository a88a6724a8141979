/*
 * Hosts a MonitorView inside a RelativeLayout inflated from a layout resource, with three
 * overlays: a progress spinner, a tip text, and a recording indicator made of an icon and an
 * elapsed-time label. init hands the MonitorView a ShowProgressListener, so the video view drives
 * these overlays by calling back into the container. While the recording indicator is shown, a
 * Timer thread ticks once a second and reads recordingStartDate from the view's player data. It
 * formats the elapsed time and posts the string through the handler, which sets the label.
 * resetMonitorViewLayoutParams sizes the video view to fit the container while keeping the source
 * aspect ratio.
 */
package com.prinetra.kindergarten.parents.seegle.videomgr;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.utils.DialogUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class MonitorContainer extends RelativeLayout {
    private final String TAG = "MonitorContainer";

    private MonitorView monitorView;
    private ProgressBar progressBar;
    private TextView waiting_text;
    private ImageView recordingImg;
    private TextView recordingInfoTxt;

    private static final int click_color = 0xff000000;
    private static final int default_color = 0x00000000;
    private static final int SET_RECORDINGTXT_MAINTHREAD = 1;

    /**
     * A Handler built with no Looper binds to the Looper of the thread that constructs it, so the
     * label text is set on that thread and not on the Timer thread. The timer task sends
     * SET_RECORDINGTXT_MAINTHREAD with the formatted string as obj.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SET_RECORDINGTXT_MAINTHREAD:
                    String dateString = (String)msg.obj;
                    recordingInfoTxt.setText(dateString);
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * This timer is non-null only while the recording indicator is shown, and the null check
     * before creating it keeps repeated show calls from starting a second timer.
     */
    private Timer recordingStatusTaskTimer = null;
    class RecordingTaskTimerTask extends TimerTask {
        private long hour = 0;
        private long minute = 0;
        private long second = 0;

        /**
         * The task does nothing when the label or the player data is null. Worked example: tem =
         * 3,725,000 ms gives hour 1, minute 125,000/60,000 = 2 and second 5,000/1,000 = 5,
         * formatted as "01:02:05". Because the parts are set on a lenient Date, an hour of 24 or
         * more rolls into the next day and HH shows only the remainder.
         */
        public void run() {
            if(recordingInfoTxt != null) {
                PlayerData thePlayerData = monitorView.getPlayerData();
                if(thePlayerData != null) {
                   long recordingStartDate = thePlayerData.recordingStartDate;
                   long tem=System.currentTimeMillis() -recordingStartDate;
                   hour = tem/3600000L;
                   minute = (tem-hour*3600000L)/(60 * 1000);
                   second = (tem-hour*3600000L-minute*(60 * 1000))/1000;      //毫秒数化成秒
                   Date textDate = new Date();
                   textDate.setHours((int)hour);
                   textDate.setMinutes((int)minute);
                   textDate.setSeconds((int)second);
                   SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
                   String dateString = formatter.format(textDate);     //把时间按照已定好的格式转换成string
                    //利用Handler向主线程发送消息
                    Message msg = handler.obtainMessage(SET_RECORDINGTXT_MAINTHREAD, dateString);
                    handler.sendMessage(msg);
                    DialogUtils.showLog(TAG, "dateString = " + dateString + " recordingStartDate = " + recordingStartDate
                                       + " tem = " + tem);
                }
            }
        }
    }

    public MonitorContainer(final Context context) {
        this(context, null);
    }

    /**
     * These values are ARGB: click_color is opaque black and default_color is fully transparent.
     */
    public static int getClickColor() {
        return click_color;
    }
    public static int getDefaultColor() {
        return default_color;
    }

    public MonitorContainer(final Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(final Context context) {
        LayoutInflater li = LayoutInflater.from(context);
        // Passing attachToRoot true makes the inflated views children of this layout, which is why
        // the findViewById calls below find them on this.
        li.inflate(R.layout.monitor_container_old, this, true);
        monitorView = (MonitorView) findViewById(R.id.monitor);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_video);
        waiting_text = (TextView) findViewById(R.id.waiting_text);
        recordingImg = (ImageView)findViewById(R.id.recording_status_img);
        recordingInfoTxt = (TextView)findViewById(R.id.recording_status_txt);

        monitorView.setShowProgressListener(new MonitorView.ShowProgressListener() {
            @Override
            public void showProgress(boolean show) {
                if (show) {
                    // The spinner is collapsed to 0×0 as well as hidden. LayoutParams sizes are
                    // raw pixels, so 80 is not scaled for screen density.
                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    layoutParams.width = 80;
                    layoutParams.height = 80;
                    progressBar.setLayoutParams(layoutParams);
                    progressBar.setVisibility(View.VISIBLE);

                } else {
                    ViewGroup.LayoutParams layoutParams = progressBar.getLayoutParams();
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    progressBar.setLayoutParams(layoutParams);
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public boolean isShowing() {
                return progressBar.getVisibility() == View.VISIBLE;
            }

            @Override
            public void showTipText(boolean show, String text) {
                // If show is true and text is null, the label stays visible but empty. Colour and
                // size are applied only when there is text.
                if (show) {
                    waiting_text.setVisibility(View.VISIBLE);
                    if (text != null) {
                        waiting_text.setTextColor(Color.WHITE);
                        waiting_text.setTextSize(16);
                        waiting_text.setText(text);
                    } else {
                        waiting_text.setText("");
                    }
                } else {
                    waiting_text.setText("");
                    waiting_text.setVisibility(View.GONE);
                }
            }

            @Override
            public void showRecordingStatusInfo(boolean show) {
                if (show) {
                    ViewGroup.LayoutParams layoutParams = recordingImg.getLayoutParams();
                    layoutParams.width = 20;
                    layoutParams.height = 20;
                    recordingImg.setLayoutParams(layoutParams);
                    recordingImg.setVisibility(View.VISIBLE);
                    recordingInfoTxt.setVisibility(View.VISIBLE);
                    // A fixed-rate schedule with delay 0 fills the label at once and then
                    // refreshes it every 1000 ms. Hiding the indicator cancels the timer and
                    // clears the field, so the next show starts a fresh one.
                    if(recordingStatusTaskTimer == null) {
                        recordingStatusTaskTimer = new Timer();
                        recordingStatusTaskTimer.scheduleAtFixedRate(new RecordingTaskTimerTask(), 0, 1000);
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = recordingImg.getLayoutParams();
                    layoutParams.width = 0;
                    layoutParams.height = 0;
                    recordingImg.setLayoutParams(layoutParams);
                    recordingImg.setVisibility(View.INVISIBLE);
                    recordingInfoTxt.setVisibility(View.INVISIBLE);
                    if(recordingStatusTaskTimer != null) {
                        recordingStatusTaskTimer.cancel();
                        recordingStatusTaskTimer = null;
                    }
                }
            }

            @Override
            public boolean isRecordingStatusInfoShow() {
                // Reports showing if either the icon or the label is visible.
                return (recordingImg.getVisibility() == View.VISIBLE || recordingInfoTxt.getVisibility() == View.VISIBLE);
            }

            @Override
            public void resetMonitorLayoutParams(int width, int height) {
                resetMonitorViewLayoutParams(width, height);
            }

        });
    }

    /**
     * Fits the video aspect ratio inside the container's own LayoutParams size. Example: for a
     * 1080×1920 container and a 640×480 video, the height at full width is 1080·480/640 = 810,
     * which is at most 1920, so the view becomes 1080×810. For a 1920×1080 container, 1440 exceeds
     * 1080, so the width becomes 1080·640/480 = 1440 and the view is 1440×1080.
     */
    public void resetMonitorViewLayoutParams(int width, int height) {
       ViewGroup.LayoutParams curLayoutParams = getLayoutParams();
       int frameWidth = curLayoutParams.width;
       int frameHeight = curLayoutParams.height;
       // Any zero dimension returns early, which also keeps the two divisions below from dividing
       // by zero.
       if(frameWidth == 0 || frameHeight == 0 || width == 0 || height == 0 || monitorView == null) {
           return;
       }
       int singleViewHeight = (frameWidth*height)/width;
       int singleViewWidht = (frameHeight*width)/height;
       int monitorWidth;
       int monitorHeight;
       if(singleViewHeight <= frameHeight) {
           monitorWidth = frameWidth;
           monitorHeight = singleViewHeight;
       } else {
           monitorWidth = singleViewWidht;
           monitorHeight = frameHeight;
       }
        // The cast holds because the monitor view's params were generated by this RelativeLayout
        // when the layout was inflated into it.
        LayoutParams layoutParams = (LayoutParams)monitorView.getLayoutParams();
        layoutParams.width = monitorWidth;
        layoutParams.height = monitorHeight;
        monitorView.setLayoutParams(layoutParams);
    }

    public MonitorView getMonitorView() {
        return monitorView;
    }

    /**
     * The same visibility is applied to the monitor view and the container, and each is changed
     * only when it differs.
     */
    public void setVisible(int vis) {
        if(monitorView.getVisibility() != vis) {
            monitorView.setVisibility(vis);
        }
        if(vis != getVisibility()) {
            setVisibility(vis);
        }
    }

    public void setMonitorViewMargin(int monitorMargin) {
        if (monitorView != null) {
            LayoutParams layoutParams = (LayoutParams) monitorView.getLayoutParams();
            // The margins are set on the existing params object in place and take effect when the
            // view is next laid out.
            layoutParams.setMargins(monitorMargin,monitorMargin,monitorMargin,monitorMargin);
        }
    }
}

package com.prinetra.baselibrary.widget;

/**
 * One page of a VideoBanner: an image, or a video when video is set, with its caption text and
 * the time in milliseconds that the page stays before the banner moves on.
 */
public class BannerBean {

    private String img;
    private String video;
    private String text;
    private long videotime;

    public BannerBean(String img, String video, String text, long videotime) {
        this.img = img;
        this.video = video;
        this.text = text;
        this.videotime = videotime;
    }

    public String getImg() {
        return img;
    }

    public String getVideo() {
        return video;
    }

    public String getText() {
        return text;
    }

    public long getVideotime() {
        return videotime;
    }
}

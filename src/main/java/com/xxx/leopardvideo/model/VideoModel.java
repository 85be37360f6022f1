package com.xxx.leopardvideo.model;

import java.io.Serializable;

/**
 * A video of the square, or an ad item among them (is_cat_ads "1", whose mv_play_url is the ad's
 * link). Travels between screens as the "VIDEO_MODEL" extra.
 */
public class VideoModel implements Serializable {
    /**
     * Keep 1L. A serialized VideoModel, such as the "VIDEO_MODEL" extra, fails to deserialize into
     * a class with a different value.
     */
    private static final long serialVersionUID = 1L;
    private String mv_id;
    private String mv_title;
    private String mv_img_url;
    private String mv_play_url;
    private String mv_play_num;
    private String mv_status;
    /**
     * Check this before treating mv_play_url as a stream, because for ad items it is the ad's
     * link.
     */
    private String is_cat_ads;

    public String getMv_id() {
        return mv_id;
    }

    public String getMv_title() {
        return mv_title;
    }

    public String getMv_img_url() {
        return mv_img_url;
    }

    public String getMv_play_url() {
        return mv_play_url;
    }

    public String getMv_play_num() {
        return mv_play_num;
    }

    public void setMv_play_num(String mv_play_num) {
        this.mv_play_num = mv_play_num;
    }

    public String getMv_status() {
        return mv_status;
    }

    public String getIs_cat_ads() {
        return is_cat_ads;
    }
}

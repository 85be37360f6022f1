/*
 * Holds the logged-in user or a profile: identity and token, VIP and follow flags, social counts,
 * coins, promotion progress and a list of videos. Most values are strings, and the three promotion
 * numbers are ints. Setters exist only for the VIP flag, the fan count, the follow flag, the two
 * play counts and the coins; every other field is set only when Gson fills the object.
 */
package com.xxx.leopardvideo.model;

import java.util.List;

/**
 * The logged-in user, kept in Hawk under "user". Counts that are shown as text are strings.
 */
public class UserModel {
    private String mu_id;
    private String mu_name;
    private String mu_avatar;
    private String mu_token;
    private String is_vip;
    private String mu_promotion_code;
    private String mu_fans;
    private String mu_attention;
    private String mu_zan;
    private String count;
    private String is_attention;
    private String play_count;
    private String play_count_total;
    private String mu_coin;
    private String mu_sig;
    /**
     * Videos that come with the user; null when the reply has none.
     */
    private List<VideoModel> video_list;
    /**
     * These three are ints, so Gson leaves them at 0 when the reply lacks them, while missing
     * string fields stay null.
     */
    private int mu_promotion_lv;
    private int mu_promotion_lv_numb;
    private int mu_promotion_lv_finish;

    public String getMu_id() {
        return mu_id;
    }

    public String getMu_name() {
        return mu_name;
    }

    public String getMu_avatar() {
        return mu_avatar;
    }

    public String getMu_token() {
        return mu_token;
    }

    public String getIs_vip() {
        return is_vip;
    }

    /**
     * One of the six setters that let a held copy change without a new fetch.
     */
    public void setIs_vip(String is_vip) {
        this.is_vip = is_vip;
    }

    public String getMu_promotion_code() {
        return mu_promotion_code;
    }

    public String getMu_fans() {
        return mu_fans;
    }

    public void setMu_fans(String mu_fans) {
        this.mu_fans = mu_fans;
    }

    public String getMu_attention() {
        return mu_attention;
    }

    public String getMu_zan() {
        return mu_zan;
    }

    public String getCount() {
        return count;
    }

    public String getIs_attention() {
        return is_attention;
    }

    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }

    public String getPlay_count() {
        return play_count;
    }

    public void setPlay_count(String play_count) {
        this.play_count = play_count;
    }

    public String getPlay_count_total() {
        return play_count_total;
    }

    public void setPlay_count_total(String play_count_total) {
        this.play_count_total = play_count_total;
    }

    public String getMu_coin() {
        return mu_coin;
    }

    public void setMu_coin(String mu_coin) {
        this.mu_coin = mu_coin;
    }

    public int getMu_promotion_lv() {
        return mu_promotion_lv;
    }

    public int getMu_promotion_lv_numb() {
        return mu_promotion_lv_numb;
    }

    public int getMu_promotion_lv_finish() {
        return mu_promotion_lv_finish;
    }

    public String getMu_sig() {
        return mu_sig;
    }

    public List<VideoModel> getVideo_list() {
        return video_list;
    }
}

/*
 * Holds one listed user, with every count kept as a string. Only the rank and the follow flag have
 * setters, so those two can change in place on an item already held, without a new fetch.
 */
package com.xxx.leopardvideo.model;

/**
 * A user in the follow, fan, nearby and ranking lists; is_attention "1" = the viewer follows them.
 */
public class FocusModel {
    private String mu_id;
    private String mu_name;
    private String mu_avatar;
    private String is_vip;
    private String mu_works;
    private String mu_praise;
    private String mu_rank;
    private String is_attention;

    public String getMu_id() {
        return mu_id;
    }

    public String getMu_name() {
        return mu_name;
    }

    public String getMu_avatar() {
        return mu_avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }

    public String getMu_works() {
        return mu_works;
    }

    public String getMu_praise() {
        return mu_praise;
    }

    public String getMu_rank() {
        return mu_rank;
    }

    public void setMu_rank(String mu_rank) {
        this.mu_rank = mu_rank;
    }

    public String getIs_attention() {
        return is_attention;
    }

    /**
     * "1" means followed, as the class comment says; any other value is stored as given.
     */
    public void setIs_attention(String is_attention) {
        this.is_attention = is_attention;
    }
}

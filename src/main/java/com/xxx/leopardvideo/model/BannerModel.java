package com.xxx.leopardvideo.model;

/**
 * An image ad: its picture, caption and link.
 */
public class BannerModel {
    private String ca_title;
    /**
     * The picture that BannerHolderView loads into each banner page.
     */
    private String ca_img_url;
    private String ca_web_url;

    public String getCa_title() {
        return ca_title;
    }

    public String getCa_img_url() {
        return ca_img_url;
    }

    public String getCa_web_url() {
        return ca_web_url;
    }
}

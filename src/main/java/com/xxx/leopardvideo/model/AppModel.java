/*
 * Holds one app-center entry. Gson fills it from the detail reply, and both the details screen and
 * the download list read it.
 */
package com.xxx.leopardvideo.model;

import java.util.List;

/**
 * An app of the app center: its icon, name, description, screenshots and APK.
 */
public class AppModel {
    private String ma_id;
    private String ma_title;
    private String ma_icon;
    private String ma_content;
    /**
     * Screenshot URLs; stays null if the reply lacks it, which the details screen checks before
     * use.
     */
    private List<String> ma_imgs;
    private String ma_down_url;

    public String getMa_id() {
        return ma_id;
    }

    public String getMa_title() {
        return ma_title;
    }

    public String getMa_icon() {
        return ma_icon;
    }

    public String getMa_content() {
        return ma_content;
    }

    public List<String> getMa_imgs() {
        return ma_imgs;
    }

    public String getMa_down_url() {
        return ma_down_url;
    }
}

package com.xxx.leopardvideo.model;

/** One guide page as returned by /api/boot/listAll. */
public class GuideModel {

    /**
     * Image URL of the page; GuideViewpagerAdapter loads it center-cropped to fill the pager.
     */
    private String mb_img;

    public String getMb_img() {
        return mb_img;
    }

    public void setMb_img(String mb_img) {
        this.mb_img = mb_img;
    }
}

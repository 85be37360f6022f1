package com.xxx.leopardvideo.model;

/** One guide page as returned by /api/boot/listAll. */
public class GuideModel {

    private String mb_id;
    private String mb_img;
    private String mb_title;

    public String getMb_id() {
        return mb_id;
    }

    public void setMb_id(String mb_id) {
        this.mb_id = mb_id;
    }

    public String getMb_img() {
        return mb_img;
    }

    public void setMb_img(String mb_img) {
        this.mb_img = mb_img;
    }

    public String getMb_title() {
        return mb_title;
    }

    public void setMb_title(String mb_title) {
        this.mb_title = mb_title;
    }
}

package com.xxx.leopardvideo.model;

/**
 * A user who came through one's promotion code, as /api/visited/index lists them.
 */
public class PromotionModel {
    /**
     * Like PastAwardModel without the bonus; time is a string as sent.
     */
    private String name;
    private String phone;
    private String time;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTime() {
        return time;
    }
}

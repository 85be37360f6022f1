package com.xxx.leopardvideo.model;

/**
 * A past period's prize winner, as /api/rank/pastPeriods lists them.
 */
public class PastAwardModel {
    private String name;
    private String phone;
    /**
     * mu_bonus and time are strings as sent, so any formatting happens where they are shown.
     */
    private String mu_bonus;
    private String time;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getMu_bonus() {
        return mu_bonus;
    }

    public String getTime() {
        return time;
    }
}

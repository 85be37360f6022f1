/*
 * Read-only holder of one system-info entry: a title, a share URL, a forum URL, help text and two
 * time strings, each stored as received. SystemInfoModel keeps a list of these, and callers pick
 * one by its position.
 */
package com.xxx.leopardvideo.model;

public class ShareModel {
    private String ms_title;
    private String ms_share_url;
    private String ms_forum_url;
    private String ms_help;
    private String ms_time;
    private String ms_updated;

    public String getMs_title() {
        return ms_title;
    }

    public String getMs_share_url() {
        return ms_share_url;
    }

    public String getMs_forum_url() {
        return ms_forum_url;
    }

    public String getMs_help() {
        return ms_help;
    }

    public String getMs_time() {
        return ms_time;
    }

    public String getMs_updated() {
        return ms_updated;
    }
}

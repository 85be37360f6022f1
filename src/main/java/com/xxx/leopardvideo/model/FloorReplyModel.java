/*
 * Read-only data for one top-level comment: its author's id, name, avatar and VIP type, the floor
 * number, the time and the text, plus the replies under it.
 */
package com.xxx.leopardvideo.model;

import java.util.List;

/**
 * A comment floor of a video, with its replies.
 */
public class FloorReplyModel {
    private String mc_id;
    private String mu_id;
    private String mu_name;
    private String mu_avatar;
    private String mu_vip_type;
    private String mc_floor;
    private String mc_created;
    private String mc_text;
    /**
     * Null if the reply has no such field, so check it before iterating.
     */
    private List<ReplyModel> reply;

    public String getMc_id() {
        return mc_id;
    }

    public String getMu_id() {
        return mu_id;
    }

    public String getMu_name() {
        return mu_name;
    }

    public String getMu_avatar() {
        return mu_avatar;
    }

    public String getMu_vip_type() {
        return mu_vip_type;
    }

    public String getMc_floor() {
        return mc_floor;
    }

    public String getMc_created() {
        return mc_created;
    }

    public String getMc_text() {
        return mc_text;
    }

    public List<ReplyModel> getReply() {
        return reply;
    }
}

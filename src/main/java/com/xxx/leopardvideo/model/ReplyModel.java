package com.xxx.leopardvideo.model;

/**
 * A reply within a comment floor; mc_reply_uid "0" answers the floor, else the user replied to (replyUserName).
 */
public class ReplyModel {
    private String mc_id;
    private String mu_id;
    private String mu_name;
    /**
     * Compare as a string: "0" means the reply answers the floor and replyUserName does not apply;
     * any other value is the replied-to user's id.
     */
    private String mc_reply_uid;
    private String replyUserName;
    private String mc_text;

    public String getMc_id() {
        return mc_id;
    }

    public String getMu_id() {
        return mu_id;
    }

    public String getMu_name() {
        return mu_name;
    }

    public String getMc_reply_uid() {
        return mc_reply_uid;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public String getMc_text() {
        return mc_text;
    }
}

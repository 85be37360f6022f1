/*
 * Holds one chat message as Gson reads it from the chat list and send replies; it has no setters,
 * and every field, including the time and the VIP flag, stays a string as received.
 */
package com.xxx.leopardvideo.model;

/**
 * One message of a conversation; mc_send_uid is its sender.
 */
public class ChatMessage {
    private String mc_send_uid;
    private String mc_message;
    private String mc_created;
    private String send_is_vip;

    public String getMc_send_uid() {
        return mc_send_uid;
    }

    public String getMc_message() {
        return mc_message;
    }

    public String getMc_created() {
        return mc_created;
    }

    public String getSend_is_vip() {
        return send_is_vip;
    }
}

/*
 * Read-only holder of a conversation partner's id, name, avatar URL and VIP flag, each kept as a
 * string.
 */
package com.xxx.leopardvideo.model;

/**
 * A user one has a conversation with.
 */
public class DirectMessageModel {
    private String uid;
    private String name;
    private String avatar;
    private String is_vip;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIs_vip() {
        return is_vip;
    }
}

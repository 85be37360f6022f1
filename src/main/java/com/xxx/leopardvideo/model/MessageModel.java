package com.xxx.leopardvideo.model;

/**
 * A notice of the message centre.
 */
public class MessageModel {
    /**
     * Read-only: there are no setters, since a notice is only shown.
     */
    private String mm_title;
    private String mm_content;

    public String getMm_title() {
        return mm_title;
    }

    public String getMm_content() {
        return mm_content;
    }
}

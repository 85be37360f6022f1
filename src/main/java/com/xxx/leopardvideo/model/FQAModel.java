package com.xxx.leopardvideo.model;

/**
 * A question of the FAQ: its answer is text, or a page's URL when mq_type is "1".
 */
public class FQAModel {
    private String mq_title;
    private String mq_content;
    /**
     * Compare as a string: "1" means mq_content is a URL, any other value means it is the answer
     * text.
     */
    private String mq_type;

    public String getMq_title() {
        return mq_title;
    }

    public String getMq_content() {
        return mq_content;
    }

    public String getMq_type() {
        return mq_type;
    }
}

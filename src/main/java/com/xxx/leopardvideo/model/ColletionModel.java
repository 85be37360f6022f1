package com.xxx.leopardvideo.model;

/**
 * One entry of the user's collection: the collected video.
 */
public class ColletionModel {
    /**
     * Holds the collected video itself, not its id, so its fields are read through getVideo().
     */
    private VideoModel video;

    public VideoModel getVideo() {
        return video;
    }
}

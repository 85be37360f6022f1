// Stand-in for PictureSelector 2.x (com.luck.picture.lib) PictureMimeType: the media kinds the app picks.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    private PictureMimeType() {
    }

    public static int ofImage() {
        return 1;
    }

    public static int ofVideo() {
        return 2;
    }

    /** The MIME filter the system picker is asked for. */
    public static String type(int mimeType) {
        return mimeType == ofVideo() ? "video/*" : "image/*";
    }
}

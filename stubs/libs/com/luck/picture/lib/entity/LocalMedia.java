// Stand-in for PictureSelector 2.x (com.luck.picture.lib) LocalMedia: one picked file.
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {
    private final String path;
    private final long duration;
    private String compressPath;
    private boolean compressed;

    public LocalMedia(String path, long duration) {
        this.path = path;
        this.duration = duration;
    }

    public String getPath() {
        return path;
    }

    /** Milliseconds, for a video; 0 otherwise. */
    public long getDuration() {
        return duration;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCompressed() {
        return compressed;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
        this.compressed = compressPath != null;
    }

    /** This stand-in has no cropping. */
    public boolean isCut() {
        // Always false in this stub, and getCutPath always null, unlike PictureSelector's
        // LocalMedia, which reports a crop when one was made.
        return false;
    }

    public String getCutPath() {
        return null;
    }
}

// Stand-in for PictureSelector 2.x (com.luck.picture.lib) PictureSelectionModel: the chained options.
// Those that shape the real library's own gallery screen (theme, grid, preview, camera button,
// sounds, Glide sizes, crop, GIFs, the marked selection) have no meaning for the system picker and
// are accepted as no-ops.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final Intent intent;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.intent = new Intent(selector.activity, PictureSelectorActivity.class).putExtra("mimeType", mimeType);
    }

    public PictureSelectionModel maxSelectNum(int n) {
        intent.putExtra("maxSelectNum", n);
        return this;
    }

    /**
     * Only SINGLE has an effect, and only by setting maxSelectNum to 1, so a later maxSelectNum(9)
     * call brings back multiple picks; in the library, single mode holds whatever the maximum is.
     */
    public PictureSelectionModel selectionMode(int mode) {
        if (mode == PictureConfig.SINGLE) {
            intent.putExtra("maxSelectNum", 1);
        }
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        intent.putExtra("compress", compress);
        return this;
    }

    public PictureSelectionModel compressSavePath(String path) {
        intent.putExtra("compressSavePath", path);
        return this;
    }

    /** Images of at most this many KB are kept as they are. */
    public PictureSelectionModel minimumCompressSize(int kb) {
        intent.putExtra("minimumCompressSize", kb);
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int s) {
        intent.putExtra("videoMaxSecond", s);
        return this;
    }

    public PictureSelectionModel videoMinSecond(int s) {
        intent.putExtra("videoMinSecond", s);
        return this;
    }

    public PictureSelectionModel theme(int styleRes) {
        return this;
    }

    /**
     * The minimum is not enforced: the picker returns any count from one up, while the library
     * does not let the user finish below it.
     */
    public PictureSelectionModel minSelectNum(int n) {
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        return this;
    }

    public PictureSelectionModel previewImage(boolean b) {
        return this;
    }

    public PictureSelectionModel previewVideo(boolean b) {
        return this;
    }

    public PictureSelectionModel enablePreviewAudio(boolean b) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean b) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean b) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean b) {
        return this;
    }

    public PictureSelectionModel glideOverride(int w, int h) {
        return this;
    }

    public PictureSelectionModel isGif(boolean b) {
        return this;
    }

    public PictureSelectionModel enableCrop(boolean b) {
        return this;
    }

    public PictureSelectionModel openClickSound(boolean b) {
        return this;
    }

    public PictureSelectionModel selectionMedia(List<LocalMedia> selected) {
        return this;
    }

    public void forResult(int requestCode) {
        if (selector.fragment != null) {
            selector.fragment.startActivityForResult(intent, requestCode);
        } else {
            selector.activity.startActivityForResult(intent, requestCode);
        }
    }
}

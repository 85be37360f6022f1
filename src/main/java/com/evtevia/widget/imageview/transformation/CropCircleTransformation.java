/*
 * Glide bitmap transformation that delegates the crop to Glide's own circleCrop and identifies
 * itself to Glide's memory and disk caches by one fixed ID.
 */
package com.evtevia.widget.imageview.transformation;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/** Glide transformation that center-crops the image into a circle. */
public class CropCircleTransformation extends BitmapTransformation {

    /**
     * Feeds equals, hashCode and the disk cache key; changing it stops Glide reusing results
     * cached under the old value.
     */
    private static final String ID = "com.evtevia.widget.imageview.transformation.CropCircleTransformation.1";
    private static final byte[] ID_BYTES = ID.getBytes(Key.CHARSET);

    public CropCircleTransformation(Context context) {
        // Glide 4 transformations get their BitmapPool in transform(); the context is not needed.
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        // The transformation has no settings, so any two instances are equal and share one cache
        // identity.
        return o instanceof CropCircleTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the ID bytes go into the key, consistent with equals ignoring everything else.
        messageDigest.update(ID_BYTES);
    }
}

/*
 * Crops the bitmap to a circle via Glide's TransformationUtils.
 */
package com.meltezo.commonutil.image.glide.transformation;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class CircleCropTransformation extends BitmapTransformation {

    private static final String KEY = CircleCropTransformation.class.getName();
    private static final byte[] KEY_BYTES = KEY.getBytes(Key.CHARSET);

    /**
     * The class name alone is the key because the transformation has no parameters.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // Uses the pool to obtain its output bitmap and sizes it from outWidth and outHeight.
        return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
    }

    /**
     * Every instance is interchangeable, so all are equal and share one hash code.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof CircleCropTransformation;
    }
    @Override
    public int hashCode() {
        return KEY.hashCode();
    }
}

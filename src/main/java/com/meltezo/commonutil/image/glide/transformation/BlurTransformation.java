/*
 * Blurs the decoded bitmap inside Glide's transformation pipeline, with a radius fixed per
 * instance and made part of the cache identity.
 */
package com.meltezo.commonutil.image.glide.transformation;

import android.graphics.Bitmap;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.meltezo.commonutil.image.BlurUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class BlurTransformation extends BitmapTransformation {

    private int radius = 15;

    public BlurTransformation(@IntRange(from = 0) final int radius){
        this.radius = radius;
    }

    private static final String KEY = BlurTransformation.class.getName();
    private static final byte[] KEY_BYTES = KEY.getBytes(Key.CHARSET);

    /**
     * The key is the class name followed by the radius as four big-endian bytes, so radius 10 and
     * radius 20 produce different cached results.
     */
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(KEY_BYTES);
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array());
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and target size are ignored; the bitmap returned by BlurUtils is the output at
        // whatever size it has.
        return BlurUtils.blur(toTransform, radius);
    }

    /**
     * Two instances count as equal exactly when their radii match, and equal radii give equal hash
     * codes, which keeps them consistent with the cache key.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation && ((BlurTransformation) o).radius == radius;
    }
    @Override
    public int hashCode() {
        return KEY.hashCode() + radius;
    }
}

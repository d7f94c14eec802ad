/*
 * Lazily creates one GlideImageLoader per holder; synchronized getImageLoader keeps two threads
 * from each making one.
 */
package com.meltezo.commonutil.image.glide;

import com.meltezo.commonutil.image.ImageLoader;
import com.meltezo.commonutil.image.ImageLoaderHolder;

/**
 * Creates the GlideImageLoader on first use and returns that one instance afterwards.
 */
public class GlideImageLoaderHolder implements ImageLoaderHolder {
    private GlideImageLoader imageLoader;

    @Override
    public synchronized ImageLoader getImageLoader() {
        // Each holder keeps its own instance, so two holders give two loaders.
        if (imageLoader == null) {
            imageLoader = new GlideImageLoader();
        }
        return imageLoader;
    }
}

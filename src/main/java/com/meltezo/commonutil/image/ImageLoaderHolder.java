package com.meltezo.commonutil.image;

/**
 * Supplies the ImageLoader of a backend, so the config can name it without creating it.
 */
public interface ImageLoaderHolder {

    /**
     * Returns the same instance on every call.
     */
    ImageLoader getImageLoader();
}

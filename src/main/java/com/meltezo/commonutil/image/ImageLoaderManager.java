/*
 * A single shared instance whose current loader is set by init and used by every load.
 */
package com.meltezo.commonutil.image;

import android.content.Context;

/**
 * Process-wide entry point: init picks the configured loader, load hands requests to it.
 */
public class ImageLoaderManager {
    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    /**
     * Volatile, so a load on any thread sees the loader that the latest init published.
     */
    private volatile ImageLoader imageLoader;

    private ImageLoaderManager() {
    }

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /**
     * Initialises the config's loader and makes it current. Calling again replaces it.
     */
    public synchronized void init(Context context, ImageLoaderConfig config) {
        ImageLoader loader = config.getImageLoader();
        loader.init(context, config);
        this.imageLoader = loader;
    }

    public void load(ImageRequest request) {
        // Calling load before any init throws NullPointerException, because no loader is set yet.
        imageLoader.load(request);
    }
}

/*
 * A backend is initialised with the app context and config before ImageLoaderManager hands it
 * requests.
 */
package com.meltezo.commonutil.image;

import android.content.Context;

/**
 * A backend that turns an ImageRequest into a displayed image.
 */
public interface ImageLoader {

    void init(Context context, ImageLoaderConfig config);

    void load(ImageRequest request);
}

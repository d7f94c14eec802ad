/*
 * Built only through Builder, which fixes both values. getImageLoader asks the holder on every
 * call, so the loader is whatever the holder returns; GlideImageLoaderHolder returns one lazily
 * created instance.
 */
package com.meltezo.commonutil.image;

/**
 * Immutable settings for ImageLoaderManager: the backend type and the holder of its loader.
 */
public class ImageLoaderConfig {
    private final ImageLoaderType type;
    private final ImageLoaderHolder holder;

    private ImageLoaderConfig(Builder builder) {
        this.type = builder.type;
        this.holder = builder.holder;
    }

    public ImageLoaderType getType() {
        return type;
    }

    /**
     * ImageLoaderManager.init calls this and then initialises the loader it gets back.
     */
    public ImageLoader getImageLoader() {
        return holder.getImageLoader();
    }

    public static class Builder {
        private final ImageLoaderType type;
        private final ImageLoaderHolder holder;

        public Builder(ImageLoaderType type, ImageLoaderHolder holder) {
            this.type = type;
            this.holder = holder;
        }

        public ImageLoaderConfig build() {
            return new ImageLoaderConfig(this);
        }
    }
}

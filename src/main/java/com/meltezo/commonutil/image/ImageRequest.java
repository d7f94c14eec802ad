/*
 * Carries every option of one load from the caller to an ImageLoader backend, which reads it
 * through the getters. Builder writes straight into a single ImageRequest, and build returns that
 * same object. Flags such as blur and roundedCorners are set in the same builder call as their
 * radius, and the target view, source and callback travel with the request.
 */
package com.meltezo.commonutil.image;

import android.view.View;

/**
 * One image load, made with {@link Builder}. A non-empty url wins over the resource id;
 * placeholder and fallback are -1 and size is null when unset.
 */
public class ImageRequest {
    private View view;
    private String url;
    /**
     * Zero unless it is set through Builder.resource.
     */
    private int resourceId;
    private int placeholderRes = -1;
    private int fallbackRes = -1;
    private CacheStrategy cacheStrategy = CacheStrategy.DEFAULT;
    private boolean skipMemoryCache;
    private Size size;
    private boolean blur;
    /**
     * Meaningful only while blur is true; Builder.blur sets both together.
     */
    private int blurRadius;
    private boolean roundedCorners;
    /**
     * Paired with roundedCorners in the same way by Builder.roundedCorners.
     */
    private int roundedCornersRadius;
    private boolean circleCrop;
    private boolean gif;
    private Callback callback;

    public View getView() {
        return view;
    }

    public String getUrl() {
        return url;
    }

    public int getResourceId() {
        return resourceId;
    }

    public int getPlaceholderRes() {
        return placeholderRes;
    }

    public int getFallbackRes() {
        return fallbackRes;
    }

    public CacheStrategy getCacheStrategy() {
        return cacheStrategy;
    }

    public boolean isSkipMemoryCache() {
        return skipMemoryCache;
    }

    public Size getSize() {
        return size;
    }

    public boolean isBlur() {
        return blur;
    }

    public int getBlurRadius() {
        return blurRadius;
    }

    public boolean isRoundedCorners() {
        return roundedCorners;
    }

    public int getRoundedCornersRadius() {
        return roundedCornersRadius;
    }

    public boolean isCircleCrop() {
        return circleCrop;
    }

    public boolean isGif() {
        return gif;
    }

    public Callback getCallback() {
        return callback;
    }

    /**
     * Disk cache choice. DEFAULT keeps the loader's own strategy.
     */
    public enum CacheStrategy {
        DEFAULT, NONE, All, SOURCE, RESULT
    }

    /**
     * Target size in pixels.
     */
    public static class Size {
        /**
         * Values are stored as given, without range checks.
         */
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    /**
     * Told once whether the load succeeded or failed.
     */
    public interface Callback {
        void onSuccess();

        void onError();
    }

    public static class Builder {
        /**
         * Each Builder owns one request, and build returns it rather than a copy. A setter called
         * after build therefore also changes the built request, and calling build twice returns
         * the same object.
         */
        private final ImageRequest request = new ImageRequest();

        /**
         * @param view the target; the Glide loader requires an ImageView
         */
        public Builder(View view) {
            // The view is the only required value; every other field keeps its default when its
            // setter is never called.
            request.view = view;
        }

        public Builder url(String url) {
            request.url = url;
            return this;
        }

        public Builder resource(int resourceId) {
            request.resourceId = resourceId;
            return this;
        }

        public Builder placeholder(int placeholderRes) {
            request.placeholderRes = placeholderRes;
            return this;
        }

        public Builder fallback(int fallbackRes) {
            request.fallbackRes = fallbackRes;
            return this;
        }

        public Builder cacheStrategy(CacheStrategy cacheStrategy) {
            request.cacheStrategy = cacheStrategy;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            request.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder size(int width, int height) {
            // Calling this again replaces the earlier size.
            request.size = new Size(width, height);
            return this;
        }

        public Builder blur(int radius) {
            // Sets the flag and the radius together; calling it again keeps the flag on and
            // overwrites the radius.
            request.blur = true;
            request.blurRadius = radius;
            return this;
        }

        public Builder roundedCorners(int radius) {
            request.roundedCorners = true;
            request.roundedCornersRadius = radius;
            return this;
        }

        /**
         * The builder has no way to turn this off; once set, circle crop stays on for this
         * request.
         */
        public Builder circleCrop() {
            request.circleCrop = true;
            return this;
        }

        public Builder gif() {
            request.gif = true;
            return this;
        }

        /**
         * Only one callback is kept; a later call replaces the earlier one.
         */
        public Builder callback(Callback callback) {
            request.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return request;
        }
    }
}

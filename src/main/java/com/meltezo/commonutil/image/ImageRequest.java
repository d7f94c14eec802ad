package com.meltezo.commonutil.image;

import android.view.View;

/**
 * One immutable image load, made with {@link Builder}. A non-empty url wins over the resource id;
 * placeholder and fallback are -1 and size is null when unset.
 */
public class ImageRequest {
    private final View view;
    private final String url;
    private final int resourceId;
    private final int placeholderRes;
    private final int fallbackRes;
    private final CacheStrategy cacheStrategy;
    private final boolean skipMemoryCache;
    private final Size size;
    private final boolean blur;
    private final int blurRadius;
    private final boolean roundedCorners;
    private final int roundedCornersRadius;
    private final boolean circleCrop;
    private final boolean gif;
    private final Callback callback;

    private ImageRequest(Builder builder) {
        view = builder.view;
        url = builder.url;
        resourceId = builder.resourceId;
        placeholderRes = builder.placeholderRes;
        fallbackRes = builder.fallbackRes;
        cacheStrategy = builder.cacheStrategy;
        skipMemoryCache = builder.skipMemoryCache;
        size = builder.size;
        blur = builder.blur;
        blurRadius = builder.blurRadius;
        roundedCorners = builder.roundedCorners;
        roundedCornersRadius = builder.roundedCornersRadius;
        circleCrop = builder.circleCrop;
        gif = builder.gif;
        callback = builder.callback;
    }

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
        private final View view;
        private String url;
        private int resourceId;
        private int placeholderRes = -1;
        private int fallbackRes = -1;
        private CacheStrategy cacheStrategy = CacheStrategy.DEFAULT;
        private boolean skipMemoryCache;
        private Size size;
        private boolean blur;
        private int blurRadius;
        private boolean roundedCorners;
        private int roundedCornersRadius;
        private boolean circleCrop;
        private boolean gif;
        private Callback callback;

        /**
         * @param view the target; the Glide loader requires an ImageView
         */
        public Builder(View view) {
            if (view == null) {
                throw new IllegalArgumentException("view must not be null");
            }
            this.view = view;
        }

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder resource(int resourceId) {
            this.resourceId = resourceId;
            return this;
        }

        public Builder placeholder(int placeholderRes) {
            this.placeholderRes = placeholderRes;
            return this;
        }

        public Builder fallback(int fallbackRes) {
            this.fallbackRes = fallbackRes;
            return this;
        }

        public Builder cacheStrategy(CacheStrategy cacheStrategy) {
            this.cacheStrategy = cacheStrategy == null ? CacheStrategy.DEFAULT : cacheStrategy;
            return this;
        }

        public Builder skipMemoryCache(boolean skipMemoryCache) {
            this.skipMemoryCache = skipMemoryCache;
            return this;
        }

        public Builder size(int width, int height) {
            this.size = new Size(width, height);
            return this;
        }

        public Builder blur(int radius) {
            this.blur = true;
            this.blurRadius = radius;
            return this;
        }

        public Builder roundedCorners(int radius) {
            this.roundedCorners = true;
            this.roundedCornersRadius = radius;
            return this;
        }

        public Builder circleCrop() {
            this.circleCrop = true;
            return this;
        }

        public Builder gif() {
            this.gif = true;
            return this;
        }

        public Builder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public ImageRequest build() {
            return new ImageRequest(this);
        }
    }
}

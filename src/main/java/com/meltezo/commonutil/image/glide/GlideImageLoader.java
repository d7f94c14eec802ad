/*
 * Turns each ImageRequest into one Glide load into the request's view. load first gathers
 * placeholders, cache settings, size and transformations into a RequestOptions object.
 * buildRequest then picks GIF or bitmap decoding and a URL or resource source. A listener forwards
 * success or failure to the request's callback, and the options are applied just before the target
 * is bound, so settings reach Glide only through the request.
 */
package com.meltezo.commonutil.image.glide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.meltezo.commonutil.image.ImageLoader;
import com.meltezo.commonutil.image.ImageLoaderConfig;
import com.meltezo.commonutil.image.ImageRequest;
import com.meltezo.commonutil.image.glide.transformation.BlurTransformation;
import com.meltezo.commonutil.image.glide.transformation.CircleCropTransformation;

import java.util.ArrayList;
import java.util.List;

public class GlideImageLoader implements ImageLoader {
    /**
     * Does nothing with the config, so every setting must come from the ImageRequest handed to
     * load.
     */
    @Override
    public void init(Context context, ImageLoaderConfig config) {

    }

    @Override
    @SuppressLint("CheckResult")
    public void load(@NonNull final ImageRequest request) {
        RequestOptions requestOptions = new RequestOptions();
        // A value of -1 means no drawable was chosen; any other value is passed to Glide as a
        // drawable resource id.
        if(request.getPlaceholderRes() != -1){
            requestOptions.placeholder(request.getPlaceholderRes());
        }
        if(request.getFallbackRes() != -1){
            requestOptions.fallback(request.getFallbackRes());
        }
        // DEFAULT leaves Glide's own disk strategy in place. SOURCE keeps the original data
        // (DATA), RESULT the decoded, transformed image (RESOURCE).
        if(request.getCacheStrategy() != ImageRequest.CacheStrategy.DEFAULT){
            if(ImageRequest.CacheStrategy.NONE == request.getCacheStrategy()){
                requestOptions.diskCacheStrategy(DiskCacheStrategy.NONE);
            }else if(ImageRequest.CacheStrategy.All == request.getCacheStrategy()){
                requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);
            }else if(ImageRequest.CacheStrategy.SOURCE == request.getCacheStrategy()){
                requestOptions.diskCacheStrategy(DiskCacheStrategy.DATA);
            }else if(ImageRequest.CacheStrategy.RESULT == request.getCacheStrategy()){
                requestOptions.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            }
        }
        // Only an explicit true is written, so otherwise Glide's default memory caching stays in
        // force.
        if(request.isSkipMemoryCache()){
            requestOptions.skipMemoryCache(true);
        }
        // With no size set, Glide sizes the image from the target view.
        if(request.getSize() != null){
            requestOptions.override(request.getSize().getWidth(), request.getSize().getHeight());
        }
        // Order matters because Glide runs the transforms in list order: with blur and circle crop
        // both set, the image is blurred first and the circle is cut from the blurred result.
        List<Transformation> transformations = new ArrayList<>();
        if(request.isBlur()){
            transformations.add(new BlurTransformation(request.getBlurRadius()));
        }
        if(request.isRoundedCorners()){
            transformations.add(new RoundedCorners(request.getRoundedCornersRadius()));
        }
        if(request.isCircleCrop()){
            transformations.add(new CircleCropTransformation());
        }
        // transforms is called only when at least one effect was chosen, so a plain request keeps
        // Glide's own transformation handling.
        if(transformations.size() > 0){
            requestOptions.transforms(transformations.toArray(new Transformation[transformations.size()]));
        }
        RequestBuilder requestBuilder = buildRequest(request);
        // Both callbacks return false, so Glide still puts the loaded image or the error state on
        // the target; the callback is only notified.
        requestBuilder.listener(new RequestListener() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirst) {
                if(request.getCallback() != null){
                    request.getCallback().onError();
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirst) {
                if(request.getCallback() != null){
                    request.getCallback().onSuccess();
                }
                return false;
            }
        });
        // The view must be an ImageView, or the cast throws ClassCastException.
        requestBuilder.apply(requestOptions).into((ImageView) request.getView());
    }

    private RequestManager getRequestManager(View view){
        return Glide.with(view);
    }

    /**
     * GIF requests use asGif and all others asBitmap. A non-empty URL takes priority; only when it
     * is null or "" is the resource id loaded instead.
     */
    private RequestBuilder buildRequest(final ImageRequest request){
        RequestBuilder requestBuilder;
        if(request.isGif()){
            requestBuilder = getRequestManager(request.getView()).asGif();
        }else{
            requestBuilder = getRequestManager(request.getView()).asBitmap();
        }
        if(!TextUtils.isEmpty(request.getUrl())){
            requestBuilder.load(request.getUrl());
        }else{
            requestBuilder.load(request.getResourceId());
        }
        return requestBuilder;
    }
}

/*
 * Provides RxJava 2 helpers for Flowable pipelines: a transformer that shows and hides a view's
 * loading state around a request, one that turns null items into an ApiException, a single-item
 * Flowable factory, and a delayed callback on the main thread. The transformers are applied with
 * compose, and subscribeWithTimeout can take one of them to extend its chain.
 */
package com.meltezo.model.rx;

import com.meltezo.commonutil.ResourceUtils;
import com.meltezo.model.Res;
import com.meltezo.model.net.exception.ApiException;
import com.meltezo.model.base.callback.ResultCallback;
import com.meltezo.ui.view.BaseView;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;
import org.reactivestreams.Subscription;

public class RxUtils {

    /**
     * The first subscribeOn(io) sets where the upstream source runs, while the later
     * subscribeOn(mainThread) makes doOnSubscribe run on the main thread so showLoading touches
     * the view there; items are then delivered on the main thread, and doFinally calls hideLoading
     * after completion, error or cancellation. A null view only skips the loading calls.
     */
    public static <T> FlowableTransformer<T, T> loadingTransformer(BaseView view) {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> flowable) {
                return flowable.subscribeOn(Schedulers.io())
                        .doOnSubscribe(new Consumer<Subscription>() {
                            @Override
                            public void accept(Subscription subscription) {
                                if (view != null)
                                    view.showLoading();
                            }
                        })
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() {
                                if (view != null)
                                    view.hideLoading();
                            }
                        });
            }
        };
    }

    /**
     * Each item is routed through flatMap: a non-null item is re-emitted through just, and a null
     * one becomes an ApiException whose message is the common_net_error string; the raw types in
     * apply leave the element type unchecked.
     */
    public static <T> FlowableTransformer<T, T> nullToError() {
        return new FlowableTransformer<T, T>() {

            @Override
            public Publisher apply(Flowable flowable) {
                return checkNull(flowable);
            }

            public Flowable<T> checkNull(Flowable<T> flowable) {
                return flowable.flatMap(new Function<T, Flowable<T>>() {

                    @Override
                    public Flowable<T> apply(T t) {
                        return emitOrError(t);
                    }

                    public Flowable<T> emitOrError(T t) {
                        return t != null ? just(t) : Flowable.error(new ApiException(ResourceUtils.getString(Res.string.common_net_error)));
                    }
                });
            }
        };
    }

    /**
     * Emits the single value and completes, with a BUFFER backpressure strategy; an exception
     * thrown while emitting is passed to onError instead of escaping subscribe.
     */
    public static <T> Flowable<T> just(final T t) {
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) {
                try {
                    emitter.onNext(t);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    /**
     * Same as the four-argument form with no extra transformer.
     */
    public static <T> Disposable subscribeWithTimeout(ResultCallback<T> callback, long timeout, TimeUnit unit) {
        return subscribeWithTimeout(callback, timeout, unit, null);
    }

    /**
     * Calls callback.onExecute after the timeout/unit step and the main-thread scheduler step.
     * Errors are only printed and never reach callback. Disposing the result before then cancels
     * the call.
     */
    public static <T> Disposable subscribeWithTimeout(ResultCallback<T> callback, long timeout, TimeUnit unit, FlowableTransformer transformer) {
        // Flowable.just rejects a null callback with NullPointerException; delay uses RxJava's
        // computation scheduler, so with a timeout of 500 and MILLISECONDS onExecute runs on the
        // main thread about 500 ms after this call.
        Flowable<ResultCallback<T>> flowable = Flowable.just(callback)
                .delay(timeout, unit)
                .observeOn(AndroidSchedulers.mainThread());
        // The transformer is composed after observeOn, so its operators see the callback on the
        // main thread unless it switches threads itself.
        if (transformer != null)
            flowable = flowable.compose(transformer);

        return flowable.subscribe(new Consumer<ResultCallback<T>>() {
            @Override
            public void accept(ResultCallback<T> callback) {
                callback.onExecute();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                throwable.printStackTrace();
            }
        });
    }
}

/*
 * Checks three RxUtils helpers. nullToError passes items on, but ends the stream with an
 * ApiException carrying the common network error string when an item is null. just emits its item
 * only once it is requested. subscribeWithTimeout runs its action on the main looper after the
 * delay, unless its disposable is disposed first.
 */
package com.meltezo.model.rx;

import android.os.Looper;

import com.meltezo.TestSupport;
import com.meltezo.model.R;
import com.meltezo.model.net.exception.ApiException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.internal.subscriptions.BooleanSubscription;
import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** RxUtils' nullToError, just and subscribeWithTimeout. */
@RunWith(RobolectricTestRunner.class)
public class RxUtilsTest {

    private final List<String> seen = new ArrayList<>();

    @Test
    public void nullToErrorPassesItemsOnAndTurnsNullIntoApiException() {
        // A hand-made publisher, because RxJava's standard sources refuse null items; it emits a,
        // then null.
        Flowable<String> withNull = Flowable.fromPublisher(s -> {
            s.onSubscribe(new BooleanSubscription());
            s.onNext("a");
            s.onNext(null);
        });
        TestSubscriber<String> test = withNull.compose(RxUtils.<String>nullToError()).test();
        test.assertValue("a");
        test.assertError(ApiException.class);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.common_net_error), test.errors().get(0).getMessage());
    }

    @Test
    public void justHoldsItsItemUntilRequestedThenCompletes() {
        // test(0) subscribes with no initial request, so nothing may be emitted yet.
        TestSubscriber<String> test = RxUtils.just("x").test(0);
        test.assertNoValues();
        test.requestMore(1);
        test.assertResult("x");
    }

    @Test
    public void subscribeWithTimeoutCallsBackOnTheMainThreadAfterTheDelayUnlessDisposed() throws Exception {
        long start = System.currentTimeMillis();
        RxUtils.subscribeWithTimeout(() -> seen.add("main " + (Looper.myLooper() == Looper.getMainLooper())), 200, TimeUnit.MILLISECONDS);
        // Disposed at once, so its shorter 100 ms delay must never fire.
        RxUtils.subscribeWithTimeout(() -> seen.add("disposed"), 100, TimeUnit.MILLISECONDS).dispose();
        // Waits for the 200 ms callback; by that time the disposed one would already have fired
        // had it not been cancelled.
        TestSupport.waitFor(() -> !seen.isEmpty());
        // The elapsed time proves the delay was honoured.
        assertTrue(System.currentTimeMillis() - start >= 200);
        assertEquals(Arrays.asList("main true"), seen);
    }
}

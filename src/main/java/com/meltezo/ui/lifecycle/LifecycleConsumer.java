package com.meltezo.ui.lifecycle;

import com.trello.rxlifecycle2.b.a.b;

/**
 * activity fragment 生命周期消费
 */
public interface LifecycleConsumer<T extends b> {

    /**
     * Receives one lifecycle value of type T per call.
     */
    void accept(T lifecycle);
}

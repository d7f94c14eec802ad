/*
 * Callback interface that receives an RxFragment subtype for lifecycle use.
 */
package com.meltezo.ui.lifecycle;

import com.trello.rxlifecycle2.components.support.RxFragment;

/**
 * activity fragment 生命周期消费
 */
public interface LifecycleConsumer<T extends RxFragment> {

    void accept(T lifecycle);
}

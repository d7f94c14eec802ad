/*
 * Implementations receive no result value; onExecute only signals that the step has run.
 */
package com.meltezo.model.base.callback;

/**
 * Called back once a delayed or asynchronous step has run.
 */
public interface ResultCallback<T> {

    void onExecute();
}

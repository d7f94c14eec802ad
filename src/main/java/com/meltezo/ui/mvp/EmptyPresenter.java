/*
 * Presenter whose start, stop and destroy do nothing, for screens without presenter logic.
 */
package com.meltezo.ui.mvp;

/**
 * 空presenter
 */
public class EmptyPresenter extends BasePresenter {

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    @Override
    public void destroy() {
    }
}

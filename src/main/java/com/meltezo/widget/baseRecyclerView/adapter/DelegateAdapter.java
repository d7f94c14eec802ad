/*
 * Every data row holder keeps this one delegate, so it creates every row view and binds every
 * position. Any state for a single row has to live in that row's view.
 */
package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.AdapterItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;

/**
 * Hands every row to one delegate, which makes and fills the row views.
 */
public class DelegateAdapter<T> extends BaseRecyclerAdapter<T> {

    private final AdapterItem<T> delegate;

    public DelegateAdapter(AdapterItem<T> delegate) {
        this.delegate = delegate;
    }

    @Override
    protected AdapterItem<T> createItem() {
        return delegate;
    }
}

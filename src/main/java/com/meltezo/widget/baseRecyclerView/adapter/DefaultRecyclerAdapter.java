/*
 * Each data row view gets its own AdapterItem from the factory. The factory returns a raw
 * AdapterItem, which createItem passes on as AdapterItem<T> through an unchecked cast.
 */
package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.AdapterItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.BaseRecyclerAdapter;

/**
 * Asks its factory for a new row binder for each row view.
 */
public class DefaultRecyclerAdapter<T> extends BaseRecyclerAdapter<T> {

    private final AdapterItem.Factory factory;

    public DefaultRecyclerAdapter(AdapterItem.Factory factory) {
        this.factory = factory;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected AdapterItem<T> createItem() {
        return factory.createItem();
    }
}

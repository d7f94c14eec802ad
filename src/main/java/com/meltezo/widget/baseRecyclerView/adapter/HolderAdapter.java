/*
 * Only narrows the factory type: the Creator is passed up unchanged as the AdapterItem.Factory
 * that makes each row binder.
 */
package com.meltezo.widget.baseRecyclerView.adapter;

import com.meltezo.widget.baseRecyclerView.adapter.base.ViewHolderFactory;

/**
 * An adapter whose rows come from a ViewHolderFactory.Creator.
 */
public class HolderAdapter<T> extends DefaultRecyclerAdapter<T> {

    public HolderAdapter(ViewHolderFactory.Creator creator) {
        super(creator);
    }
}

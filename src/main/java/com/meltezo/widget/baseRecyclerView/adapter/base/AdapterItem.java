/*
 * Split into createView and bindView because a row view is created once and then bound again
 * whenever the list shows it at another position.
 */
package com.meltezo.widget.baseRecyclerView.adapter.base;

import android.view.View;
import android.view.ViewGroup;

/**
 * Makes and fills the view of one list row.
 */
public interface AdapterItem<T> {

    View createView(ViewGroup parent);

    void bindView(View view, T data, int position);

    /**
     * Makes a new AdapterItem for each row view the list creates.
     */
    interface Factory {
        AdapterItem createItem();
    }
}

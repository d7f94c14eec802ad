/*
 * create asks the item for its view and pairs the two in a Holder. BaseRecyclerAdapter later
 * recognises data rows by this holder class and binds them through the stored item.
 */
package com.meltezo.widget.baseRecyclerView.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps the view an AdapterItem makes in a RecyclerView holder that keeps the item.
 */
public final class ViewHolderFactory {

    /**
     * The item factory of a HolderAdapter.
     */
    public interface Creator extends AdapterItem.Factory {
    }

    public static Holder create(ViewGroup parent, AdapterItem item) {
        return new Holder(item.createView(parent), item);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        /**
         * Package-visible so the adapter in this package can call bindView on the item that made
         * this view.
         */
        final AdapterItem item;

        Holder(View itemView, AdapterItem item) {
            super(itemView);
            this.item = item;
        }
    }
}

/*
 * Supplies a creator that a ViewHolderFactory can call for news rows; each createItem call returns
 * a new FeedItemAdapter.
 */
package com.meltezo.chbrowser.feed.item;

import com.meltezo.widget.baseRecyclerView.adapter.base.AdapterItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.ViewHolderFactory;

/**
 * Makes the news rows of the feed list.
 */
public class FeedItemHolders {

    public static final ViewHolderFactory.Creator CREATOR = new ViewHolderFactory.Creator() {
        @Override
        public AdapterItem createItem() {
            return new FeedItemAdapter();
        }
    };
}

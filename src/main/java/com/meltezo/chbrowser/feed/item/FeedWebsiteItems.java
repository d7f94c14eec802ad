/*
 * Acts both as the site grid's cell binder and, through CREATOR, as the factory of new binders.
 * Each cell inflates item_feed_website and shows a WebsiteItem's icon resource and name; the
 * item's url is not used here.
 */
package com.meltezo.chbrowser.feed.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.chbrowser.feed.bean.WebsiteItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.AdapterItem;
import com.meltezo.widget.baseRecyclerView.adapter.base.ViewHolderFactory;

/**
 * A cell of the site grid: the site's icon over its name.
 */
public class FeedWebsiteItems implements AdapterItem<WebsiteItem> {

    /**
     * Each createItem call returns a separate FeedWebsiteItems instance.
     */
    public static final ViewHolderFactory.Creator CREATOR = new ViewHolderFactory.Creator() {
        @Override
        public AdapterItem createItem() {
            return new FeedWebsiteItems();
        }
    };

    @Override
    public View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_website, parent, false);
    }

    /**
     * getIcon must return a valid drawable resource id, because setImageResource loads it
     * directly.
     */
    @Override
    public void bindView(View view, WebsiteItem data, int position) {
        ((ImageView) view.findViewById(R.id.website_icon)).setImageResource(data.getIcon());
        ((TextView) view.findViewById(R.id.website_name)).setText(data.getName());
    }
}

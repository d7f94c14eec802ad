/*
 * Inflates the news row layout when a view is created and, on each bind, fills it with the bean's
 * title and source; the bean's url is not shown.
 */
package com.meltezo.chbrowser.feed.item;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meltezo.chbrowser.feed.R;
import com.meltezo.model.data.feed.bean.TTNewsBean;
import com.meltezo.widget.baseRecyclerView.adapter.base.AdapterItem;

/**
 * A news row: the article's title over its source.
 */
public class FeedItemAdapter implements AdapterItem<TTNewsBean> {

    @Override
    public View createView(ViewGroup parent) {
        // Passing false leaves attaching the view to the list, while parent still supplies the
        // layout params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feed_news, parent, false);
    }

    @Override
    public void bindView(View view, TTNewsBean data, int position) {
        ((TextView) view.findViewById(R.id.news_title)).setText(data.title);
        ((TextView) view.findViewById(R.id.news_source)).setText(data.source);
    }
}

/*
 * Adapter positions run as one optional header row, then the data rows, then one optional footer
 * row; each header or footer row is a single vertical LinearLayout that collects every view added
 * to that end. getItemViewType maps a position to one of the three kinds. onCreateViewHolder
 * builds data holders through createItem and ViewHolderFactory, and onBindViewHolder binds only
 * those, subtracting the header row to get the data index. setData, addAll and the add*View
 * methods change the model and notify the RecyclerView themselves.
 */
package com.meltezo.widget.baseRecyclerView.adapter.base;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a data list, with optional header and footer rows that hold the views added to
 * them. Positions given to the click listener count data rows only.
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type codes returned by getItemViewType and read back in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;
    private static final int TYPE_FOOTER = 2;

    private final List<T> data = new ArrayList<>();
    private LinearLayout headerLayout;
    private LinearLayout footerLayout;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * The row binder for a newly created row view.
     */
    protected abstract AdapterItem<T> createItem();

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<T> getData() {
        // Returns the backing list itself, so edits made through it reach the adapter without any
        // change notification.
        return data;
    }

    public void setData(List<T> items) {
        data.clear();
        // A null list simply empties the adapter.
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void addAll(List<T> items) {
        // Insertion starts after the header row and the existing data; e.g. a header plus 4 rows
        // gives start 5, and the footer row shifts down. Unlike setData, items must not be null
        // here.
        int start = getHeaderCount() + data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    public void addHeaderView(View view) {
        if (headerLayout == null) {
            // Created lazily on the first view, taking its context from that view; later views
            // join the same row.
            headerLayout = newRowLayout(view);
        }
        headerLayout.addView(view);
        // A full refresh, because the first header adds a row that shifts every position.
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        if (footerLayout == null) {
            footerLayout = newRowLayout(view);
        }
        footerLayout.addView(view);
        notifyDataSetChanged();
    }

    public LinearLayout getHeaderLayout() {
        return headerLayout;
    }

    private static LinearLayout newRowLayout(View view) {
        LinearLayout layout = new LinearLayout(view.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private int getHeaderCount() {
        // Zero or one, no matter how many header views were added.
        return headerLayout == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderCount() + data.size() + (footerLayout == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        }
        // E.g. a header, 3 data rows and a footer give 5 positions: 0 is the header, 1 to 3 are
        // data, 4 is the footer.
        return position < getHeaderCount() + data.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_ITEM) {
            final ViewHolderFactory.Holder holder = ViewHolderFactory.create(parent, createItem());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at click time, since the row may have moved since it was bound.
                    // NO_POSITION (-1) or the header's own position makes the index negative, and
                    // the range check drops the click.
                    int position = holder.getAdapterPosition() - getHeaderCount();
                    if (onItemClickListener != null && position >= 0 && position < data.size()) {
                        onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                    }
                }
            });
            return holder;
        }
        LinearLayout layout = viewType == TYPE_HEADER ? headerLayout : footerLayout;
        // The same layout instance becomes the row view each time a holder is made for it, and a
        // view may have only one parent, so it is removed from its previous parent first.
        if (layout.getParent() != null) {
            ((ViewGroup) layout.getParent()).removeView(layout);
        }
        return new RecyclerView.ViewHolder(layout) {
        };
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Header and footer holders carry their layout and need no binding.
        if (holder instanceof ViewHolderFactory.Holder) {
            int index = position - getHeaderCount();
            ((ViewHolderFactory.Holder) holder).item.bindView(holder.itemView, data.get(index), index);
        }
    }
}

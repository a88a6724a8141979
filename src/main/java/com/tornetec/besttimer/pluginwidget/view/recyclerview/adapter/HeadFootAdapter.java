/*
 * Merges three row ranges into one position space: positions below getHeaderCount() are headers,
 * the next coreAdapter.getItemCount() positions go to the wrapped adapter with the header count
 * subtracted, and the rest are footers. Subclasses create and bind header and footer holders and
 * give both counts; the counts are read again on every call, so they may change between calls as
 * long as the adapter is notified.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * Wraps a core adapter and puts getHeaderCount() header rows before its rows and
 * getFooterCount() footer rows after them.
 */
public abstract class HeadFootAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Headers and footers use two reserved types at the bottom of the int range; the core
     * adapter's own view types must differ from both values, or its rows would be routed to the
     * header or footer factories.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private final A coreAdapter;

    public HeadFootAdapter(A coreAdapter) {
        this.coreAdapter = coreAdapter;
    }

    public A getCoreAdapter() {
        return coreAdapter;
    }

    public abstract RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract int getHeaderCount();

    public abstract int getFooterCount();

    @Override
    public int getItemViewType(int position) {
        int core = coreAdapter.getItemCount();
        // With 1 header, 3 core rows and 2 footers: position 0 is a header, positions 1 to 3 map
        // to core rows 0 to 2, and positions 4 and 5 are footers.
        if (position < getHeaderCount()) {
            return TYPE_HEADER;
        } else if (position >= getHeaderCount() + core) {
            return TYPE_FOOTER;
        }
        return coreAdapter.getItemViewType(position - getHeaderCount());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            return onCreateHeaderViewHolder(parent, viewType);
        } else if (viewType == TYPE_FOOTER) {
            return onCreateFooterViewHolder(parent, viewType);
        }
        return coreAdapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int core = coreAdapter.getItemCount();
        if (position < getHeaderCount()) {
            // Header positions need no shift, because headers start at 0.
            onBindHeaderViewHolder(holder, position);
        } else if (position >= getHeaderCount() + core) {
            // Footers are bound by their own index: in the 1, 3, 2 example, position 4 binds
            // footer 0 and position 5 binds footer 1.
            onBindFooterViewHolder(holder, position - getHeaderCount() - core);
        } else {
            coreAdapter.onBindViewHolder(holder, position - getHeaderCount());
        }
    }

    @Override
    public int getItemCount() {
        // The total must match the ranges above, or the list would ask for positions that none of
        // the three branches expects.
        return getHeaderCount() + coreAdapter.getItemCount() + getFooterCount();
    }
}

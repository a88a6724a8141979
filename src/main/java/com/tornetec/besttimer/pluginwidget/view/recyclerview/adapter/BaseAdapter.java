/*
 * Keeps a reference to the RecyclerView this adapter is attached to, so subclasses can reach the
 * list; getRecyclerView returns null before attaching and after detaching.
 */
package com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * A RecyclerView adapter that remembers the list it is attached to.
 */
public abstract class BaseAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    private RecyclerView recyclerView;

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // When shared by several lists, the field holds the last attached one, and detaching from
        // any list clears it.
        this.recyclerView = null;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}

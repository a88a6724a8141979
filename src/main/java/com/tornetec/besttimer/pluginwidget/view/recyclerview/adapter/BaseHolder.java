package com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A view holder that keeps the item it was last filled with in {@link #data}.
 */
public class BaseHolder<T> extends RecyclerView.ViewHolder {

    protected T data;

    public BaseHolder(View itemView) {
        super(itemView);
    }

    public void fillView(T data, int position) {
        this.data = data;
    }
}

/*
 * Binds a list of strings to rows inflated from item_pop_window, putting each string in the row's
 * TextView. A tap on a row is reported to an optional listener as the row's current adapter
 * position. setData only swaps the list reference. The RecyclerView does not refresh until the
 * caller notifies the adapter.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;

import java.util.ArrayList;

/**
 * One text row per entry of a popup list; a tap reports the row's position.
 */
public class PopWindowAdapter extends RecyclerView.Adapter<PopWindowAdapter.ViewHolder> {

    /**
     * Starts as an empty list, so getItemCount returns 0 before setData is called.
     */
    private ArrayList<String> data = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setData(ArrayList<String> data) {
        // The list is kept by reference and must not be null, because getItemCount calls size() on
        // it.
        this.data = data;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pop_window, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.textTv.setText(data.get(position));
        // Each bind sets a new listener, replacing the one left from the row this holder showed
        // before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than captured at bind time, so it
                    // stays right after rows move. It can be NO_POSITION (-1) while the row is
                    // being removed.
                    onItemClickListener.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView textTv;

        ViewHolder(View itemView) {
            super(itemView);
            textTv = (TextView) itemView.findViewById(R.id.tv_pop_item);
        }
    }

    public interface OnItemClickListener {
        void onClick(int position);
    }
}

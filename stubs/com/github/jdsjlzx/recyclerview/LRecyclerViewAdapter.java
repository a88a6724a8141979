/*
 * Stand-in for the LRecyclerView library's (com.github.jdsjlzx) LRecyclerViewAdapter, written from
 * the app's callers over the real RecyclerView.Adapter. It wraps the app's adapter and lays out, in
 * this order: the pull-to-refresh header of its LRecyclerView, the views given to addHeaderView,
 * the wrapped adapter's rows, and the load-more footer. Item clicks and long clicks report the row's
 * index in the wrapped adapter (its data position). Changes notified on the wrapped adapter are
 * passed on with the offset of the rows in front of it.
 */
package com.github.jdsjlzx.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Only what the app calls is here. The library's class also has methods such as addFooterView and
 * removeHeaderView, which this stub does not offer.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_REFRESH_HEADER = -10001;
    static final int TYPE_FOOTER = -10002;
    private static final int TYPE_HEADER_BASE = -10100;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter mInnerAdapter;
    private final List<View> mHeaderViews = new ArrayList<>();
    private View mRefreshHeader;
    private View mFooterView;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;

    public LRecyclerViewAdapter(RecyclerView.Adapter<?> innerAdapter) {
        this.mInnerAdapter = innerAdapter;
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getInnerOffset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + getInnerOffset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getInnerOffset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getInnerOffset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                // A moved block is passed on item by item, as RecyclerView only moves single items.
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + i + getInnerOffset(), toPosition + i + getInnerOffset());
                }
            }
        });
    }

    /** Called by LRecyclerView.setAdapter: its refresh header and load-more footer. */
    void setRefreshHeaderAndFooter(View refreshHeader, View footerView) {
        this.mRefreshHeader = refreshHeader;
        this.mFooterView = footerView;
        notifyDataSetChanged();
    }

    RecyclerView.Adapter<?> getInnerAdapter() {
        return mInnerAdapter;
    }

    public void addHeaderView(View view) {
        mHeaderViews.add(view);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.mOnItemLongClickListener = listener;
    }

    private int getRefreshHeaderCount() {
        return mRefreshHeader == null ? 0 : 1;
    }

    /** Number of rows in front of the wrapped adapter's first row. */
    int getInnerOffset() {
        return getRefreshHeaderCount() + mHeaderViews.size();
    }

    @Override
    public int getItemCount() {
        return getInnerOffset() + mInnerAdapter.getItemCount() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getRefreshHeaderCount()) {
            return TYPE_REFRESH_HEADER;
        }
        int headerIndex = position - getRefreshHeaderCount();
        if (headerIndex < mHeaderViews.size()) {
            return TYPE_HEADER_BASE - headerIndex;
        }
        int innerPosition = position - getInnerOffset();
        if (innerPosition < mInnerAdapter.getItemCount()) {
            return mInnerAdapter.getItemViewType(innerPosition);
        }
        return TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == TYPE_REFRESH_HEADER) {
            view = mRefreshHeader;
        } else if (viewType == TYPE_FOOTER) {
            view = mFooterView;
        } else if (viewType <= TYPE_HEADER_BASE && viewType > TYPE_HEADER_BASE - 1000) {
            view = mHeaderViews.get(TYPE_HEADER_BASE - viewType);
        } else {
            return mInnerAdapter.onCreateViewHolder(parent, viewType);
        }
        // Each of these views is a single instance: free it if an older holder still holds it.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return new FixedViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (holder instanceof FixedViewHolder) {
            return;
        }
        int innerPosition = position - getInnerOffset();
        mInnerAdapter.onBindViewHolder(holder, innerPosition, payloads);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, pos - getInnerOffset());
                    }
                }
            });
        }
        if (mOnItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int pos = holder.getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION && mOnItemLongClickListener != null) {
                        mOnItemLongClickListener.onItemLongClick(v, pos - getInnerOffset());
                    }
                    return true;
                }
            });
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        if (!(holder instanceof FixedViewHolder)) {
            mInnerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    /**
     * With a GridLayoutManager, the library makes the headers and the footer span the whole row.
     * This stub only passes the call on to the wrapped adapter, so it sets no span sizes.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mInnerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    /** Holder of the refresh header, the added header views and the footer. */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}

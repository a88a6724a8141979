/*
 * Binds MsgFragment's view fields from its layout by resource id and sends clicks on four of those
 * views to the fragment's single onClick. unbind clears the same seven fields, so bind must run
 * before the fields are used.
 */
package com.prinetra.kindergarten.parents.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class MsgFragment$$ViewBinder<T extends MsgFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each lookup's result is only needed until it is
        // cast and its listener is set.
        View view;
        // findRequiredView fails with the given description if the layout lacks this id, so a
        // missing view shows up at bind time rather than as a later null.
        view = finder.findRequiredView(source, R.id.remarkTv, "field 'remarkTv' and method 'onClick'");
        target.remarkTv = finder.castView(view, R.id.remarkTv, "field 'remarkTv'");
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a double tap opens at most one screen or toggle.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.fileTv, "field 'fileTv' and method 'onClick'");
        target.fileTv = finder.castView(view, R.id.fileTv, "field 'fileTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The RecyclerView gets no click listener; item clicks come through the adapter's own
        // listeners set in the fragment.
        view = finder.findRequiredView(source, R.id.chatRv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.chatRv, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
        // emptyView is declared as a plain View, so it is stored without castView.
        target.emptyView = view;
        view = finder.findRequiredView(source, R.id.emptyTv, "field 'emptyTv'");
        target.emptyTv = finder.castView(view, R.id.emptyTv, "field 'emptyTv'");
        // emptyBtn is a TextView in the fragment, so the cast is to TextView whatever widget the
        // layout uses.
        view = finder.findRequiredView(source, R.id.emptyBtn, "field 'emptyBtn' and method 'onClick'");
        target.emptyBtn = finder.castView(view, R.id.emptyBtn, "field 'emptyBtn'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The id ivMenu is stored in the field mMenuIv; the description strings name the field,
        // not the id.
        view = finder.findRequiredView(source, R.id.ivMenu, "field 'mMenuIv' and method 'onClick'");
        target.mMenuIv = finder.castView(view, R.id.ivMenu, "field 'mMenuIv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Nulling every bound field lets the destroyed view hierarchy be released while the fragment
     * object lives on.
     */
    @Override
    public void unbind(T target) {
        target.remarkTv = null;
        target.fileTv = null;
        target.mRecyclerView = null;
        target.emptyView = null;
        target.emptyTv = null;
        target.emptyBtn = null;
        target.mMenuIv = null;
    }
}

/*
 * Connects AlbumFragment's bound fields to the views of its inflated layout and sends clicks on
 * four of those views to the fragment's onClick. bind looks up each required view by id, casts it
 * into the matching field, and attaches a debouncing click listener where a click method is bound.
 * unbind nulls the same six fields, so the fragment no longer holds those views.
 */
package com.prinetra.kindergarten.parents.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

public class AlbumFragment$$ViewBinder<T extends AlbumFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * ButterKnife's findRequiredView throws, with the given description, when the id is absent from
   * source, so the layout must contain all six ids.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.classTv, "field 'classTv' and method 'onClick'");
    target.classTv = finder.castView(view, R.id.classTv, "field 'classTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.mineTv, "field 'mineTv' and method 'onClick'");
    target.mineTv = finder.castView(view, R.id.mineTv, "field 'mineTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.albumRv, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.albumRv, "field 'mRecyclerView'");
    // mEmptyView is a plain View field, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.emptyView, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.emptyTv, "field 'mEmptyTv'");
    target.mEmptyTv = finder.castView(view, R.id.emptyTv, "field 'mEmptyTv'");
    view = finder.findRequiredView(source, R.id.msgIv, "field 'msgIv' and method 'onClick'");
    target.msgIv = finder.castView(view, R.id.msgIv, "field 'msgIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // cameraIv is bound only for its click and gets no field, so unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.cameraIv, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.classTv = null;
    target.mineTv = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyTv = null;
    target.msgIv = null;
  }
}

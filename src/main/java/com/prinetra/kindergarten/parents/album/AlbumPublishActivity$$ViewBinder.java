/*
 * Connects the publish screen's layout to the activity's fields. bind looks up each of six views
 * by id and casts it into its field. Clicks on the back text, the edit icon and the picture
 * placeholder go through a debouncing listener to the target's onClick. unbind clears all six
 * fields.
 */
package com.prinetra.kindergarten.parents.album;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

/**
 * The type bound lets the same binder serve AlbumPublishActivity and any subclass of it.
 */
public class AlbumPublishActivity$$ViewBinder<T extends AlbumPublishActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the layout lacks this id, so binding
    // fails at once.
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.tvBack, "field 'mBackTv' and method 'onClick'");
    target.mBackTv = finder.castView(view, R.id.tvBack, "field 'mBackTv'");
    // Debouncing drops clicks that arrive while an earlier one is still being dispatched, so a
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All three listeners call the same onClick, whose switch on the view id picks the action.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tvTitle, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'mEditIv' and method 'onClick'");
    target.mEditIv = finder.castView(view, R.id.ivEdit, "field 'mEditIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.picIv, "field 'picIv' and method 'onClick'");
    target.picIv = finder.castView(view, R.id.picIv, "field 'picIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recycler, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recycler, "field 'recyclerView'");
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields keeps the target from holding the views after unbinding. The click
    // listeners stay set on the views themselves.
    target.contentEt = null;
    target.mBackTv = null;
    target.mTitleTv = null;
    target.mEditIv = null;
    target.picIv = null;
    target.recyclerView = null;
  }
}

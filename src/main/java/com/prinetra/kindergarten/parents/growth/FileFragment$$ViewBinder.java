/*
 * Connects a FileFragment to its inflated layout. bind finds five required views by id, casts each
 * into the matching TextView field, and attaches a click listener to the edit icon that calls the
 * fragment's onClick. unbind clears those five fields again.
 */
package com.prinetra.kindergarten.parents.growth;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class FileFragment$$ViewBinder<T extends com.prinetra.kindergarten.parents.growth.FileFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every id
    // listed here must exist in the layout passed to bind.
    view = (View) finder.findRequiredView(source, R.id.heightTv, "field 'heightTv'");
    target.heightTv = (TextView) finder.castView(view, R.id.heightTv, "field 'heightTv'");
    view = (View) finder.findRequiredView(source, R.id.weightTv, "field 'weightTv'");
    target.weightTv = (TextView) finder.castView(view, R.id.weightTv, "field 'weightTv'");
    view = (View) finder.findRequiredView(source, R.id.dateTv, "field 'dateTv'");
    target.dateTv = (TextView) finder.castView(view, R.id.dateTv, "field 'dateTv'");
    view = (View) finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = (TextView) finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = (View) finder.findRequiredView(source, R.id.ageTv, "field 'ageTv'");
    target.ageTv = (TextView) finder.castView(view, R.id.ageTv, "field 'ageTv'");
    view = (View) finder.findRequiredView(source, R.id.editIv, "method 'onClick'");
    // The edit icon gets no field, only a debounced listener. unbind therefore has nothing of it
    // to clear, and the listener stays attached.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick();
      }
    });
  }

  @Override public void unbind(T target) {
    target.heightTv = null;
    target.weightTv = null;
    target.dateTv = null;
    target.nameTv = null;
    target.ageTv = null;
  }
}

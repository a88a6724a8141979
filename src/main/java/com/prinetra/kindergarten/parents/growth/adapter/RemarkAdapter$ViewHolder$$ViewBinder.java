/*
 * Binds the five views of a RemarkAdapter group row, which are the icon, the week range text, the
 * label text, the new marker and the arrow image. Each is found by required lookup and cast, and
 * all five are nulled on unbind.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class RemarkAdapter$ViewHolder$$ViewBinder<T extends RemarkAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A group layout without this id makes binding fail at once rather than leaving a field that
    // is null later.
    view = finder.findRequiredView(source, R.id.remarkIv, "field 'remarkIv'");
    target.remarkIv = finder.castView(view, R.id.remarkIv, "field 'remarkIv'");
    view = finder.findRequiredView(source, R.id.weekTv, "field 'weekTv'");
    target.weekTv = finder.castView(view, R.id.weekTv, "field 'weekTv'");
    view = finder.findRequiredView(source, R.id.labelTv, "field 'labelTv'");
    target.labelTv = finder.castView(view, R.id.labelTv, "field 'labelTv'");
    view = finder.findRequiredView(source, R.id.newIv, "field 'newIv'");
    target.newIv = finder.castView(view, R.id.newIv, "field 'newIv'");
    view = finder.findRequiredView(source, R.id.jumpIv, "field 'jumpIv'");
    target.jumpIv = finder.castView(view, R.id.jumpIv, "field 'jumpIv'");
  }

  @Override public void unbind(T target) {
    target.remarkIv = null;
    target.weekTv = null;
    target.labelTv = null;
    target.newIv = null;
    target.jumpIv = null;
  }
}

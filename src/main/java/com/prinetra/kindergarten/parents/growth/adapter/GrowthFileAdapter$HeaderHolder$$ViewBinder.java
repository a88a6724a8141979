/*
 * Connects a HeaderHolder to its row views: bind finds each id in source through the Finder, casts
 * it to the field's type and stores it, and unbind resets those fields to null. No click listener
 * is attached here; the HeaderHolder constructor registers the header's click on the whole item
 * view.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class GrowthFileAdapter$HeaderHolder$$ViewBinder<T extends GrowthFileAdapter.HeaderHolder> implements ButterKnife.ViewBinder<T> {
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails on a missing id and uses the description to name the field in the
    // error.
    view = finder.findRequiredView(source, R.id.iv_childHeader, "field 'iv_childHeader'");
    target.iv_childHeader = finder.castView(view, R.id.iv_childHeader, "field 'iv_childHeader'");
    view = finder.findRequiredView(source, R.id.tv_childName, "field 'tv_childName'");
    target.tv_childName = finder.castView(view, R.id.tv_childName, "field 'tv_childName'");
    view = finder.findRequiredView(source, R.id.tv_className, "field 'tv_className'");
    target.tv_className = finder.castView(view, R.id.tv_className, "field 'tv_className'");
    view = finder.findRequiredView(source, R.id.tv_birthday, "field 'tv_birthday'");
    target.tv_birthday = finder.castView(view, R.id.tv_birthday, "field 'tv_birthday'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.castView(view, R.id.iv_arrow, "field 'iv_arrow'");
  }

  public void unbind(T target) {
    target.iv_childHeader = null;
    target.tv_childName = null;
    target.tv_className = null;
    target.tv_birthday = null;
    target.iv_arrow = null;
  }
}

/*
 * Binds the nine views of a RemarkAdapter child row: a badge image, six star rating boxes, a
 * new-marker image and a clickable layout.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.StarRatingBox;

public class RemarkAdapter$ChildHolder$$ViewBinder<T extends RemarkAdapter.ChildHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup goes through findRequiredView, which fails when the id is absent from the inflated
   * row instead of leaving a field null. castView then converts the view to the field's declared
   * type, and the quoted field name appears in any error text.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.allGoodIv, "field 'allGoodIv'");
    target.allGoodIv = finder.castView(view, R.id.allGoodIv, "field 'allGoodIv'");
    view = finder.findRequiredView(source, R.id.sleepStarBox, "field 'sleepStarBox'");
    target.sleepStarBox = finder.castView(view, R.id.sleepStarBox, "field 'sleepStarBox'");
    view = finder.findRequiredView(source, R.id.actStarBox, "field 'actStarBox'");
    target.actStarBox = finder.castView(view, R.id.actStarBox, "field 'actStarBox'");
    view = finder.findRequiredView(source, R.id.mannerStarBox, "field 'mannerStarBox'");
    target.mannerStarBox = finder.castView(view, R.id.mannerStarBox, "field 'mannerStarBox'");
    view = finder.findRequiredView(source, R.id.healthStarBox, "field 'healthStarBox'");
    target.healthStarBox = finder.castView(view, R.id.healthStarBox, "field 'healthStarBox'");
    view = finder.findRequiredView(source, R.id.eatStarBox, "field 'eatStarBox'");
    target.eatStarBox = finder.castView(view, R.id.eatStarBox, "field 'eatStarBox'");
    view = finder.findRequiredView(source, R.id.sportStarBox, "field 'sportStarBox'");
    target.sportStarBox = finder.castView(view, R.id.sportStarBox, "field 'sportStarBox'");
    view = finder.findRequiredView(source, R.id.newIv, "field 'newIv'");
    target.newIv = finder.castView(view, R.id.newIv, "field 'newIv'");
    view = finder.findRequiredView(source, R.id.viewLayout, "field 'viewLayout'");
    target.viewLayout = finder.castView(view, R.id.viewLayout, "field 'viewLayout'");
  }

  /**
   * Clears every bound field so the holder no longer refers to the row's views once it is unbound.
   */
  @Override public void unbind(T target) {
    target.allGoodIv = null;
    target.sleepStarBox = null;
    target.actStarBox = null;
    target.mannerStarBox = null;
    target.healthStarBox = null;
    target.eatStarBox = null;
    target.sportStarBox = null;
    target.newIv = null;
    target.viewLayout = null;
  }
}

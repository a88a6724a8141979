/*
 * Binds CookbookImgAdapter.ViewHolder's two image fields, the picture and the delete icon, to
 * their ids in an item view, and unbind clears both references.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class CookbookImgAdapter$ViewHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.adapter.CookbookImgAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails when the id is absent, naming the field in the error.
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.deleteIv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.deleteIv, "field 'deleteIv'");
  }

  @Override
  public void unbind(T target) {
    target.imageView = null;
    target.deleteIv = null;
  }
}

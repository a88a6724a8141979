/*
 * Connects each contact-row field of ContactAdapter.ViewHolder to its view in the row and releases
 * it again: bind looks up the five ids under the source view in order and casts each to its
 * field's type, and unbind clears the same five fields.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class ContactAdapter$ViewHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.adapter.ContactAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails for a missing id, and the quoted field name identifies which binding
    // was absent in that error.
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
    view = finder.findRequiredView(source, R.id.infoTv, "field 'infoTv'");
    target.infoTv = finder.castView(view, R.id.infoTv, "field 'infoTv'");
    view = finder.findRequiredView(source, R.id.phoneTv, "field 'phoneTv'");
    target.phoneTv = finder.castView(view, R.id.phoneTv, "field 'phoneTv'");
    view = finder.findRequiredView(source, R.id.sortTv, "field 'sortTv'");
    target.sortTv = finder.castView(view, R.id.sortTv, "field 'sortTv'");
    view = finder.findRequiredView(source, R.id.photoIv, "field 'photoIv'");
    target.photoIv = finder.castView(view, R.id.photoIv, "field 'photoIv'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the row views.
    target.nameTv = null;
    target.infoTv = null;
    target.phoneTv = null;
    target.sortTv = null;
    target.photoIv = null;
  }
}

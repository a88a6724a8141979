/*
 * Binds the six views of a cookbook row to CookbookNewAdapter.ViewHolder: an editable content
 * field, a type icon, a title, the content container, an image grid and the image container. bind
 * fetches each required id from the source and casts it to the field's declared widget type, so a
 * layout view of another type fails during binding, and unbind resets all six fields to null.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class CookbookNewAdapter$ViewHolder$$ViewBinder<T extends com.prinetra.kindergarten.parents.hp.adapter.CookbookNewAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id stops binding with an error naming the quoted field, and the fields after it
    // are then left unset.
    view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
    target.contentTv = (EditText) finder.castView(view, R.id.contentTv, "field 'contentTv'");
    view = finder.findRequiredView(source, R.id.typeIv, "field 'typeIv'");
    target.typeIv = (ImageView) finder.castView(view, R.id.typeIv, "field 'typeIv'");
    view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.titleTv, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.contentLayout, "field 'contentLayout'");
    target.contentLayout = (RelativeLayout) finder.castView(view, R.id.contentLayout, "field 'contentLayout'");
    view = finder.findRequiredView(source, R.id.imgGv, "field 'imgGv'");
    target.imgGv = (GridView) finder.castView(view, R.id.imgGv, "field 'imgGv'");
    view = finder.findRequiredView(source, R.id.imgLayout, "field 'imgLayout'");
    target.imgLayout = (LinearLayout) finder.castView(view, R.id.imgLayout, "field 'imgLayout'");
  }

  @Override
  public void unbind(T target) {
    target.contentTv = null;
    target.typeIv = null;
    target.titleTv = null;
    target.contentLayout = null;
    target.imgGv = null;
    target.imgLayout = null;
  }
}

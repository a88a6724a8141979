/*
 * Fills a member cell's holder with its delete icon, avatar and name views. Each view is found by
 * id with findRequiredView and cast to the field's type, and a lookup fails with the quoted field
 * name if the layout lacks that id. unbind nulls all three fields.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class MemberAdapter$ViewHolder$$ViewBinder<T extends MemberAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.childIv, "field 'childIv'");
    target.childIv = finder.castView(view, R.id.childIv, "field 'childIv'");
    view = finder.findRequiredView(source, R.id.deleteIv, "field 'deleteIv'");
    target.deleteIv = finder.castView(view, R.id.deleteIv, "field 'deleteIv'");
    view = finder.findRequiredView(source, R.id.nameTv, "field 'nameTv'");
    target.nameTv = finder.castView(view, R.id.nameTv, "field 'nameTv'");
  }

  @Override public void unbind(T target) {
    target.childIv = null;
    target.deleteIv = null;
    target.nameTv = null;
  }
}

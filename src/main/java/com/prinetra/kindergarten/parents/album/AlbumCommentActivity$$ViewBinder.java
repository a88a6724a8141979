/*
 * Binds the views of an AlbumCommentActivity into its fields and routes clicks on the emoji icon,
 * the edit icon and the back view to the target's onClick. Each view is required, so binding fails
 * if one is missing. Unbind clears the six fields.
 */
package com.prinetra.kindergarten.parents.album;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class AlbumCommentActivity$$ViewBinder<T extends AlbumCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = finder.castView(view, R.id.contentEt, "field 'contentEt'");
    view = finder.findRequiredView(source, R.id.emoIv, "field 'emoIv' and method 'onClick'");
    target.emoIv = finder.castView(view, R.id.emoIv, "field 'emoIv'");
    // ButterKnife's debouncing listener drops rapid repeat clicks before they reach onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    view = finder.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
    target.menuLayout = finder.castView(view, R.id.menuLayout, "field 'menuLayout'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tvTitle, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'mEditIv' and method 'onClick'");
    target.mEditIv = finder.castView(view, R.id.ivEdit, "field 'mEditIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tvBack has no field, so only its click listener is set and unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.contentEt = null;
    target.emoIv = null;
    target.bottomLayout = null;
    target.menuLayout = null;
    target.mTitleTv = null;
    target.mEditIv = null;
  }
}

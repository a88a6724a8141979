/*
 * Connects a RemarkCommentActivity to its layout. bind looks up the text field, emoji icon, bottom
 * and menu layouts, title and send icon, and casts each into its field. It sends clicks on the
 * emoji icon, send icon and back button to onClick(View), and unbind clears the six fields.
 */
package com.prinetra.kindergarten.parents.growth;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class RemarkCommentActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.growth.RemarkCommentActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.contentEt, "field 'contentEt'");
    target.contentEt = (EditText) finder.castView(view, R.id.contentEt, "field 'contentEt'");
    // One lookup serves both the field cast and the debounced listener. A missing id makes
    // findRequiredView fail with the quoted description.
    view = (View) finder.findRequiredView(source, R.id.emoIv, "field 'emoIv' and method 'onClick'");
    target.emoIv = (ImageView) finder.castView(view, R.id.emoIv, "field 'emoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The two layouts must really be a RelativeLayout and a LinearLayout, or castView fails. The
    // activity also casts menuLayout's layout params to RelativeLayout ones, so menuLayout's
    // parent must be a RelativeLayout too.
    view = (View) finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = (RelativeLayout) finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    view = (View) finder.findRequiredView(source, R.id.menuLayout, "field 'menuLayout'");
    target.menuLayout = (LinearLayout) finder.castView(view, R.id.menuLayout, "field 'menuLayout'");
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'mTitleTv'");
    target.mTitleTv = (TextView) finder.castView(view, R.id.tvTitle, "field 'mTitleTv'");
    view = (View) finder.findRequiredView(source, R.id.ivEdit, "field 'mEditIv' and method 'onClick'");
    target.mEditIv = (ImageView) finder.castView(view, R.id.ivEdit, "field 'mEditIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    // The back button is bound only for clicks and has no field, so unbind has nothing of it to
    // clear and its listener stays attached.
    view = (View) finder.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.contentEt = null;
    target.emoIv = null;
    target.bottomLayout = null;
    target.menuLayout = null;
    target.mTitleTv = null;
    target.mEditIv = null;
  }
}

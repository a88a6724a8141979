/*
 * Binds each of the edit-child screen's 13 views into its fields by resource id, and routes six of
 * them to its single click handler. bind looks each view up through the supplied Finder, casts it
 * to the field's type, stores it on the target and attaches a click listener where one is needed.
 * unbind nulls the same fields again. bind must run before the target reads any of these fields,
 * and unbind should follow once the views are no longer used.
 */
package com.prinetra.kindergarten.parents.changebaby.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

/**
 * Connects view ids to EditChildInfoActivity fields; the type bound lets it assign package-visible
 * fields directly.
 */
public class EditChildInfoActivity$$ViewBinder<T extends EditChildInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local variable is reused for every lookup, so each listener is attached to the view
    // found just above it.
    View view;
    // findRequiredView fails with an error that includes the quoted description if the id is
    // missing from the layout, so the layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'mTvBack' and method 'onViewClicked'");
    target.mTvBack = finder.castView(view, R.id.tvBack, "field 'mTvBack'");
    // The debouncing listener drops rapid repeat clicks before delegating, so one quick double-tap
    // on save or back triggers only one action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The menu, title and edit views only get field references, with no click handling.
    view = finder.findRequiredView(source, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
    target.mTvMenuLeft = finder.castView(view, R.id.tvMenuLeft, "field 'mTvMenuLeft'");
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tvTitle, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'mIvEdit'");
    target.mIvEdit = finder.castView(view, R.id.ivEdit, "field 'mIvEdit'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'mTvMore' and method 'onViewClicked'");
    target.mTvMore = finder.castView(view, R.id.tvMore, "field 'mTvMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The head image and its overlay are read-only references; tapping the surrounding rl_head
    // layout is what opens the picker.
    view = finder.findRequiredView(source, R.id.iv_head, "field 'mIvHead'");
    target.mIvHead = finder.castView(view, R.id.iv_head, "field 'mIvHead'");
    view = finder.findRequiredView(source, R.id.iv_set_head, "field 'mIvSetHead'");
    target.mIvSetHead = finder.castView(view, R.id.iv_set_head, "field 'mIvSetHead'");
    view = finder.findRequiredView(source, R.id.rl_head, "field 'mRlHead' and method 'onViewClicked'");
    target.mRlHead = finder.castView(view, R.id.rl_head, "field 'mRlHead'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_name, "field 'mEtName'");
    target.mEtName = finder.castView(view, R.id.et_name, "field 'mEtName'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate' and method 'onViewClicked'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both gender views forward to the same handler, which tells them apart by view id.
    view = finder.findRequiredView(source, R.id.rb_man, "field 'mRbMan' and method 'onViewClicked'");
    target.mRbMan = finder.castView(view, R.id.rb_man, "field 'mRbMan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_woman, "field 'mRbWoman' and method 'onViewClicked'");
    target.mRbWoman = finder.castView(view, R.id.rb_woman, "field 'mRbWoman'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fl_head is bound last and is only shown or hidden later, after an image pick.
    view = finder.findRequiredView(source, R.id.fl_head, "field 'mFlHead'");
    target.mFlHead = finder.castView(view, R.id.fl_head, "field 'mFlHead'");
  }

  @Override
  public void unbind(T target) {
    target.mTvBack = null;
    target.mTvMenuLeft = null;
    target.mTvTitle = null;
    target.mIvEdit = null;
    target.mTvMore = null;
    target.mIvHead = null;
    target.mIvSetHead = null;
    target.mRlHead = null;
    target.mEtName = null;
    target.mTvDate = null;
    target.mRbMan = null;
    target.mRbWoman = null;
    target.mFlHead = null;
  }
}

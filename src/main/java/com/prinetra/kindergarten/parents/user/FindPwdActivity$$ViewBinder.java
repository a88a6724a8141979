/*
 * Connects FindPwdActivity's @Bind fields and @OnClick handler to its layout. bind looks up each
 * view by id, casts it into the matching field, and gives the four clickable views (imgCodeIv,
 * saveTv, tvBack, sendTv) a DebouncingOnClickListener that forwards to target.onClick. unbind sets
 * the same eight fields back to null.
 */
package com.prinetra.kindergarten.parents.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class FindPwdActivity$$ViewBinder<T extends FindPwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source; the quoted text names the field
    // and method in that error.
    view = finder.findRequiredView(source, R.id.phoneEt, "field 'phoneEt'");
    target.phoneEt = finder.castView(view, R.id.phoneEt, "field 'phoneEt'");
    view = finder.findRequiredView(source, R.id.imgCodeEt, "field 'imgCodeEt'");
    target.imgCodeEt = finder.castView(view, R.id.imgCodeEt, "field 'imgCodeEt'");
    view = finder.findRequiredView(source, R.id.imgCodeIv, "field 'imgCodeIv' and method 'onClick'");
    target.imgCodeIv = finder.castView(view, R.id.imgCodeIv, "field 'imgCodeIv'");
    // DebouncingOnClickListener drops further clicks until the main thread re-enables it, so a
    // quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onClick'");
    target.saveTv = finder.castView(view, R.id.saveTv, "field 'saveTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.verifyEt, "field 'verifyEt'");
    target.verifyEt = finder.castView(view, R.id.verifyEt, "field 'verifyEt'");
    // The id tvBack is stored in the field backTv. The handler switches on view.getId(), so the
    // id, not the field name, must match.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // titleTv is bound without a listener and is only a label.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onClick'");
    target.sendTv = finder.castView(view, R.id.sendTv, "field 'sendTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only fields are cleared; the activity must not touch these views after unbind.
   */
  @Override public void unbind(T target) {
    target.phoneEt = null;
    target.imgCodeEt = null;
    target.imgCodeIv = null;
    target.saveTv = null;
    target.verifyEt = null;
    target.backTv = null;
    target.titleTv = null;
    target.sendTv = null;
  }
}

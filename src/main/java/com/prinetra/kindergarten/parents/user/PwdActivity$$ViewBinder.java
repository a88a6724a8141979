/*
 * Connects PwdActivity's layout views to its fields and click handler: bind looks up five views by
 * id in the given source, casts each into the matching field, and gives the back and save views a
 * debouncing listener that forwards to the activity's one onClick. unbind clears the same five
 * fields after bind and leaves the listeners in place.
 */
package com.prinetra.kindergarten.parents.user;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

// Generated code from Butter Knife. Do not modify!
public class PwdActivity$$ViewBinder<T extends PwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.newEt, "field 'newEt'");
    target.newEt = finder.castView(view, R.id.newEt, "field 'newEt'");
    view = finder.findRequiredView(source, R.id.confirmEt, "field 'confirmEt'");
    target.confirmEt = finder.castView(view, R.id.confirmEt, "field 'confirmEt'");
    // Back and save share one onClick, which tells them apart by view id, so both listeners pass
    // the clicked view through unchanged.
    view = finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = finder.castView(view, R.id.tvBack, "field 'backTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = finder.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onClick'");
    target.saveTv = finder.castView(view, R.id.saveTv, "field 'saveTv'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.newEt = null;
    target.confirmEt = null;
    target.backTv = null;
    target.titleTv = null;
    target.saveTv = null;
  }
}

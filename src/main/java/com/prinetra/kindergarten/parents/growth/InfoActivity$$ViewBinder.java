/*
 * Connects an InfoActivity to its layout. bind finds the back button, title, two edit fields and
 * save button by id and casts each into its field. It routes clicks on back and save to the
 * activity's onClick(View), and unbind clears the five fields.
 */
package com.prinetra.kindergarten.parents.growth;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class InfoActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.growth.InfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field cast and the listener. The listener passes the clicked
    // view, so onClick can switch on its id.
    view = (View) finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = (TextView) finder.castView(view, R.id.tvBack, "field 'backTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, R.id.heightEt, "field 'heightEt'");
    target.heightEt = (EditText) finder.castView(view, R.id.heightEt, "field 'heightEt'");
    view = (View) finder.findRequiredView(source, R.id.weightEt, "field 'weightEt'");
    target.weightEt = (EditText) finder.castView(view, R.id.weightEt, "field 'weightEt'");
    // Like the back button, save gets a debounced listener, and a missing id here makes
    // findRequiredView fail with the quoted description.
    view = (View) finder.findRequiredView(source, R.id.saveTv, "field 'saveTv' and method 'onClick'");
    target.saveTv = (TextView) finder.castView(view, R.id.saveTv, "field 'saveTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.onClick(view);
      }
    });
  }

  @Override public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.heightEt = null;
    target.weightEt = null;
    target.saveTv = null;
  }
}

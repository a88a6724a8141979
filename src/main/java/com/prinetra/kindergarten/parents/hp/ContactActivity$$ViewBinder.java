/*
 * Binds the contact screen's nine views by id, casting each to its declared widget type except
 * emptyView, which stays a plain View. Each lookup is required, so a missing id stops binding with
 * the quoted field name. The back view also gets a debouncing click listener that forwards to the
 * activity's onClick. unbind nulls every bound field.
 */
package com.prinetra.kindergarten.parents.hp;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.pinyin.ZSideBar;

public class ContactActivity$$ViewBinder<T extends ContactActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names both the field and onClick because this view supplies both.
    view = (View) finder.findRequiredView(source, R.id.tvBack, "field 'backTv' and method 'onClick'");
    target.backTv = (TextView) finder.castView(view, R.id.tvBack, "field 'backTv'");
    // Debouncing drops a rapid repeat tap. The click reaches the same onClick that also handles
    // the popup's call, SMS and message rows, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = (View) finder.findRequiredView(source, R.id.tvTitle, "field 'titleTv'");
    target.titleTv = (TextView) finder.castView(view, R.id.tvTitle, "field 'titleTv'");
    view = (View) finder.findRequiredView(source, R.id.counterTv, "field 'counterTv'");
    target.counterTv = (TextView) finder.castView(view, R.id.counterTv, "field 'counterTv'");
    view = (View) finder.findRequiredView(source, R.id.bottomLayout, "field 'bottomLayout'");
    target.bottomLayout = (LinearLayout) finder.castView(view, R.id.bottomLayout, "field 'bottomLayout'");
    view = (View) finder.findRequiredView(source, R.id.emptyView, "field 'emptyView'");
    // Stored uncast, since the field is a plain View.
    target.emptyView = view;
    view = (View) finder.findRequiredView(source, R.id.emptyTv, "field 'emptyTv'");
    target.emptyTv = (TextView) finder.castView(view, R.id.emptyTv, "field 'emptyTv'");
    view = (View) finder.findRequiredView(source, R.id.contactRv, "field 'contactRv'");
    target.contactRv = (RecyclerView) finder.castView(view, R.id.contactRv, "field 'contactRv'");
    view = (View) finder.findRequiredView(source, R.id.contactSidebar, "field 'contactSidebar'");
    target.contactSidebar = (ZSideBar) finder.castView(view, R.id.contactSidebar, "field 'contactSidebar'");
    view = (View) finder.findRequiredView(source, R.id.searchEt, "field 'searchEt'");
    target.searchEt = (EditText) finder.castView(view, R.id.searchEt, "field 'searchEt'");
  }

  @Override
  public void unbind(T target) {
    target.backTv = null;
    target.titleTv = null;
    target.counterTv = null;
    target.bottomLayout = null;
    target.emptyView = null;
    target.emptyTv = null;
    target.contactRv = null;
    target.contactSidebar = null;
    target.searchEt = null;
  }
}

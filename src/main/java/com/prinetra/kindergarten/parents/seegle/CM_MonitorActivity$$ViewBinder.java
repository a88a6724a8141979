/*
 * Binds the activity's seven view fields to views looked up by id in the source, failing through
 * findRequiredView if any is absent. It also routes clicks on the back text view through a
 * debouncing listener to the activity's onClick, and unbind sets the same seven fields back to
 * null.
 */
package com.prinetra.kindergarten.parents.seegle;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class CM_MonitorActivity$$ViewBinder<T extends com.prinetra.kindergarten.parents.seegle.CM_MonitorActivity> implements ButterKnife.ViewBinder<T> {
	public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		View view;
		view = finder.findRequiredView(source, R.id.monitor_frame, "field 'monitorFrame'");
		target.monitorFrame = finder.castView(view, R.id.monitor_frame, "field 'monitorFrame'");
		view = finder.findRequiredView(source, R.id.monitor_background, "field 'monitorBackground'");
		target.monitorBackground = finder.castView(view, R.id.monitor_background, "field 'monitorBackground'");
		// The description names both the field and the click method, so an error about a missing
		// view mentions both.
		view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
		target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
		// The listener forwards to target.onClick, and DebouncingOnClickListener drops a repeat
		// click that arrives right after the first one.
		view.setOnClickListener(
				new DebouncingOnClickListener() {
					@Override
					public void doClick(
							View p0
					) {
						target.onClick(p0);
					}
				}
				);
		view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
		target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
		view = finder.findRequiredView(source, R.id.tv_choose_title_name, "field 'infoTv'");
		target.infoTv = finder.castView(view, R.id.tv_choose_title_name, "field 'infoTv'");
		view = finder.findRequiredView(source, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
		target.tv_choose_title_num = finder.castView(view, R.id.tv_choose_title_num, "field 'tv_choose_title_num'");
		view = finder.findRequiredView(source, R.id.numTv, "field 'numTv'");
		target.numTv = finder.castView(view, R.id.numTv, "field 'numTv'");
	}

	/**
	 * Clearing the fields stops the target from holding references to the views after unbinding.
	 */
	public void unbind(T target) {
		target.monitorFrame = null;
		target.monitorBackground = null;
		target.tvBack = null;
		target.tvTitle = null;
		target.infoTv = null;
		target.tv_choose_title_num = null;
		target.numTv = null;
	}
}

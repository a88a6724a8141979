/*
 * Looks up each widget of the notice detail screen by resource id, casts it into the matching
 * field of the target activity, and sends taps on the back view to the activity's onClick. unbind
 * later clears those same fields. bind has to run before the activity touches any bound field,
 * which is why the activity's setup calls ButterKnife.bind first.
 */
package com.prinetra.kindergarten.parents.hp;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.view.MyGridView;

public class NoticeDetailActivity$$ViewBinder<T extends NoticeDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // A required lookup: the description string names the field and the method in the error
        // reported when the layout has no view with this id.
        view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
        // The debouncing listener forwards a tap to target.onClick, where the switch on the view
        // id handles it, and it drops repeat taps that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The remaining views are bound the same way but get no listener, so only tvBack reacts to
        // clicks through this binder.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.titleTv, "field 'titleTv'");
        target.titleTv = finder.castView(view, R.id.titleTv, "field 'titleTv'");
        view = finder.findRequiredView(source, R.id.authorTv, "field 'authorTv'");
        target.authorTv = finder.castView(view, R.id.authorTv, "field 'authorTv'");
        view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.imgGv, "field 'imgGv'");
        target.imgGv = finder.castView(view, R.id.imgGv, "field 'imgGv'");
        view = finder.findRequiredView(source, R.id.userIv, "field 'userIv'");
        target.userIv = finder.castView(view, R.id.userIv, "field 'userIv'");
    }

    @Override
    public void unbind(T target) {
        // Nulls every bound field, including the grid and the avatar view. The click listener set
        // in bind stays attached to the back view itself.
        target.tvBack = null;
        target.tvTitle = null;
        target.titleTv = null;
        target.authorTv = null;
        target.timeTv = null;
        target.contentTv = null;
        target.imgGv = null;
        target.userIv = null;
    }
}

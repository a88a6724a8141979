/*
 * Connects the views of a MsgGroupActivity layout to that activity's fields and click handler.
 * bind looks up each required view by id in source, casts it into the matching field on target,
 * and gives delTv, nameLayout and tvBack a DebouncingOnClickListener that forwards each click to
 * target.onClick. unbind clears the eight fields again so the target stops holding the views.
 */
package com.prinetra.kindergarten.parents.msg;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class MsgGroupActivity$$ViewBinder<T extends MsgGroupActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        android.view.View view;
        // findRequiredView fails with the quoted description when the id is absent, so every id
        // bound here must exist in the layout that source belongs to.
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.imgGv, "field 'imgGv'");
        target.imgGv = finder.castView(view, R.id.imgGv, "field 'imgGv'");
        view = finder.findRequiredView(source, R.id.topCheckBox, "field 'topCheckBox'");
        target.topCheckBox = finder.castView(view, R.id.topCheckBox, "field 'topCheckBox'");
        view = finder.findRequiredView(source, R.id.showCheckBox, "field 'showCheckBox'");
        target.showCheckBox = finder.castView(view, R.id.showCheckBox, "field 'showCheckBox'");
        // delTv gets both a field and a click listener, so the description names both bindings in
        // case the view is missing.
        view = finder.findRequiredView(source, R.id.delTv, "field 'delTv' and method 'onClick'");
        target.delTv = finder.castView(view, R.id.delTv, "field 'delTv'");
        ((android.view.View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        view = finder.findRequiredView(source, R.id.chatNameTv, "field 'chatNameTv'");
        target.chatNameTv = finder.castView(view, R.id.chatNameTv, "field 'chatNameTv'");
        view = finder.findRequiredView(source, R.id.menuJumpIv, "field 'menuJumpIv'");
        target.menuJumpIv = finder.castView(view, R.id.menuJumpIv, "field 'menuJumpIv'");
        view = finder.findRequiredView(source, R.id.nameLayout, "field 'nameLayout' and method 'onClick'");
        target.nameLayout = finder.castView(view, R.id.nameLayout, "field 'nameLayout'");
        ((android.view.View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
        // tvBack is bound only for its click, so no field is set here and none is cleared in
        // unbind.
        view = finder.findRequiredView(source, R.id.tvBack, "method 'onClick'");
        ((android.view.View) view).setOnClickListener(
            new DebouncingOnClickListener() {
                @Override
                public void doClick(
                    android.view.View p0
                ) {
                    target.onClick(p0);
                }
            });
    }

    @Override
    public void unbind(T target) {
        // Clears exactly the fields set in bind; the click listeners stay attached to the views
        // themselves.
        target.tvTitle = null;
        target.imgGv = null;
        target.topCheckBox = null;
        target.showCheckBox = null;
        target.delTv = null;
        target.chatNameTv = null;
        target.menuJumpIv = null;
        target.nameLayout = null;
    }
}

/*
 * Binds the reply screen's views into an AlbumReplyActivity and routes their clicks back to it.
 * bind looks up each view by id in the given source, casts it to the field's type and stores it on
 * the target. Three of the views (tvBack, originalTv and actionLinearLayout) also get a click
 * listener that forwards to target.onClick. unbind clears the same fields, so bind has to run
 * before the activity touches any of them.
 */
package com.prinetra.kindergarten.parents.album;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.prinetra.kindergarten.parents.R;

/**
 * T is bounded by AlbumReplyActivity, so it can write that activity's package-private view fields
 * directly.
 */
public class AlbumReplyActivity$$ViewBinder<T extends AlbumReplyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local holder is reused for every lookup, because each view is stored on the target
        // right after it is found.
        View view;
        // findRequiredView fails instead of returning null when the id is absent, and the quoted
        // text names the field in that error, so a layout without any of these ids stops binding.
        view = finder.findRequiredView(source, R.id.tvBack, "field 'tvBack' and method 'onClick'");
        target.tvBack = finder.castView(view, R.id.tvBack, "field 'tvBack'");
        // The debouncing listener collapses rapid repeated taps into a single call, so onClick is
        // not run twice for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tvTitle, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tvTitle, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.userIv, "field 'userIv'");
        target.userIv = finder.castView(view, R.id.userIv, "field 'userIv'");
        view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
        target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
        view = finder.findRequiredView(source, R.id.dutyTv, "field 'dutyTv'");
        target.dutyTv = finder.castView(view, R.id.dutyTv, "field 'dutyTv'");
        view = finder.findRequiredView(source, R.id.timeTv, "field 'timeTv'");
        target.timeTv = finder.castView(view, R.id.timeTv, "field 'timeTv'");
        view = finder.findRequiredView(source, R.id.contentTv, "field 'contentTv'");
        target.contentTv = finder.castView(view, R.id.contentTv, "field 'contentTv'");
        view = finder.findRequiredView(source, R.id.originalTv, "field 'originalTv' and method 'onClick'");
        target.originalTv = finder.castView(view, R.id.originalTv, "field 'originalTv'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.allCommentTv, "field 'allCommentTv'");
        target.allCommentTv = finder.castView(view, R.id.allCommentTv, "field 'allCommentTv'");
        view = finder.findRequiredView(source, R.id.allCommentLayout, "field 'allCommentLayout'");
        target.allCommentLayout = finder.castView(view, R.id.allCommentLayout, "field 'allCommentLayout'");
        // The layout id resultRv is stored in the field mRecyclerView, so the id and the field
        // name do not match here.
        view = finder.findRequiredView(source, R.id.resultRv, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.resultRv, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.detailSv, "field 'detailSv'");
        target.detailSv = finder.castView(view, R.id.detailSv, "field 'detailSv'");
        view = finder.findRequiredView(source, R.id.actionCommentTv, "field 'actionCommentTv'");
        target.actionCommentTv = finder.castView(view, R.id.actionCommentTv, "field 'actionCommentTv'");
        view = finder.findRequiredView(source, R.id.actionLinearLayout, "field 'actionLinearLayout' and method 'onClick'");
        target.actionLinearLayout = finder.castView(view, R.id.actionLinearLayout, "field 'actionLinearLayout'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Every field that bind set is nulled here, so the activity stops holding views after
        // unbinding; a field added to bind needs a matching line in this list.
        target.tvBack = null;
        target.tvTitle = null;
        target.userIv = null;
        target.userNameTv = null;
        target.dutyTv = null;
        target.timeTv = null;
        target.contentTv = null;
        target.originalTv = null;
        target.allCommentTv = null;
        target.allCommentLayout = null;
        target.mRecyclerView = null;
        target.detailSv = null;
        target.actionCommentTv = null;
        target.actionLinearLayout = null;
    }
}

/*
 * Connects the chat screen's layout to MsgChatActivity's fields. bind looks up each required view
 * by id in the source and casts it into the matching target field. It also attaches a debounced
 * click listener that forwards to target.onClick on ivEdit, emoIv, sendTv and tvBack. unbind
 * clears the eight fields again.
 */
package com.prinetra.kindergarten.parents.msg;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.prinetra.kindergarten.parents.R;

public class MsgChatActivity$$ViewBinder<T extends MsgChatActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when a view is missing, so every id used here must exist in the
    // layout. The quoted text names the field or method in that failure message.
    view = finder.findRequiredView(source, R.id.tvTitle, "field 'mTitleTv'");
    target.mTitleTv = finder.castView(view, R.id.tvTitle, "field 'mTitleTv'");
    view = finder.findRequiredView(source, R.id.tvMore, "field 'tvMore'");
    target.tvMore = finder.castView(view, R.id.tvMore, "field 'tvMore'");
    view = finder.findRequiredView(source, R.id.ivEdit, "field 'ivMenu' and method 'onClick'");
    target.ivMenu = finder.castView(view, R.id.ivEdit, "field 'ivMenu'");
    // The debouncing listener drops rapid repeat taps, so one tap reaches onClick once. The
    // activity's switch on the view id then tells the buttons apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chatList, "field 'chatList'");
    target.chatList = finder.castView(view, R.id.chatList, "field 'chatList'");
    view = finder.findRequiredView(source, R.id.commentEt, "field 'commentEt'");
    target.commentEt = finder.castView(view, R.id.commentEt, "field 'commentEt'");
    view = finder.findRequiredView(source, R.id.emoIv, "field 'emoIv' and method 'onClick'");
    target.emoIv = finder.castView(view, R.id.emoIv, "field 'emoIv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sendTv, "field 'sendTv' and method 'onClick'");
    target.sendTv = finder.castView(view, R.id.sendTv, "field 'sendTv'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.commentActionLayout, "field 'commentLayout'");
    target.commentLayout = finder.castView(view, R.id.commentActionLayout, "field 'commentLayout'");
    // tvBack gets only a click listener and no field, which is why unbind has nothing to clear for
    // it.
    view = finder.findRequiredView(source, R.id.tvBack, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mTitleTv = null;
    target.tvMore = null;
    target.ivMenu = null;
    target.chatList = null;
    target.commentEt = null;
    target.emoIv = null;
    target.sendTv = null;
    target.commentLayout = null;
  }
}

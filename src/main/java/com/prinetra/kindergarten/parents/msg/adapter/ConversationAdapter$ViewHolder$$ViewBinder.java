/*
 * Copies the seven row views of a conversation list item into the matching ViewHolder fields, and
 * clears them again on unbind. bind looks each id up with findRequiredView, which fails naming the
 * quoted field if the inflated row lacks that id. It then casts every view except chatLayout to
 * the field's declared type. unbind nulls the same seven fields. ButterKnife.bind in the
 * ViewHolder constructor leads here, so the msg_list_item layout must contain all seven ids.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class ConversationAdapter$ViewHolder$$ViewBinder<T extends ConversationAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.chatLayout, "field 'chatLayout'");
    // chatLayout is declared as a plain View, so it is stored without a cast.
    target.chatLayout = view;
    view = finder.findRequiredView(source, R.id.chatIv, "field 'chatIv'");
    target.chatIv = finder.castView(view, R.id.chatIv, "field 'chatIv'");
    view = finder.findRequiredView(source, R.id.chatNameTv, "field 'chatNameTv'");
    target.chatNameTv = finder.castView(view, R.id.chatNameTv, "field 'chatNameTv'");
    view = finder.findRequiredView(source, R.id.chatInfoTv, "field 'chatInfoTv'");
    target.chatInfoTv = finder.castView(view, R.id.chatInfoTv, "field 'chatInfoTv'");
    view = finder.findRequiredView(source, R.id.chatMsgTv, "field 'chatMsgTv'");
    target.chatMsgTv = finder.castView(view, R.id.chatMsgTv, "field 'chatMsgTv'");
    view = finder.findRequiredView(source, R.id.chatDateTv, "field 'chatDateTv'");
    target.chatDateTv = finder.castView(view, R.id.chatDateTv, "field 'chatDateTv'");
    view = finder.findRequiredView(source, R.id.chatCountIv, "field 'chatCountIv'");
    target.chatCountIv = finder.castView(view, R.id.chatCountIv, "field 'chatCountIv'");
  }

  @Override public void unbind(T target) {
    target.chatLayout = null;
    target.chatIv = null;
    target.chatNameTv = null;
    target.chatInfoTv = null;
    target.chatMsgTv = null;
    target.chatDateTv = null;
    target.chatCountIv = null;
  }
}

/*
 * Binds the six row views of MessageAdapter.ViewHolder by resource id and nulls them on unbind; it
 * runs when ButterKnife.bind is called in the holder's constructor.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;

public class MessageAdapter$ViewHolder$$ViewBinder<T extends MessageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each field is found with findRequiredView, which fails with the quoted field name if the id is
   * absent. castView then gives the view the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.userChatDateTv, "field 'userChatDateTv'");
    target.userChatDateTv = finder.castView(view, R.id.userChatDateTv, "field 'userChatDateTv'");
    view = finder.findRequiredView(source, R.id.userIconIv, "field 'userIconIv'");
    target.userIconIv = finder.castView(view, R.id.userIconIv, "field 'userIconIv'");
    view = finder.findRequiredView(source, R.id.userNameTv, "field 'userNameTv'");
    target.userNameTv = finder.castView(view, R.id.userNameTv, "field 'userNameTv'");
    view = finder.findRequiredView(source, R.id.userChatTv, "field 'userChatTv'");
    target.userChatTv = finder.castView(view, R.id.userChatTv, "field 'userChatTv'");
    view = finder.findRequiredView(source, R.id.userChatIv, "field 'userChatIv'");
    target.userChatIv = finder.castView(view, R.id.userChatIv, "field 'userChatIv'");
    view = finder.findRequiredView(source, R.id.userChatLayout, "field 'userChatLayout'");
    // userChatLayout is declared as a plain View, so the found view is stored without a cast.
    target.userChatLayout = view;
  }

  /**
   * Nulls every bound field so the holder no longer refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.userChatDateTv = null;
    target.userIconIv = null;
    target.userNameTv = null;
    target.userChatTv = null;
    target.userChatIv = null;
    target.userChatLayout = null;
  }
}

/*
 * Fills a RecyclerView with chat messages, drawing each row as in the ListView adapter but with
 * recycled holders. getItemViewType picks the sent or received layout, onCreateViewHolder inflates
 * it once per holder, and onBindViewHolder fills the avatar, name, date header and body for a
 * position. Each bound holder's root view is tagged with its message, and the profile callbacks
 * check that tag before writing. This way, replies that arrive after the holder has moved to
 * another message are dropped.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWMessage;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class MessageRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "MessageAdapter";
    /**
     * Values returned by getItemViewType and tested when creating and binding holders.
     */
    private static final int TYPE_MINE = 1;
    private static final int TYPE_OTHER = 2;

    private Context context;
    private List<YWMessage> vData;
    /**
     * One id list reused by every profile request; it is cleared and refilled on each bind of
     * another author's message.
     */
    private List<String> uids;
    private IYWContactService contactService;

    /**
     * Constants.imCore must be initialised first, because the contact service is read from it. The
     * list is stored by reference.
     */
    public MessageRecycleAdapter(Context context, List<YWMessage> data) {
        this.context = context;
        this.vData = data;
        uids = new ArrayList<>();
        contactService = Constants.imCore.getContactService();
    }

    /**
     * Only swaps the list reference and notifies nothing, so the RecyclerView shows old rows until
     * a notify call is made.
     */
    public void setData(List<YWMessage> data) {
        this.vData = data;
    }

    /**
     * Read on each bind; changing it does not rebind rows already on screen.
     */
    private boolean showName;

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    /**
     * TYPE_MINE applies only if the author's user id (after the 8-character prefix) is
     * Constants.userId and the conversation id differs from the author id. Otherwise the type is
     * TYPE_OTHER.
     */
    @Override
    public int getItemViewType(int position) {
        YWMessage bean = vData.get(position);
        return bean.getAuthorId().substring(8).equals(Constants.userId) && !bean.getConversationId().equals(bean.getAuthorId()) ? TYPE_MINE : TYPE_OTHER;
    }

    /**
     * Inflating with the parent but attachToRoot false gives the row the parent's layout params
     * and leaves attaching to the RecyclerView.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_MINE ? new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_chat_send_item, parent, false))
                : new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.msg_chat_rcv_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder h, int position) {
        // Author ids shorter than eight characters make substring(8) throw, here and in
        // getItemViewType.
        final YWMessage bean = vData.get(position);
        DialogUtils.showLog(TAG, "toString:" + bean.toString());
        final ViewHolder holder = (ViewHolder) h;
        // The tag records which message object the holder now shows. E.g. a holder bound to
        // message A and rebound to B before A's profile arrives is tagged B, so A's reply fails
        // the reference check and is skipped.
        holder.itemView.setTag(bean);
        // Calling getItemViewType keeps this branch consistent with the layout the holder was
        // created with.
        if (getItemViewType(position) == TYPE_MINE) {// 是登录用户的消息返回true（属于发送方）
            // Own avatar, in order: the child record's head image, else the non-empty stored
            // "head" preference, else the default photo.
            if (LoginBean.getChildBean() != null)
                ImageLoaderUtil.getInstance().loadCornerImg(LoginBean.getChildBean().getTrueHead(), holder.userIconIv, R.drawable.hp_default_photo, 2);
            else if (!MyShared.getInstance(context).getString("head", "").equals(""))
                ImageLoaderUtil.getInstance().loadCornerImg(MyShared.getInstance(context).getString("head", ""), holder.userIconIv, R.drawable.hp_default_photo, 2);
            else
                holder.userIconIv.setImageResource(R.drawable.hp_default_photo);
            // Without a child record the name view is left untouched here.
            if (LoginBean.getChildBean() != null)
                holder.userNameTv.setText(LoginBean.getChildBean().getName());
        } else {
            DialogUtils.showLog(TAG, "userid1:" + bean.getAuthorId().substring(8));
            DialogUtils.showLog(TAG, "userid2:" + bean.getAuthorUserId());
            uids.clear();
            // the author id carries an 8-character prefix before the user id
            uids.add(bean.getAuthorId().substring(8));
            // Results are posted with runOnUiThread, which needs the context to be an Activity.
            // The views are written only if the holder is still bound to this message.
            contactService.fetchUserProfiles(uids, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // result[0] is treated as the profile list and only its first entry is read;
                    // an empty list throws.
                    List<YWProfileInfo> profileList = (List<YWProfileInfo>) result[0];
                    final YWProfileInfo info = profileList.get(0);
                    DialogUtils.showLog(TAG, "fetchUserProfiles onSuccess userId:" + info.userId + ",nick:" + info.nick + ",extra:" + info.extra + ",email:" + info.email + ",mobile:" + info.mobile + ",icon:" + info.icon);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.itemView.getTag() != bean)
                                return;
                            holder.userNameTv.setText(info.nick);
                            String iconStr = info.icon;
                            // An empty or null icon updates only the nick.
                            if (!TextUtils.isEmpty(iconStr)) {
                                if (!iconStr.startsWith("http://") && !iconStr.startsWith("https://"))
                                    iconStr = Constants.HEAD_PREFIX + iconStr;
                                ImageLoader.getInstance().displayImage(iconStr, holder.userIconIv, Constants.user_options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // The loaded bitmap is replaced by the result of
                                        // PictureUtils.getRoundedCornerBitmap.
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                                        // A failed load shows the decoded default photo after the
                                        // same getRoundedCornerBitmap call.
                                        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hp_default_photo);
                                        ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(bitmap));
                                    }
                                });
                            }
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {

                }

                // On lookup failure, after the same tag check, the row shows the default photo and
                // the author user name stored in the message.
                @Override
                public void onError(int code, String info) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (holder.itemView.getTag() != bean)
                                return;
                            holder.userIconIv.setImageResource(R.drawable.hp_default_photo);
                            holder.userNameTv.setText(bean.getAuthorUserName());
                        }
                    });
                }
            });
        }
        // A nick written later by a callback stays hidden when showName is false.
        holder.userNameTv.setVisibility(showName ? View.VISIBLE : View.GONE);
        // The header appears on the first row and wherever the formatted time differs from the
        // previous message's; adjacent messages that format alike share the first one's header.
        if (position > 0 && Utils.getTimeStr(Long.valueOf(bean.getTime())).equals(Utils.getTimeStr(Long.valueOf(vData.get(position - 1).getTime())))) {
            holder.userChatDateTv.setVisibility(View.GONE);
        } else {
            holder.userChatDateTv.setText(Utils.getTimeStr(Long.valueOf(bean.getTime())));
            holder.userChatDateTv.setVisibility(View.VISIBLE);
        }
        // a recycled holder may still have the bubble hidden from a hint message
        holder.userChatLayout.setVisibility(View.VISIBLE);
        // Sub-type 1 loads the content as an image URI, with 5 dp padding on every side.
        if (1 == bean.getSubType()) {
            holder.userChatTv.setVisibility(View.GONE);
            holder.userChatIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getContent(), holder.userChatIv, Constants.options);
            holder.userChatLayout.setPadding(Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5));
        } else {
            // Each branch sets both body views' visibility, so a recycled holder shows no image or
            // text left from its last message.
            holder.userChatIv.setVisibility(View.GONE);
            holder.userChatTv.setVisibility(View.VISIBLE);
            if (bean.getSubType() == 0) {
                // Null text becomes an empty string before emotion formatting.
                if (bean.getContent() == null)
                    holder.userChatTv.setText(Utils.getEmotionContent(context, holder.userChatTv, ""));
                else
                    holder.userChatTv.setText(Utils.getEmotionContent(context, holder.userChatTv, bean.getContent()));
            } else if (-1 == bean.getSubType()) {
                // Sub-type -1 hides the bubble and shows the content in the date view; the reset
                // before this block makes the bubble visible again on the next bind.
                holder.userChatLayout.setVisibility(View.GONE);
                holder.userChatDateTv.setText(bean.getContent());
                holder.userChatDateTv.setVisibility(View.VISIBLE);
            } else {
                // Unknown sub-types show the msg_not_support string.
                holder.userChatTv.setText(R.string.msg_not_support);
            }
            // Non-image rows, including -1 hints, get 10 dp horizontal and 5 dp vertical padding.
            holder.userChatLayout.setPadding(Utils.dip2px(context, 10), Utils.dip2px(context, 5), Utils.dip2px(context, 10), Utils.dip2px(context, 5));
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so they follow list order rather than naming a message.
        return position;
    }

    @Override
    public int getItemCount() {
        return vData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.userChatDateTv)
        TextView userChatDateTv;
        @Bind(R.id.userIconIv)
        ImageView userIconIv;
        @Bind(R.id.userNameTv)
        TextView userNameTv;
        @Bind(R.id.userChatTv)
        TextView userChatTv;
        @Bind(R.id.userChatIv)
        ImageView userChatIv;
        @Bind(R.id.userChatLayout)
        View userChatLayout;

        ViewHolder(View view) {
            // super(view) sets itemView, which the tag checks use; ButterKnife.bind then fills the
            // six fields and fails if an id is absent.
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

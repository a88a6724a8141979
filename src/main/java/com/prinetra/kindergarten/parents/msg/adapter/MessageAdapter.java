/*
 * Fills a ListView with chat messages. Each YWMessage becomes a sent or received bubble showing an
 * avatar, a name, an optional date header and a body. For the logged-in user's messages, the
 * avatar and name come from local login data. For others, the IM contact service is asked for the
 * author's profile, and the answer is written back on the UI thread. All rows share the message
 * list, the showName flag and one reusable uid list, and each row reads the previous message to
 * decide on its date header.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class MessageAdapter extends BaseAdapter {
    private static final String TAG = "MessageAdapter";

    private Context context;
    private List<YWMessage> vData;
    /**
     * Single-entry id list reused by every profile lookup; getView clears and refills it before
     * each fetch.
     */
    private List<String> uids;
    private IYWContactService contactService;

    /**
     * Constants.imCore must already be initialised, because the contact service is read from it
     * here. The data list is kept by reference.
     */
    public MessageAdapter(Context context, List<YWMessage> data) {
        this.context = context;
        this.vData = data;
        uids = new ArrayList<>();
        contactService = Constants.imCore.getContactService();
    }

    /**
     * Swaps the list and calls notifyDataSetChanged so the ListView redraws with the new messages.
     */
    public void setData(List<YWMessage> data) {
        this.vData = data;
        notifyDataSetChanged();
    }

    /**
     * Read on every getView call. setShowName triggers no redraw, so a change shows only as rows
     * are next built.
     */
    private boolean showName;

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public int getCount() {
        return vData.size();
    }

    public Object getItem(int position) {
        return vData.get(position);
    }

    /**
     * The position doubles as the id, so ids follow list order rather than naming a message.
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * convertView is not reused: every call inflates a new row with no parent and binds a new
     * holder, so no state carries over between rows. Author ids must be at least eight characters
     * long, or substring(8) throws.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        final YWMessage bean = vData.get(position);
        DialogUtils.showLog(TAG, "toString:" + bean.toString());
        View view;
        // A message is "mine" only if the author's user id (after the 8-character prefix) is
        // Constants.userId and the conversation id differs from the author id. If the two ids are
        // equal, the message is drawn as received.
        if (bean.getAuthorId().substring(8).equals(Constants.userId) && !bean.getConversationId().equals(bean.getAuthorId()))
            view = LayoutInflater.from(context).inflate(R.layout.msg_chat_send_item, null);
        else
            view = LayoutInflater.from(context).inflate(R.layout.msg_chat_rcv_item, null);
        final ViewHolder holder = new ViewHolder(view);
        if (bean.getAuthorId().substring(8).equals(Constants.userId) && !bean.getConversationId().equals(bean.getAuthorId())) {// 是登录用户的消息返回true（属于发送方）
            // Own avatar, in order: the child record's head image if one is logged in, else the
            // stored "head" preference if non-empty, else the default photo.
            if (LoginBean.getChildBean() != null)
                ImageLoaderUtil.getInstance().loadCornerImg(LoginBean.getChildBean().getTrueHead(), holder.userIconIv, R.drawable.hp_default_photo, 2);
            else if (!MyShared.getInstance(context).getString("head", "").equals(""))
                ImageLoaderUtil.getInstance().loadCornerImg(MyShared.getInstance(context).getString("head", ""), holder.userIconIv, R.drawable.hp_default_photo, 2);
            else
                holder.userIconIv.setImageResource(R.drawable.hp_default_photo);
            // Without a child record the name view keeps whatever text the layout gives it.
            if (LoginBean.getChildBean() != null)
                holder.userNameTv.setText(LoginBean.getChildBean().getName());
        } else {
            DialogUtils.showLog(TAG, "userid1:" + bean.getAuthorId().substring(8));
            DialogUtils.showLog(TAG, "userid2:" + bean.getAuthorUserId());
            // Clearing first limits the request to this row's single author.
            uids.clear();
            // the author id carries an 8-character prefix before the user id
            uids.add(bean.getAuthorId().substring(8));
            // The row was inflated in this call, so the callbacks below only ever write to this
            // row's own views, however late they arrive.
            contactService.fetchUserProfiles(uids, new IWxCallback() {
                @Override
                public void onSuccess(Object... result) {
                    // result[0] is taken as the profile list and only its first entry is used; an
                    // empty list throws here.
                    List<YWProfileInfo> profileList = (List<YWProfileInfo>) result[0];
                    final YWProfileInfo info = profileList.get(0);
                    DialogUtils.showLog(TAG, "fetchUserProfiles onSuccess userId:" + info.userId + ",nick:" + info.nick + ",extra:" + info.extra + ",email:" + info.email + ",mobile:" + info.mobile + ",icon:" + info.icon);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.userNameTv.setText(info.nick);
                            // An empty or null icon sets only the nick and leaves the avatar as
                            // the layout drew it.
                            String iconStr = info.icon;
                            if (!TextUtils.isEmpty(iconStr)) {
                                if (!iconStr.startsWith("http://") && !iconStr.startsWith("https://"))
                                    iconStr = Constants.HEAD_PREFIX + iconStr;
                                ImageLoader.getInstance().displayImage(iconStr, holder.userIconIv, Constants.user_options, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        // The loaded bitmap replaces the one the loader set, after
                                        // passing through PictureUtils.getRoundedCornerBitmap.
                                        super.onLoadingComplete(imageUri, view, loadedImage);
                                        ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                                    }

                                    @Override
                                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                        super.onLoadingFailed(imageUri, view, failReason);
                                        DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                                        // On failure the default photo is decoded and passed
                                        // through the same getRoundedCornerBitmap call, so the
                                        // avatar still ends with a processed image.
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

                // A failed lookup falls back to the default photo and the author user name carried
                // in the message itself.
                @Override
                public void onError(int code, String info) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            holder.userIconIv.setImageResource(R.drawable.hp_default_photo);
                            holder.userNameTv.setText(bean.getAuthorUserName());
                        }
                    });
                }
            });
        }
        // Applies to sent and received rows alike; a nick written later by the callback stays
        // hidden when showName is false.
        holder.userNameTv.setVisibility(showName ? View.VISIBLE : View.GONE);
        // The header shows on the first row and wherever the formatted time differs from the
        // previous message's. E.g. if two adjacent messages format to the same string, only the
        // first gets a header.
        if (position > 0 && Utils.getTimeStr(Long.valueOf(bean.getTime())).equals(Utils.getTimeStr(Long.valueOf(vData.get(position - 1).getTime())))) {
            holder.userChatDateTv.setVisibility(View.GONE);
        } else {
            holder.userChatDateTv.setText(Utils.getTimeStr(Long.valueOf(bean.getTime())));
            holder.userChatDateTv.setVisibility(View.VISIBLE);
        }
        // Sub-type 1 is an image: the content is used as the image URI, and the bubble gets 5 dp
        // padding on every side.
        if (1 == bean.getSubType()) {
            holder.userChatTv.setVisibility(View.GONE);
            holder.userChatIv.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(bean.getContent(), holder.userChatIv, Constants.options);
            holder.userChatLayout.setPadding(Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5), Utils.dip2px(context, 5));
        } else {
            holder.userChatIv.setVisibility(View.GONE);
            holder.userChatTv.setVisibility(View.VISIBLE);
            if (bean.getSubType() == 0) {
                // Null text is formatted as an empty string, so getEmotionContent always receives
                // a string.
                if (bean.getContent() == null)
                    holder.userChatTv.setText(Utils.getEmotionContent(context, holder.userChatTv, ""));
                else
                    holder.userChatTv.setText(Utils.getEmotionContent(context, holder.userChatTv, bean.getContent()));
            } else if (-1 == bean.getSubType()) {
                // Sub-type -1 hides the bubble and shows the content in the date view, overriding
                // the header choice made above.
                holder.userChatLayout.setVisibility(View.GONE);
                holder.userChatDateTv.setText(bean.getContent());
                holder.userChatDateTv.setVisibility(View.VISIBLE);
            } else {
                // Any other sub-type shows the msg_not_support string.
                holder.userChatTv.setText(R.string.msg_not_support);
            }
            // Every non-image row, including hidden -1 bubbles, gets 10 dp horizontal and 5 dp
            // vertical padding.
            holder.userChatLayout.setPadding(Utils.dip2px(context, 10), Utils.dip2px(context, 5), Utils.dip2px(context, 10), Utils.dip2px(context, 5));
        }
        return view;
    }

    static class ViewHolder {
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

        /**
         * Fields are filled through MessageAdapter$ViewHolder$$ViewBinder; a layout lacking any of
         * the six ids fails here.
         */
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Feeds a RecyclerView with either one-to-one or group IM conversations, switched by isGroup. The
 * constructor and setData split the conversation list into vP2P and vTribe, and getItemCount and
 * onBindViewHolder read only the list for the current mode. For a one-to-one row, binding asks the
 * contact service for the peer's profile. The reply is handled on the UI thread and is applied
 * only if the holder still shows the same conversation, which is tracked in boundId. Nicknames
 * gathered this way are kept in nameMap for callers, and each row reports taps and long presses
 * through the listeners held when its holder was made.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.mobileim.YWAPI;
import com.alibaba.mobileim.channel.cloud.contact.YWProfileInfo;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.alibaba.mobileim.lib.presenter.conversation.TribeConversation;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.listener.MyItemLongClickListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ViewHolder> {
    private static final String TAG = "ConversationAdapter";
    private Context context;
    /**
     * Full list as last given; binding reads only the two split lists below.
     */
    private List<YWConversation> vData;

    private IYWContactService contactService;

    /**
     * Reused for every profile request: it is cleared and refilled with one user id on each
     * one-to-one bind.
     */
    private List<String> uids;
    /**
     * Maps a peer's user id to the nickname from their profile. It fills as replies arrive, is not
     * cleared by this class, and is handed out live by getNameMap.
     */
    private Map<String, String> nameMap;
    /**
     * Holds the same conversations as vData, split by type; a conversation of any other type is in
     * neither list and is never shown.
     */
    private List<P2PConversation> vP2P;
    private List<TribeConversation> vTribe;

    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;

    /**
     * vData must not be null here, unlike in setData. If the shared IM core is missing, it is
     * created for Constants.userId before its contact service is taken.
     */
    public ConversationAdapter(Context context, List<YWConversation> vData) {
        this.context = context;
        this.vData = vData;
        if (Constants.imCore == null) {
            Constants.imCore = YWAPI.createIMCore(Constants.userId, "YOUR_APP_KEY");
        }
        contactService = Constants.imCore.getContactService();
        vP2P = new ArrayList<>();
        vTribe = new ArrayList<>();
        uids = new ArrayList<>();
        nameMap = new HashMap<>();

        for (YWConversation conversation : vData) {
            if (conversation.getConversationType() == YWConversationType.P2P) {
                vP2P.add((P2PConversation) conversation);
            } else if (conversation.getConversationType() == YWConversationType.Tribe) {
                vTribe.add((TribeConversation) conversation);
            }
        }
    }

    /**
     * Returns the live map, so entries keep arriving after the call as profile replies come in.
     */
    public Map<String, String> getNameMap() {
        return nameMap;
    }

    /**
     * Returns the current list itself; setData swaps in a new list, so a reference taken earlier
     * stops tracking the adapter.
     */
    public List<P2PConversation> getP2P() {
        return vP2P;
    }

    public List<TribeConversation> getTribe() {
        return vTribe;
    }

    /**
     * Rebuilds both split lists from scratch and redraws. A null list leaves both empty, so the
     * adapter shows no rows, and nameMap keeps its entries.
     */
    public void setData(List<YWConversation> Data) {
        this.vData = Data;
        vP2P = new ArrayList<>();
        vTribe = new ArrayList<>();

        if (vData != null) {
            for (YWConversation conversation : vData) {
                if (conversation.getConversationType() == YWConversationType.P2P) {
                    vP2P.add((P2PConversation) conversation);
                } else if (conversation.getConversationType() == YWConversationType.Tribe) {
                    vTribe.add((TribeConversation) conversation);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(MyItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        mItemLongClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.msg_list_item, parent, false);
        // The listeners are captured here, so setting them after holders exist affects only
        // holders made later.
        final ViewHolder holder = new ViewHolder(v, mItemClickListener, mItemLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final YWConversation bean;
        // Group rows need no network call: they get a fixed group icon, the tribe's name and no
        // info line.
        if (isGroup) {
            bean = vTribe.get(position);
            DialogUtils.showLog(TAG, "TribeConversation toString:" + bean.toString());
            holder.chatIv.setImageResource(R.drawable.msg_group_group);
            holder.chatNameTv.setText(((TribeConversation) bean).getConversationName());
            holder.chatInfoTv.setVisibility(View.GONE);
            // Set for group rows too, so a profile reply still pending from this holder's earlier
            // one-to-one row sees a different id and leaves the row alone.
            holder.boundId = bean.getConversationId();
        } else {
            bean = vP2P.get(position);
            // The default photo and a visible info line are reset first, because a reused holder
            // may still carry another row's avatar or a hidden info line until the reply arrives.
            holder.chatIv.setImageResource(R.drawable.hp_default_photo);
            holder.chatInfoTv.setVisibility(View.VISIBLE);

            // the user id follows an 8-character prefix in the conversation id
            DialogUtils.showLog(TAG, "userid:" + bean.getConversationId().substring(8));
            // Exactly one id goes into each request, and the reply is read as a list whose first
            // entry is this peer.
            uids.clear();
            // substring(8) throws if the conversation id is shorter than eight characters.
            uids.add(bean.getConversationId().substring(8));
            // Captured as final so the callbacks can compare its id with holder.boundId when they
            // run later.
            final YWConversation conversation = bean;
            holder.boundId = bean.getConversationId();
            contactService.fetchUserProfiles(uids, new IWxCallback() {
                @Override
                public void onSuccess(Object... objects) {
                    List<YWProfileInfo> infos = (List<YWProfileInfo>) objects[0];
                    final YWProfileInfo info = infos.get(0);
                    DialogUtils.showLog(TAG, "fetchUserProfiles onSuccess userId:" + info.userId + ",nick:" + info.nick
                            + ",extra:" + info.extra + ",email:" + info.email + ",mobile:" + info.mobile + ",icon:" + info.icon);
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Example: the holder showed conversation A and was rebound to B
                            // before A's reply came. boundId is now B's id, so A's nickname is
                            // only cached and B's views are left untouched.
                            if (!conversation.getConversationId().equals(holder.boundId)) {
                                nameMap.put(conversation.getConversationId().substring(8), info.nick);
                                return;
                            }
                            holder.chatNameTv.setText(info.nick);

                            // The profile's extra field is parsed as JSON and its banji string
                            // fills the info line. A missing key or unparsable text empties the
                            // line, so no earlier row's value remains.
                            try {
                                JSONObject object = new JSONObject(info.extra);
                                if(object.has("banji")) {
                                    holder.chatInfoTv.setText(object.getString("banji"));
                                } else {
                                    holder.chatInfoTv.setText("");
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                holder.chatInfoTv.setText("");
                            }

                            nameMap.put(conversation.getConversationId().substring(8), info.nick);

                            String head = info.icon;
                            // An empty icon keeps the default photo set above. A relative path
                            // gets Constants.HEAD_PREFIX in front, e.g. avatar.png becomes
                            // HEAD_PREFIX followed by avatar.png, while full http or https URLs
                            // are used as they are.
                            if (!TextUtils.isEmpty(head)) {
                                if (!head.startsWith("http://") && !head.startsWith("https://")) {
                                    head = Constants.HEAD_PREFIX + head;
                                }
                                ImageLoader.getInstance().displayImage(head,
                                        holder.chatIv, Constants.user_options, new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                // Both outcomes end with a rounded-corner image: the
                                                // loaded bitmap on success, or the decoded default
                                                // photo on failure.
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                super.onLoadingFailed(imageUri, view, failReason);
                                                DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                                                Bitmap target = BitmapFactory.decodeResource(context.getResources(), R.drawable.hp_default_photo);
                                                ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(target));
                                            }
                                        });
                            }
                        }
                    });
                }

                @Override
                public void onError(int i, String s) {
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!conversation.getConversationId().equals(holder.boundId)) {
                                return;
                            }
                            // On a failed profile fetch, the row falls back to the conversation's
                            // own name, again only if the holder was not rebound meanwhile.
                            holder.chatNameTv.setText(((P2PConversation)conversation).getConversationName());
                        }
                    });
                }

                // Progress reports are ignored.
                @Override
                public void onProgress(int i) {

                }
            });
        }

        // The badge text is always set, but the badge is shown only for a positive count;
        // INVISIBLE rather than GONE keeps its space in the layout.
        holder.chatCountIv.setText(String.valueOf(bean.getUnreadCount()));
        if (bean.getUnreadCount() > 0) {
            holder.chatCountIv.setVisibility(View.VISIBLE);
        } else {
            holder.chatCountIv.setVisibility(View.INVISIBLE);
        }
        holder.chatMsgTv.setText(bean.getLatestContent());
        // The latest time arrives in milliseconds and is divided by 1000 with truncation before
        // formatting, e.g. 5999 becomes 5.
        holder.chatDateTv.setText(Utils.getTimeFormatText(Long.valueOf(bean.getLatestTimeInMillisecond()) / 1000));
        // Both branches set a colour because holders are reused. A pinned conversation (isTop)
        // gets green_disabled, and any other gets transparent, which clears a previous pinned
        // row's colour.
        holder.chatLayout.setBackgroundColor(bean.isTop() ? ContextCompat.getColor(context, R.color.green_disabled) : ContextCompat.getColor(context, R.color.transparent));
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it changes whenever rows move.
        return position;
    }


    @Override
    public int getItemCount() {
        // Counts only the list for the current mode.
        return isGroup ? vTribe.size() : vP2P.size();
    }

    private boolean isGroup;

    /**
     * Stores the flag without notifying the RecyclerView, so the caller must refresh after
     * switching, e.g. through setData, or counts and bound rows disagree.
     */
    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    /**
     * Holds one row's views, bound by ButterKnife, and forwards taps on the whole row to the
     * adapter's listeners with the row's layout position.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @Bind(R.id.chatLayout)
        View chatLayout;
        @Bind(R.id.chatIv)
        ImageView chatIv;
        @Bind(R.id.chatNameTv)
        TextView chatNameTv;
        @Bind(R.id.chatInfoTv)
        TextView chatInfoTv;
        @Bind(R.id.chatMsgTv)
        TextView chatMsgTv;
        @Bind(R.id.chatDateTv)
        TextView chatDateTv;
        @Bind(R.id.chatCountIv)
        TextView chatCountIv;

        private MyItemClickListener mListener;
        private MyItemLongClickListener mLongClickListener;
        /**
         * Id of the conversation this holder shows now; the profile callbacks compare against it
         * to drop replies meant for an earlier row.
         */
        String boundId;

        ViewHolder(View view, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
            super(view);
            ButterKnife.bind(this, view);
            mListener = listener;
            mLongClickListener = longClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                mListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returns true even without a listener, so a long press is consumed and no ordinary
            // click follows it.
            return true;
        }
    }
}

/*
 * Binds each comment on an album to the album_comment_item row: the author's avatar, name and
 * duty, the time, emoji-rendered text, a preview of up to two replies with a reply count, and
 * reply and delete buttons. The author comes from userMap when getIsteacher() is "0" and from
 * tUserMap otherwise, so both maps must be set before binding. xid is sent with reply screens and
 * with deletions. Reply taps start other screens for a result under request code 2013. Delete
 * posts to the server through a ProgressExecutor; on success it removes the comment from the list
 * and notifies an AlbumDetailActivity host.
 */
package com.prinetra.kindergarten.parents.album.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.AlbumCommentActivity;
import com.prinetra.kindergarten.parents.album.AlbumDetailActivity;
import com.prinetra.kindergarten.parents.album.AlbumReplyActivity;
import com.prinetra.kindergarten.parents.album.bean.Comment;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.recycler.ListBaseAdapter;
import com.prinetra.kindergarten.parents.view.recycler.SuperViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumCommentAdapter extends ListBaseAdapter<Comment> {
    /**
     * Duty text for every author whose comment has getIsteacher() equal to "0".
     */
    private String usersZw;
    private static final String TAG = "AlbumCommentAdapter";

    private HashMap<String, User> userMap;
    private HashMap<String, User> tUserMap;
    /**
     * Sent as the "xid" extra to reply screens and as the "xid" parameter of the delete request.
     */
    private String xid;

    /**
     * When true, the whole button area is hidden and no reply or delete listeners are attached in
     * this bind.
     */
    private boolean hideBtn;

    public AlbumCommentAdapter(Context context) {
        super(context);
    }

    public void setUserMap(HashMap<String, User> userMap) {
        this.userMap = userMap;
    }

    public void settUserMap(HashMap<String, User> tUserMap) {
        this.tUserMap = tUserMap;
    }

    public void setUsersZw(String usersZw) {
        this.usersZw = usersZw;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public void setHideBtn(boolean hideBtn) {
        this.hideBtn = hideBtn;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_comment_item;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindItemHolder(SuperViewHolder holder, final int position) {
        final ImageView userIv = ((ImageView) holder.getView(R.id.userIv));
        final TextView replyTv = ((TextView) holder.getView(R.id.replyTv));
        final View btnLayout = holder.getView(R.id.btnLayout);

        final TextView deleteTv = ((TextView) holder.getView(R.id.deleteTv));
        final TextView userNameTv = ((TextView) holder.getView(R.id.userNameTv));
        final TextView dutyTv = ((TextView) holder.getView(R.id.dutyTv));
        final TextView timeTv = ((TextView) holder.getView(R.id.timeTv));
        final TextView contentTv = ((TextView) holder.getView(R.id.contentTv));

        final LinearLayout replyLayout = ((LinearLayout) holder.getView(R.id.replyLayout));
        final TextView firstTv = ((TextView) holder.getView(R.id.firstTv));
        final TextView secondTv = ((TextView) holder.getView(R.id.secondTv));
        final TextView relyNumTv = ((TextView) holder.getView(R.id.relyNumTv));

        final Comment bean = mDataList.get(position);

        String url = null;
        String name = null;

        String duty = "";

        // A uid missing from its map leaves url and name null and duty empty, which the checks
        // below turn into the default avatar and blank texts.
        if ("0".equals(bean.getIsteacher())) {// 家长
            if (userMap.containsKey(bean.getUid())) {
                url = userMap.get(bean.getUid()).getHead();
                name = userMap.get(bean.getUid()).getNickname();
                duty = usersZw;
            }
        } else {// 老师
            if (tUserMap.containsKey(bean.getUid())) {
                url = tUserMap.get(bean.getUid()).getHead();
                name = tUserMap.get(bean.getUid()).getNickname();
                duty = tUserMap.get(bean.getUid()).getZhiwei();
            }
        }

        // The comment author's name is saved here because name is reused below for reply authors.
        // The reply button needs the comment author, not the last reply author.
        final String userName = name;

        // An empty url also counts as missing. The url is stored as the view's tag, and the loaded
        // bitmap is applied only while the tag still matches. A load that finishes after the
        // holder was rebound to another comment therefore does not overwrite the newer avatar.
        if (!TextUtils.isEmpty(url)) {
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = Constants.HEAD_PREFIX + url;
            }
            final String iconUrl = url;
            userIv.setTag(iconUrl);
            ImageLoader.getInstance().displayImage(url, userIv, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    if (iconUrl.equals(userIv.getTag())) {
                        userIv.setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                    }
                }
            });
        } else {
            // With no avatar, any pending load on this reused view is cancelled and the tag is
            // cleared, so a late callback cannot match. The unrounded default resource is then
            // shown.
            ImageLoader.getInstance().cancelDisplayTask(userIv);
            userIv.setTag(null);
            userIv.setImageResource(R.drawable.hp_default_photo);
        }

        if (!TextUtils.isEmpty(name)) {
            userNameTv.setText(name);
        } else {
            userNameTv.setText("");
        }
        if (!TextUtils.isEmpty(duty)) {
            dutyTv.setText(duty);
        } else {
            dutyTv.setText("");
        }
        timeTv.setText(Utils.getTimeFormatText(Long.valueOf(bean.getTime())));

        contentTv.setText(Utils.getEmotionContent(mContext, contentTv, bean.getReply()));

        // The row previews at most the first two replies. relyNumTv shows the full count through
        // the reply_num format and opens AlbumReplyActivity with this comment's id and xid.
        List<Comment> replylist = bean.getReplylist();
        if (replylist != null) {
            int size = replylist.size();
            if (size > 0) {
                replyLayout.setVisibility(View.VISIBLE);

                relyNumTv.setText(mContext.getString(R.string.reply_num, size));
                relyNumTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, AlbumReplyActivity.class);
                        intent.putExtra("id", bean.getId());
                        intent.putExtra("xid", xid);

                        ((Activity) mContext).startActivityForResult(intent, 2013);
                    }
                });

                Comment reply = replylist.get(0);
                // name is reset so that an unknown reply author gives an empty prefix. The span
                // colours characters 0 to the name's length, e.g. name "Ann" and reply "hi" give
                // "Ann：hi" with the first 3 characters coloured; an empty name gives a zero-length
                // span.
                name = "";
                if ("0".equals(reply.getIsteacher())) {
                    if (userMap.containsKey(reply.getUid())) {
                        name = userMap.get(reply.getUid()).getNickname();
                    }
                } else {
                    if (tUserMap.containsKey(reply.getUid())) {
                        name = tUserMap.get(reply.getUid()).getNickname();
                    }
                }
                SpannableString spannableString = new SpannableString(name + "：" + reply.getReply());
                spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.tc_3d3d3d)), 0, TextUtils.isEmpty(name) ? 0 : name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                firstTv.setText(spannableString);

                // secondTv is shown only for a second reply and is hidden otherwise, so a reused
                // row does not keep a stale second line.
                if (size > 1) {
                    reply = replylist.get(1);
                    name = "";
                    if ("0".equals(reply.getIsteacher())) {
                        if (userMap.containsKey(reply.getUid())) {
                            name = userMap.get(reply.getUid()).getNickname();
                        }
                    } else {
                        if (tUserMap.containsKey(reply.getUid())) {
                            name = tUserMap.get(reply.getUid()).getNickname();
                        }
                    }
                    SpannableString spannableString1 = new SpannableString(name + "：" + reply.getReply());
                    spannableString1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.tc_3d3d3d)), 0, TextUtils.isEmpty(name) ? 0 : name.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    secondTv.setText(spannableString1);
                    secondTv.setVisibility(View.VISIBLE);
                } else {
                    secondTv.setVisibility(View.GONE);
                }
            } else {
                replyLayout.setVisibility(View.GONE);
            }
        } else {
            replyLayout.setVisibility(View.GONE);
        }

        if (hideBtn) {
            btnLayout.setVisibility(View.GONE);
        } else {
            btnLayout.setVisibility(View.VISIBLE);
            replyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, AlbumCommentActivity.class);
                    intent.putExtra("id", bean.getId());
                    intent.putExtra("xid", xid);
                    intent.putExtra("nickname", userName);

                    // A "0" here is replaced by this comment's own id. For example, a comment with
                    // id "42" and both fields "0" sends "42" for both, while non-zero stored
                    // values pass through unchanged.
                    intent.putExtra("pl_id", "0".equals(bean.getPl_id()) ? bean.getId() : bean.getPl_id());
                    intent.putExtra("pl_id_parent", "0".equals(bean.getPl_id_parent()) ? bean.getId() : bean.getPl_id_parent());

                    ((Activity) mContext).startActivityForResult(intent, 2013);
                }
            });

            // Delete appears only when a child login exists and its uid equals the comment's uid;
            // every other comment hides the button.
            if (LoginBean.getChildBean() != null && bean.getUid().equals(LoginBean.getChildBean().getUid())) {
                deleteTv.setVisibility(View.VISIBLE);

                deleteTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        delete(bean);
                    }
                });
            } else {
                deleteTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * execute posts xid, the comment id, pl_id and pl_id_parent to ALBUM_DEL_COMMENT_URL and
     * parses the response with Gson into an ExeResult, which doResult receives. The toast, list
     * removal and host callback all happen in doResult.
     */
    private void delete(final Comment comment) {
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(mContext) {

            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.ALBUM_DEL_COMMENT_URL;

                Map<String, String> params = new HashMap<>();
                params.put("xid", xid);
                params.put("id", comment.getId());

                params.put("pl_id", comment.getPl_id());
                params.put("pl_id_parent", comment.getPl_id_parent());

                DialogUtils.showLog(TAG, "delplnew url:" + url + ",params:" + params.toString());

                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);

                DialogUtils.showLog(TAG, "delplnew str:" + str);
                Gson gson = new Gson();

                ExeResult bean = gson.fromJson(str, ExeResult.class);

                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                // A null result does nothing. Any non-null result shows the server message, and
                // only code "200" also changes the list.
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());

                    if ("200".equals(bean.getCode())) {
                        // remove(Object) drops the first comment equal to this one. The full
                        // notifyDataSetChanged is used because the positions of later rows shift.
                        mDataList.remove(comment);
                        notifyDataSetChanged();
                        // Only an AlbumDetailActivity host is told about the deletion; other hosts
                        // only see the list change.
                        if (mContext instanceof AlbumDetailActivity) {
                            ((AlbumDetailActivity) mContext).onCommentDeleted();
                        }
                    }
                }
            }
        };
        // Nothing runs until start() is called; the request and its result handling are defined in
        // the executor above.
        pg.start();
    }
}

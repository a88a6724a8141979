/*
 * Binds album notification items (Msg) into recycler rows. Each row shows the sender's avatar and
 * nickname, a relative time, either the comment text or a liked marker, and a preview of the
 * original post. Sender details come from two uid-keyed maps passed in through the setters: one
 * for parents and one for teachers, chosen per item by its teacher flag. Both maps must be set
 * before the first bind, because onBindItemHolder reads them without null checks. Relative image
 * paths are turned into full URLs with a prefix constant, and images load asynchronously through
 * the shared ImageLoader.
 */
package com.prinetra.kindergarten.parents.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.bean.Msg;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.recycler.ListBaseAdapter;
import com.prinetra.kindergarten.parents.view.recycler.SuperViewHolder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.HashMap;

public class AlbumMsgAdapter extends ListBaseAdapter<Msg> {

    private static final String TAG="AlbumMsgAdapter";

    /**
     * Teacher users keyed by uid. Used whenever the item's teacher flag is anything other than
     * "0", including null.
     */
    private HashMap<String, User> tUserMap;
    /**
     * Parent users keyed by uid. Used only when the item's teacher flag equals "0".
     */
    private HashMap<String, User> userMap;

    public AlbumMsgAdapter(Context context) {
        super(context);

    }

    public void settUserMap(HashMap<String, User> tUserMap) {
        this.tUserMap = tUserMap;
    }

    public void setUserMap(HashMap<String, User> userMap) {
        this.userMap = userMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_msg_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImageView userIv = holder.getView(R.id.userIv);
        TextView userNameTv = holder.getView(R.id.userNameTv);
        TextView timeTv = holder.getView(R.id.timeTv);
        TextView contentTv = holder.getView(R.id.contentTv);
        TextView originalContentTv = holder.getView(R.id.originalContentTv);
        final ImageView originalContentIv = holder.getView(R.id.originalContentIv);

        // url and name stay null when the uid is missing from the chosen map, which sends the
        // avatar and the name below into their default branches.
        Msg bean = mDataList.get(position);
        String url = null;
        String name = null;
        // Calling equals on the constant means a null flag counts as not "0", so it falls into the
        // teacher branch without throwing.
        if("0".equals(bean.isTeacher())) {
            //家长
            if(userMap.containsKey(bean.getUid())) {
                url = userMap.get(bean.getUid()).getHead();
                name = userMap.get(bean.getUid()).getNickname();
            }
        }else {
            //老师
            if (tUserMap.containsKey(bean.getUid())) {
                url = tUserMap.get(bean.getUid()).getHead();
                name = tUserMap.get(bean.getUid()).getNickname();
            }
        }

        //用户头像
        if(url!=null){
            // Absolute http or https URLs are kept as they are. Anything else is taken as a
            // relative path, so "a.jpg" becomes HEAD_PREFIX + "a.jpg".
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = Constants.HEAD_PREFIX+url;
            }
            final String iconUrl = url;
            // The tag records which URL this recycled view currently wants. A slower load started
            // for an earlier row can then be recognised in the callback.
            userIv.setTag(iconUrl);
            ImageLoader.getInstance().displayImage(iconUrl, userIv,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Only a bitmap whose URL still matches the tag is rounded and shown. A load
                    // finishing for a row the holder no longer shows is ignored.
                    if(iconUrl.equals(userIv.getTag())){
                        Bitmap bitmap = PictureUtils.getRoundedCornerBitmap(loadedImage);
                        userIv.setImageBitmap(bitmap);
                    }
                }
            });
        }else {
            // Cancelling the pending load and clearing the tag stop an earlier row's avatar from
            // later replacing the default image.
            ImageLoader.getInstance().cancelDisplayTask(userIv);
            userIv.setTag(null);
            userIv.setImageResource(R.drawable.hp_default_photo);
        }

        //用户名
        if(name!=null){
            userNameTv.setText(name);
        }else {
            // Clearing the text stops a recycled row from still showing the previous sender's
            // name.
            userNameTv.setText(null);
        }

        //时间
        timeTv.setText(Utils.getTimeFormatText(Long.valueOf(bean.getTime())));

        //点赞 type: 1 评论 2 喜欢
        if("2".equals(bean.getType())){
            // Type "2" puts the liked icon to the left of the fixed liked label. Any type other
            // than "1" or "2" leaves this view as it was last bound.
            Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.like_pressed);
            contentTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            contentTv.setText(R.string.liked);
        }else if("1".equals(bean.getType())){
            // The icon is removed explicitly because a recycled row may still carry the liked
            // drawable.
            contentTv.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            contentTv.setText(Utils.getEmotionContent(mContext,contentTv,bean.getContent()));
        }

        //原动态图片
        url = bean.getImg();

        DialogUtils.showLog(TAG,"sms original url:"+url);
        //原动态没有图片时显示文字，否则显示图片
        if(TextUtils.isEmpty(url)){
            // A null or empty image path previews the original post as text, built from the same
            // content field used for comments, and hides the image view.
            originalContentTv.setVisibility(View.VISIBLE);
            originalContentTv.setText(Utils.getEmotionContent(mContext, originalContentTv, bean.getContent()));
            originalContentIv.setVisibility(View.GONE);
        }else {
            originalContentTv.setVisibility(View.GONE);
            originalContentIv.setVisibility(View.VISIBLE);
            // Same absolute-or-relative rule as the avatar, but relative paths get PIC_PREFIX
            // instead.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = Constants.PIC_PREFIX+url;
            }

            DialogUtils.showLog(TAG,"sms original url2:"+url);

            ImageLoader.getInstance().displayImage(url,originalContentIv, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // The loaded bitmap is set as delivered, without the rounding applied to
                    // avatars.
                    originalContentIv.setImageBitmap(loadedImage);
                }
            });
        }

    }
}

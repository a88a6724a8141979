/*
 * Binds Comment replies on an album post into recycler rows showing the author's avatar, nickname,
 * relative time and reply text with emotion markup. Authors are looked up in one uid-keyed user
 * map passed in through setUserMap. That map must be set before binding, since it is read
 * unguarded. A uid missing from the map shows the default avatar and an empty name.
 */
package com.prinetra.kindergarten.parents.album.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.bean.Comment;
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

/**
 * 相册相关的回复评论列表adapter
 */

public class AlbumReplyAdapter extends ListBaseAdapter<Comment> {

    private static final String TAG="AlbumCommentAdapter";

    /**
     * Users keyed by uid. Read on every bind, including by the debug log line.
     */
    private HashMap<String, User> userMap;

    public AlbumReplyAdapter(Context context) {
        super(context);
    }

    public void setUserMap(HashMap<String, User> userMap) {
        this.userMap = userMap;
    }

    @Override
    public int getLayoutId() {
        return R.layout.album_reply_item;
    }

    @Override
    public void onBindItemHolder(SuperViewHolder holder, int position) {
        final ImageView userIv = holder.getView(R.id.userIv);
        TextView userNameTv = holder.getView(R.id.userNameTv);
        TextView timeTv = holder.getView(R.id.timeTv);
        TextView contentTv = holder.getView(R.id.contentTv);

        Comment bean = mDataList.get(position);
        DialogUtils.showLog(TAG,"album userMap size:"+userMap.size()+",contains:"+userMap.containsKey(bean.getUid()));
        // Avatar and name are filled only when the uid is found. Otherwise they are cleared.
        if(userMap.size()>0 && userMap.containsKey(bean.getUid())){

            //用户头像
            String url = userMap.get(bean.getUid()).getHead();
            // getHead() is dereferenced directly, so any user found in the map needs a non-null
            // head. Relative paths get HEAD_PREFIX, and absolute http or https URLs are kept as
            // they are.
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                url = Constants.HEAD_PREFIX+url;
            }
            final String iconUrl = url;
            // Tagging the view with its requested URL lets the callback drop a bitmap that arrives
            // after the holder was rebound to another row.
            userIv.setTag(iconUrl);
            ImageLoader.getInstance().displayImage(iconUrl, userIv,new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Rounds and shows the bitmap only while the view still wants this URL.
                    if(iconUrl.equals(userIv.getTag())){
                        Bitmap bitmap = PictureUtils.getRoundedCornerBitmap(loadedImage);
                        userIv.setImageBitmap(bitmap);
                    }
                }
            });

            //用户名
            userNameTv.setText(userMap.get(bean.getUid()).getNickname());
        }else{
            // Cancel and untag first, so a load still running for the previous row cannot
            // overwrite the default avatar.
            ImageLoader.getInstance().cancelDisplayTask(userIv);
            userIv.setTag(null);
            userIv.setImageResource(R.drawable.hp_default_photo);
            // An empty string rather than leaving the text, so a recycled row drops the previous
            // author's name.
            userNameTv.setText("");
        }
        //时间
        timeTv.setText(Utils.getTimeFormatText(Long.valueOf(bean.getTime())));

        //评论内容,emoji
        contentTv.setText(Utils.getEmotionContent(mContext, contentTv,bean.getReply()));


    }
}

/*
 * Lists the comments on a homework item in a RecyclerView, one homework_commit_item row per
 * ChwCommentBean. Each row shows the commenter's name inside the homework_record_comment_1 string,
 * the comment text, and an avatar loaded through ImageLoader. The list is held in mVDatas and can
 * be swapped with setVDatas, after which the caller has to notify the adapter.
 */
package com.prinetra.kindergarten.parents.childHomework.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.hss01248.notifyutil.NotifyUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.childHomework.bean.ChwCommentBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class HwkCommentAdapter extends RecyclerView.Adapter<HwkCommentAdapter.CommentViewHolder> {
    private Context mContext;
    /**
     * May be null, which getItemCount reports as zero rows.
     */
    private ArrayList<ChwCommentBean> mVDatas;
    private static final String TAG = "HwkCommentAdapter";


    public HwkCommentAdapter(Context context, ArrayList<ChwCommentBean> vDatas) {
        mContext = context;
        mVDatas = vDatas;
    }

    public void setVDatas(ArrayList<ChwCommentBean> vDatas) {
        mVDatas = vDatas;
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.homework_commit_item, parent, false);
        CommentViewHolder holder = new CommentViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        if (mVDatas != null) {
            // The commenter's name is the format argument of the homework_record_comment_1 string
            // resource.
            holder.mTvHomeworkCommitName.setText(mContext.getString(R.string.homework_record_comment_1,mVDatas.get(position).getName()));
            holder.mTvHomeworkCommitContent.setText(mVDatas.get(position).getContent());
            String iconUrl = mVDatas.get(position).getHead();
            if (iconUrl != null && !iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")){
                iconUrl = Constants.HEAD_PREFIX + iconUrl;
            }
            // On success the view shows the bitmap returned by
            // PictureUtils.getRoundedCornerBitmap. On failure the listener logs the reason type
            // and falls back to hp_default_photo, decoded with the resources of NotifyUtil.context
            // rather than mContext, so that field must be set before a load fails.
            ImageLoader.getInstance().displayImage(iconUrl, holder.mIvHomeworkCommentHead,
                    Constants.user_options, new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            super.onLoadingFailed(imageUri, view, failReason);
                            DialogUtils.showLog(TAG,"failReason:"+failReason.getType());
                            Bitmap image = BitmapFactory.decodeResource(NotifyUtil.context.getResources(), R.drawable.hp_default_photo);
                            ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(image));
                        }
                    });
        }
    }

    @Override
    public int getItemCount() {
        return mVDatas == null ? 0 : mVDatas.size();
    }


    public static class CommentViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.ivHomeworkCommentHead)
        ImageView mIvHomeworkCommentHead;
        @Bind(R.id.tvHomeworkCommitName)
        TextView mTvHomeworkCommitName;
        @Bind(R.id.tvHomeworkCommitContent)
        TextView mTvHomeworkCommitContent;
        @Bind(R.id.llHomeworkCommentLine)
        LinearLayout mLlHomeworkCommentLine;

        public CommentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}

/*
 * Shows a child's homework list as RecyclerView rows. Each row has the poster's avatar, name,
 * formatted time, title, shortened content, completion and unread markers, and an optional grid of
 * homework pictures. The adapter keeps the given list in vData; onCreateViewHolder inflates
 * homework_home_list_item into a ViewHolder that ButterKnife fills, and onBindViewHolder copies
 * one ListBean into its widgets. Because rows are reused, each bind resets every widget it may
 * have changed for an earlier item. Tapping a picture opens a preview of all the row's pictures
 * through PictureSelector, which needs the context to be an Activity.
 */
package com.prinetra.kindergarten.parents.childHomework.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.adapter.SimpleImageGridAdapter;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkHomeBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.SizeUtils;
import com.prinetra.kindergarten.parents.utils.UiUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 孩子作业适配
 */

public class HwkAdapter extends RecyclerView.Adapter<HwkAdapter.ViewHolder> {

    private static final String TAG = "NoticeAdapter";
    private Context context;
    /**
     * Row data, or null for an empty list; replaced by setData.
     */
    private List<ChildHomeworkHomeBean.ListBean> vData;

    /**
     * context is used for inflation and resources, and on a picture tap it is cast to Activity, so
     * it must be an Activity for previews to open.
     */
    public HwkAdapter(Context context, List<ChildHomeworkHomeBean.ListBean> vData) {
        this.context = context;
        this.vData = vData;
    }

    @Override
    public HwkAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.homework_home_list_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(HwkAdapter.ViewHolder holder, int position) {
        if (vData != null) {
            ChildHomeworkHomeBean.ListBean listBean = vData.get(position);
            String iconUrl = listBean.getHead();
            if (iconUrl != null && !iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")){
                iconUrl = Constants.HEAD_PREFIX + iconUrl;
            }
            DialogUtils.showLog(TAG,"homework iconUrl:"+iconUrl);
            // On success the listener replaces the loaded bitmap with the result of
            // PictureUtils.getRoundedCornerBitmap; on failure it logs the reason type and shows
            // the hp_default_photo drawable passed through the same method.
            ImageLoader.getInstance().displayImage(iconUrl, holder.mUserIv,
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
                            Bitmap image = BitmapFactory.decodeResource(context.getResources(), R.drawable.hp_default_photo);
                            ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(image));
                        }
                    });
            holder.mUserNameTv.setText(listBean.getName());
            // Cleared first so a reused row whose item has no time does not keep the previous
            // item's text. A time that is not a decimal long string makes Long.valueOf throw.
            holder.mTimeTv.setText("");
            if (listBean.getTime() != null) {
                holder.mTimeTv.setText(Utils.getTimeFormatText(Long.valueOf(listBean.getTime())));
            }
            holder.mNoticeTitleTv.setText("");
            if (listBean.getTitle() != null) {
                holder.mNoticeTitleTv.setText(listBean.getTitle());
            }
            // Non-null content is handed with the count 3 to UiUtils.setMaxEcplise; null content
            // leaves the field empty after the reset.
            holder.mNoticeContentTv.setText("");
            if (listBean.getContent() != null) {
                UiUtils.setMaxEcplise(holder.mNoticeContentTv,3,listBean.getContent());
            }
            // wan "1" shows only the completed label, any other non-null value shows only the
            // not-completed label, and null hides both.
            if (listBean.getWan() != null) {
                if (listBean.getWan().equals("1")) {
                    holder.mTvIsComplete.setVisibility(View.VISIBLE);
                    holder.mTvNotComplete.setVisibility(View.GONE);
                } else {
                    holder.mTvIsComplete.setVisibility(View.GONE);
                    holder.mTvNotComplete.setVisibility(View.VISIBLE);
                }
            } else {
                holder.mTvIsComplete.setVisibility(View.GONE);
                holder.mTvNotComplete.setVisibility(View.GONE);
            }
            // The new marker appears only when isread is exactly "0"; any other value or null
            // hides it.
            if (listBean.getIsread() != null) {
                if (listBean.getIsread().equals("0")) {
                    holder.mNewIv.setVisibility(View.VISIBLE);
                } else {
                    holder.mNewIv.setVisibility(View.GONE);
                }
            } else {
                holder.mNewIv.setVisibility(View.GONE);
            }
            //照片显示
            ArrayList<String> pictures = new ArrayList<>();
            // A null or empty picture list hides the grid entirely.
            if (listBean.getHw_imgs() != null && listBean.getHw_imgs().size() > 0) {
                holder.mImgGv.setVisibility(View.VISIBLE);
                final ArrayList<String> finalData = listBean.getHw_imgs();
                final SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(context, finalData);
                // One picture gets a single column and an 80 dp right margin to narrow it. Two or
                // more use three columns with no margin, e.g. five pictures fill two rows of 3 and
                // 2.
                if(finalData.size() ==1){
                     holder.mImgGv.setNumColumns(1);
                     updateGV(holder.mImgGv,true);
                }else {
                    holder.mImgGv.setNumColumns(3);
                    updateGV(holder.mImgGv,false);
                }
                holder.mImgGv.setVisibility(View.VISIBLE);
                holder.mImgGv.setAdapter(imgAdapter);
                holder.mImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // An empty path at the tapped position does nothing. Otherwise every
                        // picture of the row, not just the tapped one, is prefixed with
                        // Constants.PIC_PREFIX, and the preview opens at the tapped index.
                        if (TextUtils.isEmpty(finalData.get(position))) {
                        } else {
                            List<LocalMedia> images = new ArrayList<>();
                            for (String _picture : finalData) {
                                LocalMedia imageBean = new LocalMedia();
                                imageBean.setPath(Constants.PIC_PREFIX + _picture);
                                images.add(imageBean);
                            }
                            PictureSelector.create((Activity) context).externalPicturePreview(position, images);
                        }
                    }
                });
                holder.mImgGv.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                    @Override
                    public boolean onTouchInvalidPosition(int motionEvent) {
                        return false;
                    }
                });
            } else {
                holder.mImgGv.setVisibility(View.GONE);
            }
        }

    }

    /**
     * The margin is set in both branches because a recycled grid may still carry the 80 dp margin
     * from a single-picture row. The cast requires the grid's layout params to be
     * MarginLayoutParams, or a ClassCastException is thrown.
     */
    private void updateGV(GridView imgGv, boolean lessWidth) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams)imgGv.getLayoutParams();
        if(lessWidth){
            params.rightMargin = SizeUtils.dp2px(80);
        }else {
            params.rightMargin = 0;
        }
        imgGv.setLayoutParams(params);
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows.
        return vData == null ? 0 : vData.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter, e.g. with
     * notifyDataSetChanged, before the list shows the new rows.
     */
    public void setData(List<ChildHomeworkHomeBean.ListBean> data) {
        vData = data;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.userIv)
        ImageView mUserIv;
        @Bind(R.id.userNameTv)
        TextView mUserNameTv;
        @Bind(R.id.timeTv)
        TextView mTimeTv;
        @Bind(R.id.userLayout)
        LinearLayout mUserLayout;
        @Bind(R.id.newIv)
        ImageView mNewIv;
        @Bind(R.id.noticeTitleTv)
        TextView mNoticeTitleTv;
        @Bind(R.id.noticeContentTv)
        TextView mNoticeContentTv;
        @Bind(R.id.imgGv)
        MyGridView mImgGv;
        @Bind(R.id.tvIsComplete)
        TextView mTvIsComplete;
        @Bind(R.id.tvNotComplete)
        TextView mTvNotComplete;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}

/*
 * Shows homework records in a RecyclerView, one row for each ListBean in the list.
 * onBindViewHolder fills a row from the bean at its position. The avatar and name come from
 * LoginBean, not from the bean; after them come the time, title, content, an image grid whose
 * cells open a full-screen preview, and a nested comment list. Rows are recycled, so each bind
 * sets the visibility of these views again instead of trusting the layout.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.adapter.SimpleImageGridAdapter;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkCompleteListBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.SizeUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.CanNotScrollRecycleviewLinearManager;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class HwkRecordAdapter extends RecyclerView.Adapter<HwkRecordAdapter.ViewHolder> {
    private static final String TAG = "NoticeAdapter";
    private Context context;
    /**
     * May be null; getItemCount then reports zero rows, so onBindViewHolder is never reached.
     */
    private List<ChildHomeworkCompleteListBean.ListBean> vData;


    /**
     * Holds only the comment adapter made by the latest bind; each row keeps its own through
     * setAdapter, so this field tracks no particular row.
     */
    private HwkCommentAdapter mCommentAdapter;

    /**
     * The list is kept by reference, so later changes the caller makes to it show up after a
     * notify.
     */
    public HwkRecordAdapter(Context context, List<ChildHomeworkCompleteListBean.ListBean> vData) {
        this.context = context;
        this.vData = vData;

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The parent is passed so the root's layout params are resolved, with attachToRoot false
        // because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(context).inflate(R.layout.homework_record_list_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // With no list set, getItemCount reports no rows, so this check is only a guard.
        if (vData != null) {
            final ChildHomeworkCompleteListBean.ListBean listBean = vData.get(position);

            // Every row gets the same avatar and name, those of the logged-in child.
            String iconUrl = LoginBean.getChildHead();
            DialogUtils.showLog(TAG, "homework iconUrl:" + iconUrl);
            // On success the listener swaps in a rounded-corner copy of the loaded bitmap; on
            // failure it rounds the bundled default photo instead.
            ImageLoader.getInstance().displayImage(iconUrl, holder.mUserIv, Constants.user_options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ImageView imageView = (ImageView) view;
                    imageView.setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                    ImageView imageView = (ImageView) view;
                    Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.hp_default_photo);
                    imageView.setImageBitmap(PictureUtils.getRoundedCornerBitmap(bm));
                }

            });
            holder.mUserNameTv.setText(LoginBean.getChildName());
            // Cleared first so a recycled row keeps no stale time. getTime must hold a numeric
            // string, since Long.valueOf throws NumberFormatException on anything else.
            holder.mTimeTv.setText("");
            if (listBean.getTime() != null && !listBean.getTime().equals("")) {
                holder.mTimeTv.setText(Utils.getTimeFormatText(Long.valueOf(listBean.getTime())));
            }
            holder.mNoticeTitleTv.setText(listBean.getTitle());
            if (TextUtils.isEmpty(listBean.getContent())) {
                holder.mNoticeContentTv.setVisibility(View.GONE);
            } else {
                holder.mNoticeContentTv.setVisibility(View.VISIBLE);
                holder.mNoticeContentTv.setText(listBean.getContent());
            }
            holder.mNewIv.setVisibility(View.GONE);
            holder.mTvIsSure.setVisibility(View.GONE);
            // getType must be non-null here, or equals throws. Type "2" shows mTvIsSure and hides
            // the content and the grid, but the image block below sets the grid's visibility again
            // from chw_imgs.
            if (listBean.getType().equals("2")) {
                holder.mNoticeContentTv.setVisibility(View.GONE);
                holder.mImgGv.setVisibility(View.GONE);
                holder.mTvIsSure.setVisibility(View.VISIBLE);
                holder.mTvIsComplete.setVisibility(View.GONE);
                holder.mTvNotComplete.setVisibility(View.GONE);

            }
            // These, like mTvIsSure above, are reset on every bind, whatever the type, so a recycled
            // row never keeps them from an earlier item.
            holder.mTvIsComplete.setVisibility(View.GONE);
            holder.mTvNotComplete.setVisibility(View.GONE);
            holder.rl_is_complete.setVisibility(View.GONE);
            ArrayList<String> data = new ArrayList<String>();
            //处理图片文件夹
            if (listBean.getChw_imgs() != null && listBean.getChw_imgs().size() > 0) {
                holder.mImgGv.setVisibility(View.VISIBLE);
                data = (ArrayList<String>) listBean.getChw_imgs();
                SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(context, data);
                // A single image gets one column and an 80dp right margin. Two or more get three
                // columns at full width, so five images fill two rows of three and two.
                if (data.size() == 1) {
                    holder.mImgGv.setNumColumns(1);
                    updateGV(holder.mImgGv, true);
                } else {
                    holder.mImgGv.setNumColumns(3);
                    updateGV(holder.mImgGv, false);
                }
                holder.mImgGv.setVisibility(View.VISIBLE);
                holder.mImgGv.setAdapter(imgAdapter);
                // Copied to a final local because the click listener captures it, and data is
                // reassigned above.
                final ArrayList<String> finalData = data;
                holder.mImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        // A tap on an empty path opens nothing. Otherwise every path is prefixed
                        // with Constants.PIC_PREFIX and the preview opens at the tapped index, so
                        // list order must match grid order.
                        if (!TextUtils.isEmpty(finalData.get(position))) {
                            List<LocalMedia> localMedias = new ArrayList<LocalMedia>();
                            for (String path : finalData) {
                                LocalMedia localMedia = new LocalMedia();
                                localMedia.setPath(Constants.PIC_PREFIX + path);
                                localMedias.add(localMedia);
                            }
                            // context must be an Activity here, or this cast throws
                            // ClassCastException.
                            PictureSelector.create((Activity) context).externalPicturePreview(position, localMedias);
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

            // A new comment adapter is made on every bind, even for a null or empty list, which
            // the visibility check below then hides. The raw ArrayList cast puts the same type
            // requirement on getChw_comment as on the images.
            mCommentAdapter = new HwkCommentAdapter(context, (ArrayList) listBean.getChw_comment());
            if (listBean.getChw_comment() == null || listBean.getChw_comment().size() == 0) {
                holder.mRvHomeworkComment.setVisibility(View.GONE);
            } else {
                holder.mRvHomeworkComment.setVisibility(View.VISIBLE);
            }
            // Each bind builds a new layout manager with scrolling off, so the nested list does
            // not scroll by itself inside the row.
            CanNotScrollRecycleviewLinearManager canNotScrollRecycleviewLinearManager = new CanNotScrollRecycleviewLinearManager(context);
            canNotScrollRecycleviewLinearManager.setScrollEnabled(false);
            holder.mRvHomeworkComment.setLayoutManager(canNotScrollRecycleviewLinearManager);
            holder.mRvHomeworkComment.setAdapter(mCommentAdapter);
        }
    }

    /**
     * The grid's layout params must be MarginLayoutParams, or the cast throws. false resets the
     * margin to 0, which a recycled row needs after showing a single-image item, and
     * setLayoutParams applies the change.
     */
    private void updateGV(GridView gro, boolean isGridLessWidth) {
        ViewGroup.MarginLayoutParams lay = (ViewGroup.MarginLayoutParams) gro.getLayoutParams();
        if (isGridLessWidth) {
            lay.rightMargin = SizeUtils.dp2px(80);
        } else {
            lay.rightMargin = 0;
        }
        gro.setLayoutParams(lay);
    }

    @Override
    public int getItemCount() {
        return vData == null ? 0 : vData.size();
    }

    /**
     * Only swaps the reference; the caller must notify the adapter afterwards, or the RecyclerView
     * keeps showing and counting the old rows.
     */
    public void setData(List<ChildHomeworkCompleteListBean.ListBean> data) {
        vData = data;
    }

    /**
     * The fields are package-private so the binder in this package can assign and clear them.
     */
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
        @Bind(R.id.tvIsSure)
        TextView mTvIsSure;
        @Bind(R.id.rvHomeworkComment)
        RecyclerView mRvHomeworkComment;
        @Bind(R.id.rl_is_complete)
        RelativeLayout rl_is_complete;


        ViewHolder(View view) {
            super(view);
            // Fills every @Bind field from the row view; onBindViewHolder relies on this having
            // run.
            ButterKnife.bind(this, view);
        }
    }
}

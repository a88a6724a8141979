/*
 * Lists cookbook entries in a RecyclerView, one card per CookbookNew, showing a title, a read-only
 * food text and, when the entry has pictures, a nested GridView backed by a new
 * CookbookImgAdapter. The list stays null until setData is called, and getItemCount reports zero
 * until then. Tapping a grid picture opens PictureSelector's preview over all of the entry's
 * pictures, starting at the tapped one, which requires the Context to be an Activity. MyTextWatche
 * can copy edited text back into the matching entry, and the picker listener opens a gallery that
 * returns its result to the Activity.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.hp.bean.CookbookNew;
import com.prinetra.library.picselector.adapter.CourseImageAdapter;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class CookbookNewAdapter extends RecyclerView.Adapter<CookbookNewAdapter.ViewHolder> {
    private static final String TAG = "CookbookAdapter";
    private Context context;
    /**
     * Null until setData is called; getData returns this same list object.
     */
    private ArrayList<CookbookNew> mData;

    public CookbookNewAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.hp_cookbook_item, parent, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // A null picture list is treated as empty, so the size checks and loops below need no null
        // test.
        List<ImageBean> mImg = mData.get(position).getImg();
        if (mImg == null) {
            mImg = new ArrayList<>();
        }
        if (mImg.size() > 0) {
            // With pictures, the text block is hidden when there is no food text; without pictures
            // it always shows, even when empty.
            holder.contentLayout.setVisibility(TextUtils.isEmpty(mData.get(position).getType_food()) ? View.GONE : View.VISIBLE);
            holder.imgLayout.setVisibility(View.VISIBLE);
            // A fresh grid adapter on every bind keeps a recycled card from showing the previous
            // entry's pictures.
            CookbookImgAdapter imgAdapter = new CookbookImgAdapter(context, mImg);
            imgAdapter.setDeleteMode(false);
            holder.imgGv.setAdapter(imgAdapter);
        } else {
            holder.contentLayout.setVisibility(View.VISIBLE);
            holder.imgLayout.setVisibility(View.GONE);
        }
        CookbookNew cookbookNew = mData.get(position);
        holder.titleTv.setText(cookbookNew.getType_name());
        holder.contentTv.setText(cookbookNew.getType_food());
        MyTextWatche watcher = new MyTextWatche(holder);
        // Captured by the click handler below, it takes the picture paths for this binding in grid
        // order, so grid indexes map directly onto it.
        final ArrayList<String> data = new ArrayList<>();
        for (int i = 0; i < mImg.size(); i++) {
            data.add(mImg.get(i).getImg_str());
        }
        holder.imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Here position is the tapped grid cell, not the card. A blank path ignores the
                // tap; otherwise every path, blank ones included, gets the picture prefix, e.g.
                // tapping the second of three pictures previews a three-item list opened at index
                // 1.
                if (!TextUtils.isEmpty(data.get(position))) {
                    List<LocalMedia> localMedias = new ArrayList<>();
                    for (String path : data) {
                        LocalMedia localMedia = new LocalMedia();
                        localMedia.setPath(Constants.PIC_PREFIX + path);
                        localMedias.add(localMedia);
                    }
                    PictureSelector.create((Activity) context).externalPicturePreview(position, localMedias);
                }
            }
        });
        holder.titleTv.setVisibility(View.VISIBLE);
        holder.titleTv.setText(cookbookNew.getType_name());
        // Disabling the field makes the food text display-only in this list.
        holder.contentTv.setEnabled(false);
        holder.contentTv.removeTextChangedListener(watcher);

    }

    @Override
    public int getItemCount() {
        return mData == null ? 0 : mData.size();
    }

    /**
     * When the held list has items, its contents are replaced in place, so earlier getData callers
     * see the new entries; otherwise the caller's list is adopted by reference. Neither path
     * notifies the RecyclerView, and a null argument fails when the held list is non-empty.
     */
    public void setData(ArrayList<CookbookNew> data) {
        if (EmptyUtils.isNotEmpty(mData)) {
            this.mData.clear();
            this.mData.addAll(data);
        } else {
            this.mData = data;
        }

    }

    public ArrayList<CookbookNew> getData() {
        return mData;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.contentTv)
        EditText contentTv;
        @Bind(R.id.typeIv)
        ImageView typeIv;
        @Bind(R.id.titleTv)
        TextView titleTv;
        @Bind(R.id.contentLayout)
        RelativeLayout contentLayout;
        @Bind(R.id.imgGv)
        GridView imgGv;
        @Bind(R.id.imgLayout)
        LinearLayout imgLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Writes edited text back into the entry at the holder's current adapter position; empty text
     * is skipped, so clearing the field leaves the previous value in the entry.
     */
    class MyTextWatche implements TextWatcher {
        private ViewHolder mHolder;

        public MyTextWatche(ViewHolder holder) {
            this.mHolder = holder;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int adapterPosition = mHolder.getAdapterPosition();
            if (EmptyUtils.isNotEmpty(s)) {
                mData.get(adapterPosition).setType_food(s.toString());
            }
        }
    }

    /**
     * Opens the image gallery to pick one to nine pictures, with the camera, compression and
     * cropping options set below; the selection comes back to the Activity under
     * PictureConfig.CHOOSE_REQUEST.
     */
    private CourseImageAdapter.onAddPicClickListener onAddPicClickListener = new CourseImageAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create((Activity) context)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_theme_style)//主题样式
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频
                    .enablePreviewAudio(false) // 是否可播放音频
                    .compressGrade(Luban.THIRD_GEAR)// luban压缩档次
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .compress(true)// 是否压缩
                    .compressMode(PictureConfig.SYSTEM_COMPRESS_MODE)//系统自带 or 鲁班压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(0, 0)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否隐藏uCrop工具栏 true or false
                    .isGif(true)// 是否显示gif图片 true or false
                    .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                    .circleDimmedLayer(false)// 是否圆形裁剪 true or false
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                    .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                    .forResult(PictureConfig.CHOOSE_REQUEST);  //结果回调onActivityResult code
        }
    };
}

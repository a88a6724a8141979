/*
 * Builds the grid cells in code as 72dp squares and loads pictures through Universal Image Loader,
 * preferring the compressed file. The host opens its picker from the add cell's callback and
 * appends the results with addLocalMediaList. getNewLocalMedias leaves out the server pictures. A
 * delete mark removes the picture from list and refreshes the whole grid, since a removal can also
 * bring back the add cell.
 */
package com.prinetra.library.picselector.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the pictures chosen for a post: one cell per picture with a delete mark, then an "add"
 * cell while fewer than selectMax are chosen. A picture is either new (picked here) or one that
 * the server already holds (PicHandle.img set); removing a server picture records its name in
 * getDelImgs().
 */
public class NoticeImageAdapter extends RecyclerView.Adapter<NoticeImageAdapter.ViewHolder> {

    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    /**
     * Backing list of pictures. The add cell is not in it and, when shown, sits at index
     * list.size().
     */
    private List<PicHandle> list = new ArrayList<>();
    /**
     * Grows with each deleted server picture and is not cleared anywhere in this class, so it
     * holds every such removal since the adapter was made.
     */
    private List<String> delImgs = new ArrayList<>();
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /**
     * A chosen picture: its media, and the server's name for it (null for a new one).
     */
    public static class PicHandle {
        private LocalMedia localMedia;
        private String img;

        public PicHandle(LocalMedia localMedia, String img) {
            this.localMedia = localMedia;
            this.img = img;
        }

        public LocalMedia getLocalMedia() {
            return localMedia;
        }
    }

    public NoticeImageAdapter(onAddPicClickListener mOnAddPicClickListener) {
        this.mOnAddPicClickListener = mOnAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    public List<PicHandle> getList() {
        return list;
    }

    /**
     * Replaces the list without notifying the grid or touching delImgs, so the caller must refresh
     * the grid.
     */
    public void setList(List<PicHandle> list) {
        this.list = list;
    }

    /**
     * Every chosen picture's media, in grid order.
     */
    public List<LocalMedia> getLocalMedias() {
        List<LocalMedia> medias = new ArrayList<>();
        for (PicHandle handle : list) {
            medias.add(handle.localMedia);
        }
        return medias;
    }

    /**
     * The media of the pictures picked here, not yet on the server.
     */
    public List<LocalMedia> getNewLocalMedias() {
        List<LocalMedia> medias = new ArrayList<>();
        for (PicHandle handle : list) {
            if (handle.img == null) {
                medias.add(handle.localMedia);
            }
        }
        return medias;
    }

    /**
     * Server names of the server pictures removed from the grid.
     */
    public List<String> getDelImgs() {
        return delImgs;
    }

    /**
     * Appended pictures count as new (img null), and the caller must notify the grid.
     */
    public void addLocalMediaList(List<LocalMedia> medias) {
        for (LocalMedia media : medias) {
            list.add(new PicHandle(media, null));
        }
    }

    public void setOnItemClickListener(OnItemClickListener l) {
        this.mItemClickListener = l;
    }

    @Override
    public int getItemCount() {
        // With selectMax 9, four pictures give 5 cells, the fifth being the add cell, and nine
        // pictures give 9 cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position list.size() exists only while the add cell is shown, so this test alone tells
        // the two types apart.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 72dp in pixels: at density 2 the cell is 144 px, and the corner delete mark is a third
        // of that, 48 px.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72, parent.getResources().getDisplayMetrics());
        FrameLayout cell = new FrameLayout(parent.getContext());
        cell.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        ImageView image = new ImageView(parent.getContext());
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setBackgroundColor(Color.parseColor("#DDDDDD"));
        cell.addView(image, new FrameLayout.LayoutParams(size, size));
        TextView mark = new TextView(parent.getContext());
        mark.setGravity(Gravity.CENTER);
        if (viewType == TYPE_ADD) {
            mark.setText("+");
            mark.setTextSize(32);
            mark.setTextColor(Color.parseColor("#666666"));
            cell.addView(mark, new FrameLayout.LayoutParams(size, size));
        } else {
            mark.setText("×");
            mark.setTextColor(Color.WHITE);
            mark.setBackgroundColor(Color.parseColor("#CC3333"));
            int markSize = size / 3;
            cell.addView(mark, new FrameLayout.LayoutParams(markSize, markSize, Gravity.TOP | Gravity.RIGHT));
        }
        return new ViewHolder(cell, image, mark);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This call has no null check, so the constructor must get a listener.
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        LocalMedia media = list.get(position).localMedia;
        // The compressed file is tried first, then the original path.
        String path = media.getCompressPath();
        if (TextUtils.isEmpty(path)) {
            path = media.getPath();
        }
        if (TextUtils.isEmpty(path)) {
            // Clearing the image stops a recycled cell from showing the picture it had before.
            holder.image.setImageDrawable(null);
        } else {
            ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, holder.image);
        }
        holder.mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = holder.getAdapterPosition();
                // The position is read at click time. NO_POSITION, or an index past the list,
                // means the cell no longer shows a picture, so nothing is removed.
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    PicHandle removed = list.remove(index);
                    // Only server pictures are recorded; a new picture is simply dropped.
                    if (removed.img != null) {
                        delImgs.add(removed.img);
                    }
                    // Needs a full refresh because later cells shift and the add cell may return:
                    // removing one of 9 pictures at selectMax 9 leaves 8 pictures plus the add
                    // cell.
                    notifyDataSetChanged();
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView mark;

        ViewHolder(View view, ImageView image, TextView mark) {
            super(view);
            this.image = image;
            this.mark = mark;
        }
    }
}

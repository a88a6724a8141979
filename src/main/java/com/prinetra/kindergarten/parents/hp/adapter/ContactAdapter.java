/*
 * Shows a contact list in a RecyclerView, one row per Contact taken from a caller-supplied Vector
 * that is kept by reference, so edits to that Vector appear once the caller notifies the adapter.
 * onCreateViewHolder inflates a row and hands it the click listeners current at that moment.
 * onBindViewHolder fills the name, a dash-formatted phone, a role label, a letter header and a
 * rounded avatar loaded through ImageLoader. A header is shown only where the letter differs from
 * the row above, so grouping relies on the Vector being ordered by letter.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.listener.MyItemLongClickListener;
import com.prinetra.kindergarten.parents.msg.adapter.IndexAdapter;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.weekCourse.Contact;
import com.prinetra.kindergarten.parents.weekCourse.Indexable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Vector;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ViewHolder> implements IndexAdapter {
    private static final String TAG = "ContactAdapter";
    private Context context;
    private Vector<Contact> vData;
    private MyItemClickListener mItemClickListener;
    private MyItemLongClickListener mItemLongClickListener;
    private boolean isTeacher;

    public ContactAdapter(Context context, Vector<Contact> vData) {
        this.context = context;
        this.vData = vData;
    }

    public void setTeacher(boolean teacher) {
        isTeacher = teacher;
    }

    /**
     * Holders copy this listener when they are created, so set it before the list is first laid
     * out; holders already created keep the earlier value.
     */
    public void setOnItemClickListener(MyItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public void setOnItemLongClickListener(MyItemLongClickListener listener) {
        this.mItemLongClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.hp_contact_item, parent, false);
        ViewHolder holder = new ViewHolder(v, mItemClickListener, mItemLongClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Contact bean = vData.get(position);
        holder.nameTv.setText(bean.getName());
        // Only an 11-character phone is regrouped as 3-4-4, e.g. 12345678901 becomes
        // 123-4567-8901; any other length, null or empty shows an empty field.
        String phone = "";
        if (!TextUtils.isEmpty(bean.getPhone()) && bean.getPhone().length() == 11) {
            String one = bean.getPhone().substring(0, 3);
            String two = bean.getPhone().substring(3, 7);
            String three = bean.getPhone().substring(7, 11);
            phone = one + "-" + two + "-" + three;
        }
        holder.phoneTv.setText(phone);
        holder.sortTv.setText(bean.getSortLetter());
        // A null role falls back to a fixed label; an empty string is shown as it is.
        holder.infoTv.setText(bean.getZhiWei() == null ? "老师" : bean.getZhiWei());
        // Header visibility is set on every path because holders are recycled and may arrive
        // hidden; with letters A, A, B the headers show at positions 0 and 2 only.
        if (position > 0) {
            Contact last = vData.get(position - 1);
            if (bean.getSortLetter().equals(last.getSortLetter())) {
                holder.sortTv.setVisibility(View.GONE);
            } else {
                holder.sortTv.setVisibility(View.VISIBLE);
            }
        } else {
            holder.sortTv.setVisibility(View.VISIBLE);
        }
        if (bean.getHead() != null) {
            // The URL is the head prefix plus the stored head value; success and failure both end
            // in a rounded-corner bitmap, so every avatar has the same shape.
            ImageLoader.getInstance().displayImage(Constants.HEAD_PREFIX + bean.getHead(), holder.photoIv, Constants.user_options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    super.onLoadingFailed(imageUri, view, failReason);
                    DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                    // A failed download falls back to the bundled default photo, rounded the same
                    // way.
                    Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hp_default_photo);
                    ((ImageView) view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(defaultBitmap));
                }
            });
        } else {
            // Cancelling first stops a load still pending from this holder's previous row from
            // replacing the default photo afterwards.
            ImageLoader.getInstance().cancelDisplayTask(holder.photoIv);
            Bitmap defaultBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.hp_default_photo);
            holder.photoIv.setImageBitmap(PictureUtils.getRoundedCornerBitmap(defaultBitmap));
        }
    }

    @Override
    public int getItemCount() {
        return vData.size();
    }

    /**
     * Holds the row views bound by ButterKnife plus the two item listeners captured at
     * construction; the whole row is the click target.
     */
    static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
        @Bind(R.id.nameTv)
        TextView nameTv;
        @Bind(R.id.infoTv)
        TextView infoTv;
        @Bind(R.id.phoneTv)
        TextView phoneTv;
        @Bind(R.id.sortTv)
        TextView sortTv;
        @Bind(R.id.photoIv)
        ImageView photoIv;
        private MyItemClickListener mListener;
        private MyItemLongClickListener mLongClickListener;

        public ViewHolder(View itemView, MyItemClickListener listener, MyItemLongClickListener longClickListener) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.mListener = listener;
            this.mLongClickListener = longClickListener;
            itemView.setOnClickListener(this);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (mListener != null) {
                // The reported index is the row's position in the current layout.
                mListener.onItemClick(v, getLayoutPosition());
            }
        }

        @Override
        public boolean onLongClick(View v) {
            if (mLongClickListener != null) {
                mLongClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returning true consumes the long press, so no ordinary click follows it, even when
            // no long-click listener is set.
            return true;
        }
    }

    @Override
    public Indexable getItem(int position) {
        // Returns the Contact at that position as an Indexable for IndexAdapter callers; an
        // out-of-range position throws, as Vector.get does.
        return vData.get(position);
    }

}

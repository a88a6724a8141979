/*
 * Shows contacts as list rows with name, position text, avatar, check state and a section letter,
 * and passes row taps on to listeners. onCreateViewHolder inflates a row and gives the new holder
 * the listeners set at that moment. onBindViewHolder fills the row from the Contact at that
 * position in the shared Vector. getItem exposes the same Vector for index lookups. A section
 * letter is shown only on the first row of each run of equal letters, so the Vector must be sorted
 * by sort letter for each header to appear once per group.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.listener.MyItemClickListener;
import com.prinetra.kindergarten.parents.listener.MyItemLongClickListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.weekCourse.Contact;
import com.prinetra.kindergarten.parents.weekCourse.Indexable;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Vector;

public class NoticeStudentAdapter extends RecyclerView.Adapter<NoticeStudentAdapter.ViewHolder> implements
        IndexAdapter{

  private Context context;
  /**
   * Held by reference, not copied; binding, item count and getItem all index this same Vector.
   */
  private Vector<Contact> vData;
  /**
   * Records only the check state of the most recently bound row, not a selection across rows.
   */
  private boolean isChecked;
  private static final String TAG = "NoticeStudentAdapter";
  private MyItemClickListener mItemClickListener;
  private MyItemLongClickListener mItemLongClickListener;

  private String ybname;

  public void setYbname(String ybname) {
    this.ybname = ybname;
  }

  public NoticeStudentAdapter(Context context, Vector<Contact> vData) {
    this.context = context;
    this.vData = vData;
  }

  public void setOnItemClickListener(MyItemClickListener myItemClickListener) {
    this.mItemClickListener = myItemClickListener;
  }

  public void setOnItemLongClickListener(MyItemLongClickListener myItemLongClickListener) {
    this.mItemLongClickListener = myItemLongClickListener;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int arg1) {
    View v = LayoutInflater.from(context).inflate(R.layout
            .notice_student_item, parent, false);
    // Listeners are read when the holder is created, so a listener set later reaches only holders
    // created after that call.
    ViewHolder holder = new ViewHolder(v, mItemClickListener, mItemLongClickListener);
    return holder;
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, final int position) {
    final Contact bean = vData.get(position);
    holder.nameTv.setText(bean.getName());
    holder.sortTv.setText(bean.getSortLetter());

    // The checkbox is set in both branches because a recycled holder still carries the previous
    // row's state.
    if (bean.isChecked()) {
      holder.checkBox.setChecked(true);
      isChecked = true;
    } else {
      holder.checkBox.setChecked(false);
      isChecked = false;
    }
    holder.infoTv.setText(bean.getZhiWei());
    // A null or empty head shows the default drawable at once. Otherwise the loader fetches
    // HEAD_PREFIX plus the head value and rounds the corners of the loaded bitmap.
    if (TextUtils.isEmpty(bean.getHead())) {
      holder.photoIv.setImageResource(R.drawable.hp_default_photo);
    } else {
      ImageLoader.getInstance().displayImage(Constants.HEAD_PREFIX + bean.getHead(), holder.photoIv,
              Constants.user_options,new SimpleImageLoadingListener(){
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                  super.onLoadingComplete(imageUri, view, loadedImage);
                  ((ImageView)view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                  super.onLoadingFailed(imageUri, view, failReason);
                  DialogUtils.showLog(TAG,"failReason:"+failReason.getType());
                  // On failure the default drawable is decoded and rounded the same way, so failed
                  // and loaded avatars have the same shape.
                  Bitmap cannotLoad = BitmapFactory.decodeResource(context.getResources(),
                          R.drawable.hp_default_photo);
                  ((ImageView)view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(cannotLoad));
                }
              });
    }

    // Visibility is set in every branch because holders are recycled. For example, letters A, A, B
    // give visible, gone, visible, and row 0 always shows its letter.
    if (position > 0) {
      Contact pre = vData.get(position - 1);
      String preSort = pre.getSortLetter();
      String currentSort = bean.getSortLetter();
      if (currentSort.equals(preSort)) {
        holder.sortTv.setVisibility(View.GONE);
      } else {
        holder.sortTv.setVisibility(View.VISIBLE);
      }
    } else {
      holder.sortTv.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public int getItemCount() {
    return vData.size();
  }

  /**
   * Returns the Contact as an Indexable for the index side of IndexAdapter.
   */
  @Override
  public Indexable getItem(int position) {
    return vData.get(position);
  }

  private boolean isTeacher;

  public void setIsTeacher(boolean isTeacher) {
    this.isTeacher=isTeacher;
  }

  static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener{
    @Bind(R.id.photoIv) ImageView photoIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.infoTv)
    TextView infoTv;
    @Bind(R.id.checkBox)
    CheckBox checkBox;
    @Bind(R.id.sortTv)
    TextView sortTv;

    private MyItemClickListener mListener;
    private MyItemLongClickListener mLongClickListener;

    public ViewHolder(View itemView, MyItemClickListener listener,
                      MyItemLongClickListener longClickListener) {
      super(itemView);
      ButterKnife.bind(this, itemView);
      mListener=listener;
      mLongClickListener=longClickListener;
      itemView.setOnClickListener(this);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View v) {
      if (mListener!=null){
        // getLayoutPosition is the position as currently laid out, which can briefly differ from
        // the adapter position right after data changes.
        mListener.onItemClick(v,getLayoutPosition());
      }
    }

    @Override
    public boolean onLongClick(View v) {
      if (mLongClickListener!=null){
        mLongClickListener.onItemLongClick(v,getLayoutPosition());
      }
      // Returning true consumes the long press even when no listener is set, so no ordinary click
      // follows it.
      return true;
    }
  }
}

/*
 * Supplies an adapter view with tribe members followed by action cells. Positions below the member
 * count show a member's name and avatar, the next position shows the invite icon, and when
 * canChange is set one more shows the delete icon. isDeleteMode and canChange together decide
 * whether a member cell shows its delete badge. Clicking that badge asks the hosting
 * MsgGroupActivity to remove that position. Avatars come from Constants.iconMap by user id and are
 * shown with rounded corners.
 */
package com.prinetra.kindergarten.parents.msg.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.alibaba.mobileim.gingko.model.tribe.YWTribeMember;
import com.hss01248.notifyutil.NotifyUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.msg.MsgGroupActivity;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class MemberAdapter extends BaseAdapter {
    private static final String TAG = "MemberAdapter";

    private Context mContext;

    /**
     * Must be non-null whenever getCount or getView runs, since both read its size.
     */
    private List<YWTribeMember> vData;
    private boolean isDeleteMode;

    public MemberAdapter(Context mContext, List<YWTribeMember> Data) {
        super();
        this.mContext = mContext;
        this.vData = Data;
    }

    /**
     * Replaces the list reference, used as given, and redraws.
     */
    public void setData(List<YWTribeMember> Data) {
        this.vData = Data;
        notifyDataSetChanged();
    }

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    /**
     * Only stores the flag; callers must refresh the adapter for visible cells to show or hide
     * their delete badges.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        this.isDeleteMode = isDeleteMode;
    }

    @Override
    public int getCount() {
        // the members, then the invite cell and (if canChange) the delete cell
        return vData.size() + (canChange ? 2 : 1);
    }

    @Override
    public Object getItem(int arg0) {
        // Always null: cells are built straight from vData by position, not through this method.
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.msg_member_item, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A delete badge appears only on member cells, and only when both delete mode and
        // canChange are on. Every other case hides it, which also resets badges left on reused
        // views.
        if (isDeleteMode) {
            if (position < vData.size() && canChange) {
                holder.deleteIv.setVisibility(View.VISIBLE);
            } else {
                holder.deleteIv.setVisibility(View.GONE);
            }
        } else {
            holder.deleteIv.setVisibility(View.GONE);
        }

        // A picture still loading for the row that this view showed before must not land here.
        ImageLoader.getInstance().cancelDisplayTask(holder.childIv);
        // Example: with 5 members and canChange set, positions 0 to 4 are members, 5 is the invite
        // cell and 6 the delete cell. Without canChange there are 6 cells, and the second branch
        // never matches.
        if (position == vData.size()) {
            holder.nameTv.setVisibility(View.INVISIBLE);
            holder.childIv.setImageResource(R.drawable.msg_member_add);
        } else if (canChange && position == vData.size()+1) {
            holder.nameTv.setVisibility(View.INVISIBLE);
            holder.childIv.setImageResource(R.drawable.msg_delete);
        } else {
            holder.nameTv.setVisibility(View.VISIBLE);

            YWTribeMember bean = vData.get(position);

            DialogUtils.showLog(TAG, "member id :" + bean.getId()
                            + ", getTribeRole :" + bean.getTribeRole()
                            + ", getTribeMemberShowName :" + bean.getTribeMemberShowName(true)
                            + ", getShowName :" + bean.getShowName()
                            + ", getUserId :" + bean.getUserId()
                            + ", getAvatarPath :" + bean.getAvatarPath()
                            + ", getIcon :" + bean.getIcon()
            );

            holder.nameTv.setText(bean.getTribeMemberShowName(true));

            // The avatar path is taken from the shared Constants.iconMap by user id, not from the
            // member object; a missing or empty entry shows the default photo.
            String head = Constants.iconMap.get(bean.getUserId());
            if (TextUtils.isEmpty(head)) {
                holder.childIv.setImageResource(R.drawable.hp_default_photo);
            } else {
                if(!head.startsWith("http://") && !head.startsWith("https://")) {
                    head = Constants.HEAD_PREFIX + head;
                }
                // Tagging childIv with the URL lets findViewWithTag locate that same ImageView
                // inside this cell as the load target.
                holder.childIv.setTag(head);
                ImageLoader.getInstance().displayImage(head,
                        (ImageView)convertView.findViewWithTag(head), Constants.user_options, new SimpleImageLoadingListener() {
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                ((ImageView)view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                            }

                            // A failed load shows the default photo, decoded through
                            // NotifyUtil.context and rounded like a loaded avatar.
                            @Override
                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                super.onLoadingFailed(imageUri, view, failReason);
                                DialogUtils.showLog(TAG, "failReason:" + failReason.getType());
                                Bitmap target = BitmapFactory.decodeResource(NotifyUtil.context.getResources(), R.drawable.hp_default_photo);
                                ((ImageView)view).setImageBitmap(PictureUtils.getRoundedCornerBitmap(target));
                            }
                        });
            }
        }

        // Reattached on every call so the click reports this cell's current position; mContext
        // must be a MsgGroupActivity, or the cast fails.
        holder.deleteIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MsgGroupActivity) mContext).deleteMember(position);
            }
        });

        return convertView;
    }

    /**
     * False by default, which leaves only the invite cell after the members. The setter does not
     * notify, so the adapter needs a refresh afterwards.
     */
    private boolean canChange = false;

    public void setCanChange(boolean canChange) {
        this.canChange = canChange;
    }

    static class ViewHolder {
        @Bind(R.id.deleteIv)
        ImageView deleteIv;
        @Bind(R.id.childIv)
        ImageView childIv;
        @Bind(R.id.nameTv)
        TextView nameTv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

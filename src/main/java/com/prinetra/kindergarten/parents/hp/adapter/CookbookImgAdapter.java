/*
 * Feeds a GridView with one picture cell per ImageBean from a caller-owned list held by reference.
 * getView reuses a recycled cell through the ViewHolder stored in its tag, hides the delete icon,
 * and loads the image through ImageLoaderUtil. The bean's guid decides between a prefixed server
 * address and a plain local path.
 */
package com.prinetra.kindergarten.parents.hp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.utils.DialogUtils;

import java.util.List;

public class CookbookImgAdapter extends BaseAdapter {
    private static final String TAG = "CourseImgAdapter";
    private Context context;
    private List<ImageBean> imgs;
    private boolean isDeleteMode;

    public boolean isDeleteMode() {
        return isDeleteMode;
    }

    public void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
    }

    public CookbookImgAdapter(Context context, List<ImageBean> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        return imgs.size();
    }

    @Override
    public Object getItem(int i) {
        return imgs.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position, so ids do not stay with an item when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        DialogUtils.showLog(TAG, "position:" + position);
        ViewHolder holder = null;
        // A new cell is inflated only when nothing is recycled; the holder rides in the view tag,
        // so later calls skip the view lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_big_img_item, viewGroup, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Set on every call because a recycled cell may carry an earlier visibility.
        holder.deleteIv.setVisibility(View.GONE);
        // getImg_guid must not return null, since equals is called on it directly.
        if (!imgs.get(position).getImg_guid().equals("0")){//0 表示本地  其他表示服务端
            ImageLoaderUtil.getInstance().loadImage(Constants.PIC_PREFIX + imgs.get(position).getImg_str(), holder.imageView);
        } else {
            ImageLoaderUtil.getInstance().loadImage(imgs.get(position).getImg_str(), holder.imageView);
        }
        return convertView;
    }

    static class ViewHolder {
        @Bind(R.id.imageView)
        ImageView imageView;
        @Bind(R.id.deleteIv)
        ImageView deleteIv;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}

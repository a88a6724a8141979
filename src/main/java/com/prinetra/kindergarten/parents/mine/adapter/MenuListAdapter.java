package com.prinetra.kindergarten.parents.mine.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ToDo;

import java.util.Vector;

public class MenuListAdapter extends BaseAdapter {

    private Context context;
    private Vector<ToDo> vData;

    public MenuListAdapter(Context mContext, Vector<ToDo> bean) {
        context = mContext;
        vData = bean;
    }

    @Override
    public int getCount() {
        // A null vector counts as an empty list, so getItem and getView are never asked for a
        // position in that case.
        return vData == null ? 0 : vData.size();
    }

    @Override
    public Object getItem(int position) {
        return vData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.menu_list_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The holder was stored in the tag when this row was first inflated, so the cast
            // always matches.
            holder = (ViewHolder) convertView.getTag();
        }
        ToDo bean = vData.get(position);
        holder.menuTv.setText(bean.getTitle());
        // A null or empty tip hides the tip view entirely.
        if (!TextUtils.isEmpty(bean.getTip())) {
            holder.menuTipTv.setText(bean.getTip());
            holder.menuTipTv.setVisibility(View.VISIBLE);
            // A tip colour of 0 uses the text colour from the layout.
            if (bean.getTip_color() != 0) {
                holder.menuTipTv.setTextColor(bean.getTip_color());
            } else {
                holder.menuTipTv.setTextColor(holder.defaultTipColors);
            }
        } else {
            holder.menuTipTv.setVisibility(View.GONE);
        }
        if (bean.isHas_new()) {
            holder.menuNewIv.setVisibility(View.VISIBLE);
        } else {
            holder.menuNewIv.setVisibility(View.GONE);
        }
        if (bean.isHide_jump()) {
            // INVISIBLE rather than GONE keeps the arrow's space, so the row's layout does not
            // shift when it is hidden.
            holder.menuJumpIv.setVisibility(View.INVISIBLE);
        } else {
            holder.menuJumpIv.setVisibility(View.VISIBLE);
        }

        // Only null hides the image; an empty string still goes to the loader.
        if (bean.getHead() != null) {
            ImageLoaderUtil.getInstance().loadCornerImg(bean.getHead(), holder.menuIv, R.drawable.hp_default_photo, 2);
            holder.menuIv.setVisibility(View.VISIBLE);
        } else {

            holder.menuIv.setVisibility(View.GONE);
        }
        return convertView;
    }

    static
    class ViewHolder {
        @Bind(R.id.menuTv)
        TextView menuTv;
        @Bind(R.id.menuNewIv)
        ImageView menuNewIv;
        @Bind(R.id.menuTipTv)
        TextView menuTipTv;
        @Bind(R.id.menuIv)
        ImageView menuIv;
        @Bind(R.id.menuJumpIv)
        ImageView menuJumpIv;
        /**
         * Text colours the tip view had in the layout before any item changed them.
         */
        ColorStateList defaultTipColors;
        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            // Must run after bind, because menuTipTv is still null until ButterKnife fills it.
            defaultTipColors = menuTipTv.getTextColors();
        }
    }
}

/*
 * Grid adapter over a list of image paths; it inflates the item layout only when no recycled view
 * is given and hands each path to the shared image loader.
 */
package com.prinetra.kindergarten.parents.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Grid of pictures from server paths: each cell loads PIC_PREFIX + path (a full http address as
 * is) into the layout's imageView.
 */
public class SimpleImageGridAdapter extends BaseAdapter {

    private final Context context;
    private final ArrayList<String> data;
    private final int layoutRes;

    public SimpleImageGridAdapter(Context context, ArrayList<String> data) {
        this(context, data, R.layout.simple_img_item);
    }

    public SimpleImageGridAdapter(Context context, ArrayList<String> data, int layoutRes) {
        this.context = context;
        this.data = data;
        this.layoutRes = layoutRes;
    }

    @Override
    public int getCount() {
        // A null list shows as an empty grid.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getCount, this and getView expect a non-null list and a valid position.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        // The layout, the default one or one passed in, must contain a view with id imageView.
        ImageView imageView = (ImageView) convertView.findViewById(R.id.imageView);
        String path = data.get(position);
        // Relative paths get PIC_PREFIX in front, so "a/1.jpg" becomes PIC_PREFIX + "a/1.jpg"; a
        // null path stays null and goes to the loader as it is.
        if (path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
            path = Constants.PIC_PREFIX + path;
        }
        ImageLoader.getInstance().displayImage(path, imageView);
        return convertView;
    }
}

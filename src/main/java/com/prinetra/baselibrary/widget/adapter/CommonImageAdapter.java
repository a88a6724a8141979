/*
 * Shows a list of image urls in a RecyclerView, one ImageView per item, with a placeholder while
 * loading or on failure, and reports each tap with the item's url and position.
 */
package com.prinetra.baselibrary.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.prinetra.baselibrary.R;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.AdapterPosClick;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of pictures by url; a tap hands the url and its position to the click.
 */
public class CommonImageAdapter extends RecyclerView.Adapter<CommonImageAdapter.ImageHolder> {
    private final AdapterPosClick<String> adapterPosClick;
    private List<String> imageBeans = new ArrayList<>();

    public CommonImageAdapter(AdapterPosClick<String> adapterPosClick) {
        this.adapterPosClick = adapterPosClick;
    }

    public void setImageBeans(List<String> imageBeans) {
        // The caller's list is held as given and no notify call is made, so the caller has to call
        // notifyDataSetChanged after replacing it.
        this.imageBeans = imageBeans;
    }

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ImageHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_common_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        final String url = imageBeans.get(position);
        ImageLoaderUtil.getInstance().loadImage(url, R.drawable.hp_img_normal, holder.imageView);
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapterPosClick != null) {
                    // The position is read at tap time, so it stays current after items move,
                    // while url is the one captured when the row was bound.
                    adapterPosClick.onClick(url, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageBeans.size();
    }

    static class ImageHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;

        ImageHolder(View itemView) {
            super(itemView);
            // The root view of item_common_image must itself be an ImageView, or this cast fails.
            imageView = (ImageView) itemView;
        }
    }
}

/*
 * Adapter for one emoji page: the cell count is fixed at construction, and each cell's text comes
 * from the row of imojStrs chosen by page, both set later through setImojStrs. getItem reads vData
 * instead and gives null past its end.
 */
package com.prinetra.kindergarten.parents.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.IdAndName;

import java.util.Vector;

/**
 * One page of the emoji panel: count cells, each showing the emoji text of its slot in the
 * page's row of imojStrs (the text a tap puts into the edit box).
 */
public class FaceGridAdapter2 extends BaseAdapter {

    private Context context;
    private Vector<IdAndName> vData;
    private int count;
    private String[][] imojStrs;
    private int page;

    public FaceGridAdapter2(Context context, Vector<IdAndName> vData, int count) {
        this.context = context;
        this.vData = vData;
        this.count = count;
    }

    /**
     * Until this is called, every cell shows empty text.
     */
    public void setImojStrs(String[][] imojStrs, int page) {
        this.imojStrs = imojStrs;
        this.page = page;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of vData, which can be shorter than count, give null.
        return position < vData.size() ? vData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.album_emo_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.emoTv)).setText(imojStrs == null ? "" : imojStrs[page][position]);
        return convertView;
    }
}

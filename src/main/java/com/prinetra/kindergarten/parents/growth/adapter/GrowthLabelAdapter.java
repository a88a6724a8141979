/*
 * Shows a list of ChildFileTag labels with at most one marked as selected. Tapping a label's text
 * view stores that row's adapter position and redraws every row. convert then sets each row's
 * selected state by comparing its position with the stored one. The value -1 means nothing is
 * selected.
 */
package com.prinetra.kindergarten.parents.growth.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ChildFileTag;

public class GrowthLabelAdapter extends BaseQuickAdapter<ChildFileTag,BaseViewHolder> {
    private int selectPos = -1;

    public int getSelectPos() {
        return selectPos;
    }

    /**
     * Only stores the position; no rows are redrawn, so the caller must notify the adapter for the
     * change to show.
     */
    public void setSelectPos(int selectPos) {
        this.selectPos = selectPos;
    }

    public GrowthLabelAdapter() {
        super(R.layout.item_growth_label);
        setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                selectPos = position;
                notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildFileTag item) {
        helper.setText(R.id.tv_name,item.getType());
        TextView bgView = helper.getView(R.id.tv_name);
        if(selectPos == helper.getAdapterPosition()){
            bgView.setSelected(true);
        }else{
            bgView.setSelected(false);
        }
        helper.addOnClickListener(R.id.tv_name);
    }
}

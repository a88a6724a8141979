/*
 * Wraps a SchoolbusCheckAdapter to add one header row and no footer. The header shows the chosen
 * time range and a total count. Callers set timeType and info_count; they are stored only and read
 * each time the header is bound. When the wrapped list is empty, the whole adapter, header
 * included, reports zero items.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseHolder;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.HeadFootAdapter;

public class SchoolbusCheckWithHeadAdapter extends HeadFootAdapter<SchoolbusCheckAdapter> {
    /**
     * 1, 2 and 3 select the week, month and three-month labels; 0 and any other value select the
     * "全部" label.
     */
    private int timeType = 0;
    /**
     * Shown as-is in the header. It is set by the caller and not derived from the wrapped list's
     * size.
     */
    private int info_count;

    public SchoolbusCheckWithHeadAdapter(SchoolbusCheckAdapter baseAdapter) {
        super(baseAdapter);
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setInfo_count(int info_count) {
        this.info_count = info_count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.include_head_total, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderHolder) holder).fillView(info_count, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindFooterViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With no records, the count is 0 rather than 1, so an empty list does not show a lone
        // header. Otherwise the base class count is returned.
        return getCoreAdapter().getItemCount() == 0?0:super.getItemCount();
    }

    @Override
    public int getHeaderCount() {
        // A fixed single header; HeaderHolder ignores its position and renders only adapter state.
        return 1;
    }

    @Override
    public int getFooterCount() {
        return 0;
    }

    class HeaderHolder extends BaseHolder<Integer> {
        @Bind(R.id.tv_choose_title_name)
        TextView tv_choose_title_name;
        @Bind(R.id.tv_choose_title_num)
        TextView tv_choose_title_num;
        public HeaderHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The count label is made visible once at creation and is never hidden afterwards.
            tv_choose_title_num.setVisibility(View.VISIBLE);
        }

        @Override
        public void fillView(Integer data, int position) {
            super.fillView(data, position);
            StringBuilder titleName = new StringBuilder();
            titleName.append("校车签到记录 - ");
            // For example, timeType 2 yields "校车签到记录 - 近一个月", and timeType 5 falls to default and
            // yields "校车签到记录 - 全部".
            switch (timeType) {
                case 1:
                    titleName.append("近一周");
                    break;
                case 2:
                    titleName.append("近一个月");
                    break;
                case 3:
                    titleName.append("近三个月");
                    break;
                default:
                    titleName.append("全部");
            }
            tv_choose_title_name.setText(titleName);
            // The Integer passed as data is not used; info_count is read from the adapter field,
            // so an info_count of 12 shows "共计12条".
            tv_choose_title_num.setText("共计" + info_count + "条");
        }
    }
}

/*
 * Wraps a ShuttleCheckAdapter and puts one header row above its records, with no footer rows. The
 * header title is built from timeType and its count line from count. Both are plain fields read
 * when the header is bound, so callers should set them before refreshing the list. When the
 * wrapped adapter has no records, the header is hidden as well.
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

/**
 * Wraps {@link ShuttleCheckAdapter} with a header showing the time range and total count.
 */
public class ShuttleCheckWithHeadAdapter extends HeadFootAdapter<ShuttleCheckAdapter>{

    /**
     * Values 1, 2 and 3 select the one-week, one-month and three-month labels. Any other value,
     * including the default 0, shows "全部".
     */
    private int timeType = 0;
    /**
     * Shown in the header as the total. It is set separately and is not derived from the wrapped
     * adapter's item count.
     */
    private int count;

    public ShuttleCheckWithHeadAdapter(ShuttleCheckAdapter coreAdapter) {
        super(coreAdapter);
    }

    public void setTimeType(int timeType) {
        this.timeType = timeType;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
        return new HeaderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.include_head_total, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((HeaderHolder)holder).fillView(count, position);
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
        // An empty core reports 0 rather than the one header row, so an empty result shows nothing
        // at all. With records present, the count comes from the base class.
        return getCoreAdapter().getItemCount() == 0 ? 0 : super.getItemCount();
    }

    @Override
    public int getHeaderCount() {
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
            // Forces the count view visible in case the shared header layout hides it by default.
            tv_choose_title_num.setVisibility(View.VISIBLE);

        }

        @Override
        public void fillView(Integer data, int position) {
            super.fillView(data, position);
            StringBuilder titleName = new StringBuilder();

            titleName.append("接送签到记录").append(" - ");

            // For example, timeType 2 builds "接送签到记录 - 近一个月".
            switch (timeType){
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
                    break;
            }
            tv_choose_title_name.setText(titleName);

            // For example, a count of 12 displays "共计12条".
            tv_choose_title_num.setText("共计" + data + "条");
        }
    }
}

/*
 * Lists school-bus information in a RecyclerView, one row per BusBean. Callers fill the list
 * returned by getBusBeans. Each bind copies the bean's fields into seven TextViews.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseAdapter;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter.BaseHolder;

import java.util.ArrayList;
import java.util.List;

public class SchoolbusMsgAdapter extends BaseAdapter<SchoolbusMsgAdapter.BusMsgHolder>{
    /**
     * Row data in display order; the count and each bind read it directly.
     */
    private List<BusBean> busBeans;

    public SchoolbusMsgAdapter() {
        this.busBeans = new ArrayList<>();
    }

    /**
     * Returns the backing list, not a copy, so callers change the displayed buses by mutating it.
     */
    public List<BusBean> getBusBeans() {
        return busBeans;
    }

    @Override
    public BusMsgHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BusMsgHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_schoolbus_msg, parent, false));
    }

    @Override
    public void onBindViewHolder(BusMsgHolder holder, int position) {
        // Position indexes directly into busBeans, so the list must stay in step with the count
        // the view has been told.
        holder.fillView(busBeans.get(position), position);
    }

    @Override
    public int getItemCount() {
        return busBeans.size();
    }

    /**
     * Holds the seven text views of one bus row, bound by ButterKnife in the constructor before
     * fillView can run.
     */
    class BusMsgHolder extends BaseHolder<BusBean> {
        @Bind(R.id.tv_schoolbus_number)
        TextView tv_schoolbus_number;
        @Bind(R.id.tv_schoolbus_identity)
        TextView tv_schoolbus_identity;
        @Bind(R.id.tv_driverName)
        TextView tv_driverName;
        @Bind(R.id.tv_follow_teacher)
        TextView tv_follow_teacher;
        @Bind(R.id.tv_follow_tel)
        TextView tv_follow_tel;
        @Bind(R.id.tv_seat_number)
        TextView tv_seat_number;
        @Bind(R.id.tv_driverTime)
        TextView tv_driverTime;

        public BusMsgHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        public void fillView(BusBean data, int position) {
            // Every field is overwritten on each bind, so recycled rows never show a previous
            // bus's values.
            super.fillView(data, position);
            tv_schoolbus_number.setText(data.getBus_num());
            // Only the identity code gets a label prefix; the other fields are shown as the bean
            // returns them.
            tv_schoolbus_identity.setText("编号:" + data.getBus_code());
            tv_driverName.setText(data.getFirst_person());
            tv_follow_teacher.setText(data.getSecond_person());
            tv_follow_tel.setText(data.getSecond_phone());
            tv_seat_number.setText(data.getRenshu());
            tv_driverTime.setText(data.getRun_time());
        }
    }
}

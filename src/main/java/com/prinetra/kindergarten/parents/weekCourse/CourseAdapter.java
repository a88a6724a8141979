/*
 * Shows one row per course of the day with its time range, its name and an EditText holding the
 * content, which is enabled only while edit mode is on. Neither setvData nor setEditMode notifies
 * the RecyclerView, so their effect shows only on rows bound afterwards. Tapping a row stores its
 * position for getPos().
 */
package com.prinetra.kindergarten.parents.weekCourse;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.prinetra.kindergarten.parents.R;

import java.util.List;

/**
 * Lists the day's courses: time, name and content. The content can be edited only in edit mode;
 * getPos() is the row tapped last.
 */
public class CourseAdapter extends RecyclerView.Adapter<CourseAdapter.ViewHolder> {
    private Context context;
    private List<CourseBean.ExtraDataBean> vData;
    private boolean isEditMode;
    /**
     * Adapter position of the row tapped last; it is 0 until any row is tapped.
     */
    private int pos;

    public CourseAdapter(Context context, List<CourseBean.ExtraDataBean> data) {
        this.context = context;
        this.vData = data;
    }

    public void setvData(List<CourseBean.ExtraDataBean> data) {
        this.vData = data;
    }

    public void setEditMode(boolean editMode) {
        isEditMode = editMode;
    }

    public int getPos() {
        return pos;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_course, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        CourseBean.ExtraDataBean bean = vData.get(position);
        // The time reads start-end: btime "08:30" and etime "09:10" give "08:30-09:10".
        holder.timeTv.setText(bean.getBtime() + "-" + bean.getEtime());
        holder.nameTv.setText(bean.getName());
        holder.contentEt.setText(bean.getContent());
        holder.contentEt.setEnabled(isEditMode);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from the bind-time
                // position, so it stays right after rows move.
                pos = holder.getAdapterPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return vData == null ? 0 : vData.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView timeTv;
        TextView nameTv;
        EditText contentEt;

        ViewHolder(View itemView) {
            super(itemView);
            timeTv = (TextView) itemView.findViewById(R.id.timeTv);
            nameTv = (TextView) itemView.findViewById(R.id.nameTv);
            contentEt = (EditText) itemView.findViewById(R.id.contentEt);
        }
    }
}

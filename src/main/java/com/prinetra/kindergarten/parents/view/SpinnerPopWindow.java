/*
 * A popup that lists the items of a list with a checkbox on each row and closes once a row is
 * picked. isCheckList holds one flag per item and is read by the adapter when rows are drawn. A
 * tap clears every flag, sets the tapped one, ticks that row's checkbox directly, calls the
 * listener given to the constructor and then dismisses the popup.
 */
package com.prinetra.kindergarten.parents.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.prinetra.kindergarten.parents.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerPopWindow<T> extends PopupWindow {
    private LayoutInflater inflater;
    private ListView mListView;
    private List<T> list;
    /**
     * Sized once from the list's length in the constructor. The list must not grow afterwards,
     * because getView and the click handler index this list with the same positions.
     */
    private List<Boolean> isCheckList = new ArrayList<>();
    private boolean isChecked = false;
    private MyAdapter mAdapter;
    private ViewHolder holder;
    private OnSelectedListener mSelectedListener;

    public interface OnSelectedListener{
        void onSelected(AdapterView<?> adapterView, int position);
    }

    public void setOnSelectedListener(OnSelectedListener selectedListener) {
        mSelectedListener = selectedListener;
    }

    public SpinnerPopWindow(Context context, List<T> list, OnSelectedListener onItemClick) {
        super(context);

        // The flags are filled before init so that the adapter has one entry per item when it
        // first draws.
        for (int i = 0; i < list.size(); i++) {
            isCheckList.add(false);
        }
        inflater = LayoutInflater.from(context);
        this.list = list;
        init(onItemClick);
    }

    private void init(final OnSelectedListener listener) {
        View view = inflater.inflate(R.layout.dropdown_btn_popup, null);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        // A fully transparent background, so only the inflated layout shows.
        ColorDrawable dw = new ColorDrawable(0x00);
        setBackgroundDrawable(dw);
        mListView = (ListView) view.findViewById(R.id.listView);
        mListView.setAdapter(mAdapter = new MyAdapter());
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Only the tapped row's checkbox is changed directly; other rows show their new
                // flags the next time getView draws them.
                for (int j = 0; j < isCheckList.size(); j++) {
                    isCheckList.set(j, false);
                }
                isCheckList.set(position, true);
                // The tapped row's holder is kept in its view tag.
                ((ViewHolder) view.getTag()).tvName.setChecked(isCheckList.get(position));
                // The listener from the constructor may be null, in which case the popup only
                // closes.
                if (listener != null)
                    listener.onSelected(adapterView, position);

                dismiss();
            }
        });
    }

    @Override
    public void dismiss() {

        super.dismiss();
    }

    private class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply its position.
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            // Rows reuse a recycled view's holder from its tag, and a new holder is made only when
            // a view is inflated.
            holder = null;
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.simple_check_text_item, null);
                holder.tvName = (CheckBox) view.findViewById(R.id.checkBox);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The row label comes from the item's toString, and the checked state from the flag at
            // the same position.
            holder.tvName.setText(this.getItem(position).toString());
            holder.tvName.setChecked(isCheckList.get(position));
            return view;
        }
    }

    /**
     * The holder is stored as the row view's tag, which both getView and the click handler read
     * back.
     */
    private class ViewHolder {
        private CheckBox tvName;

    }
}

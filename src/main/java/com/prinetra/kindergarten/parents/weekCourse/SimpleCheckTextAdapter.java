/*
 * ListView adapter for IdAndValue choices. Each row is a CheckBox whose label is the choice's
 * value (its toString()) and whose tick mirrors its checked flag, so checking a choice means
 * changing the model and refreshing the list.
 */
package com.prinetra.kindergarten.parents.weekCourse;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.prinetra.kindergarten.parents.R;

import java.util.List;

/**
 * List of choices, each shown with its text and a check mark on the checked one.
 */
public class SimpleCheckTextAdapter extends BaseAdapter {
    private Context context;
    private List<IdAndValue> data;

    public SimpleCheckTextAdapter(Context context, List<IdAndValue> data) {
        this.context = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled, and both label and tick are set on every call, so a reused row never
        // shows its previous choice.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.simple_check_text_item, parent, false);
        }
        CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checkBox);
        checkBox.setText(data.get(position).toString());
        checkBox.setChecked(data.get(position).isChecked());
        return convertView;
    }
}

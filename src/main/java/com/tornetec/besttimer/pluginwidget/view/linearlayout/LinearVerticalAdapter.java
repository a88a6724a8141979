/*
 * Fills a LinearLayout vertically with one view per item: a subclass supplies the count, view
 * creation and binding, and notifyDataSetChanged creates, adds, then binds each item in order.
 */
package com.tornetec.besttimer.pluginwidget.view.linearlayout;

import android.view.ViewGroup;
import android.widget.LinearLayout;

public abstract class LinearVerticalAdapter {

    /**
     * Set only by onAttachedToLinearLayout, which must be called before notifyDataSetChanged.
     */
    private LinearLayout linearLayout ;

    public abstract int getItemCount();

    public int getItemViewType(int position) {
        return 0;
    }

    public abstract BaseLinearHolder onCreateViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindViewHolder(BaseLinearHolder holder, int position);

    public void notifyDataSetChanged(){
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Views are appended without removing existing children, so each call adds another full
        // set of items.
        for (int i = 0;i<getItemCount();i++){
            BaseLinearHolder holder = onCreateViewHolder(linearLayout,getItemViewType(i));
            linearLayout.addView(holder.itemView,new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            ));
            onBindViewHolder(holder,i);
        }
    }

    public void onAttachedToLinearLayout(LinearLayout linearLayout) {
        this.linearLayout = linearLayout ;
    }

    public void onDetachedFromLinearLayout(LinearLayout linearLayout) {}
}

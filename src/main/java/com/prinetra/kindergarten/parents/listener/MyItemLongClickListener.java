/*
 * Receives a long click on a list item along with its view and position.
 */
package com.prinetra.kindergarten.parents.listener;

import android.view.View;

public interface MyItemLongClickListener {
    public void onItemLongClick(View view, int postion);
}

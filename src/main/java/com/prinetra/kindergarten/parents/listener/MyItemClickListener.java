/*
 * Receives a click on a list item along with its view and position.
 */
package com.prinetra.kindergarten.parents.listener;

import android.view.View;

public interface MyItemClickListener {
    public void onItemClick(View view, int postion);
}

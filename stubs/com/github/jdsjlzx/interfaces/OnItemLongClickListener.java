/*
 * Stand-in for the LRecyclerView library's (com.github.jdsjlzx) interface of the same name,
 * written from the app's callers: called when a row is long-pressed; position is the index in the wrapped (data) adapter.
 */
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemLongClickListener {
    void onItemLongClick(View view, int position);
}

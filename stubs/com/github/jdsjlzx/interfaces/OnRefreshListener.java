/*
 * Stand-in for the LRecyclerView library's (com.github.jdsjlzx) interface of the same name,
 * written from the app's callers: called when a pull-to-refresh (or LRecyclerView.refresh()) starts.
 */
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}

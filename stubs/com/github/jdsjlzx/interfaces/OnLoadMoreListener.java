/*
 * Stand-in for the LRecyclerView library's (com.github.jdsjlzx) interface of the same name,
 * written from the app's callers: called when the list is scrolled to its end and wants the next page.
 */
package com.github.jdsjlzx.interfaces;

public interface OnLoadMoreListener {
    void onLoadMore();
}

/*
 * Stand-in for the LRecyclerView library's (com.github.jdsjlzx) interface of the same name,
 * written from the app's callers: called when the footer's network-error hint is tapped.
 */
package com.github.jdsjlzx.interfaces;

public interface OnNetWorkErrorListener {
    void reload();
}

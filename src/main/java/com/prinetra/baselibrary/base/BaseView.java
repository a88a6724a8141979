package com.prinetra.baselibrary.base;

/**
 * View side of a presenter: every screen can show a short message.
 */
public interface BaseView {
    void toast(String msg);
}

package com.tornetec.besttimer.pluginwidget.view.recyclerview.adapter;

/**
 * Click on an item of a list: the item and its position.
 */
public interface AdapterPosClick<T> {
    void onClick(T t, int pos);
}

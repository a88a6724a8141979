package com.tornetec.besttimer.pluginwidget.view.linearlayout;

import android.view.View;

/**
 * Holds one item view that a LinearVerticalAdapter adds to its LinearLayout.
 */
public class BaseLinearHolder {

    public final View itemView;

    public BaseLinearHolder(View itemView) {
        this.itemView = itemView;
    }
}

/*
 * Lets a caller ask the screen for its current integer time type.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.view;

import com.prinetra.baselibrary.base.BaseView;

public interface ShuttleSchoolbusCheckView extends BaseView {
    int getTimeType();
}

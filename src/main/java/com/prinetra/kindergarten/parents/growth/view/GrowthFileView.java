/*
 * View contract for the growth file list, adding nothing to BaseView.
 */
package com.prinetra.kindergarten.parents.growth.view;

import com.prinetra.baselibrary.base.BaseView;

public interface GrowthFileView extends BaseView {
}

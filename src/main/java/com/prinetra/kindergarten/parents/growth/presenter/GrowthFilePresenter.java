/*
 * Declares a presenter bound to GrowthFileView that adds nothing to BasePresent.
 */
package com.prinetra.kindergarten.parents.growth.presenter;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.growth.view.GrowthFileView;

public class GrowthFilePresenter extends BasePresent<GrowthFileView> {
}

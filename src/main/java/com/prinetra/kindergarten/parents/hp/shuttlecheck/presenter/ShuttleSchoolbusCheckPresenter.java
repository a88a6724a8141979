/*
 * Presenter for ShuttleSchoolbusCheckView that adds nothing to what BasePresent gives it.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.ShuttleSchoolbusCheckView;

public class ShuttleSchoolbusCheckPresenter extends BasePresent<ShuttleSchoolbusCheckView> {

}

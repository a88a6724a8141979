/*
 * Callback contract that passes a screen a list of shuttle check items with a total and the
 * isQianDao flag, or a failure with no data.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.ShuttleCheckItemBean;

import java.util.List;

public interface ShuttleCheckView extends BaseView {
    void shuttleListSuccess(List<ShuttleCheckItemBean> dataList, int total, boolean isQianDao);
    void shuttleListFailure();
}

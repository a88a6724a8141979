/*
 * Callback contract that hands a screen a list of bus entries on success, or signals failure with
 * no data.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.BusBean;

import java.util.List;

public interface SchoolbusMsgView extends BaseView {
    void onDataListSuccess(List<BusBean> busBeanList);
    void onDataListFailure();
}

/*
 * Callback contract that gives a screen either a child check list with a string-keyed bus map, a
 * total and the isQianDao flag, or a failure with no data.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.prinetra.kindergarten.parents.bean.ChildCheckBean;

import java.util.List;
import java.util.Map;

public interface SchoolbusCheckView extends BaseView {
    void checkListSuccess(List<ChildCheckBean> childCheckBeanList, Map<String, BusBean> busBeanMap, int total, boolean isQianDao);
    void checkListFailure();
}

/*
 * Callback contract for a view that loads two things: a record list with a total count, and child
 * details. Each load reports success, failure with a BaseException, or empty.
 */
package com.prinetra.kindergarten.parents.morningcheck.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.morningcheck.bean.ChildDetailBean;
import com.prinetra.kindergarten.parents.morningcheck.bean.MoriningCheckListBean;

import java.util.ArrayList;

public interface MorningCheckView extends BaseView {

	void getRecordSuccess(ArrayList<MoriningCheckListBean> beans, int dataCount);

	void getRecordFail(BaseException be);

	void getRecordEmpty(int dataCount);

	void getChildDetailSuccess(ArrayList<ChildDetailBean> beans);

	void getChildDetailFail(BaseException be);

	void getChildDetailEmpty();
}

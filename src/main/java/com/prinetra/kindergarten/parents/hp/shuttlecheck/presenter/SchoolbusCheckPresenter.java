/*
 * Fetches one page of a child's school-bus check records and passes them, with a bus map and a
 * total count, to the attached view. loadList asks for page 1 when loadFirst is true and otherwise
 * for the page after currPage. currPage moves forward only after a response that holds at least
 * one record. Failures reach the view through checkListFailure after the callback's own error
 * handling has run.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.prinetra.kindergarten.parents.bean.ChildCheckBean;
import com.prinetra.kindergarten.parents.bean.SchoolbusCheckBean;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.SchoolbusCheckView;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.tornetec.besttimer.pluginwidget.utils.DataUtil;
import com.lzy.okgo.model.Response;

import java.util.List;
import java.util.Map;

public class SchoolbusCheckPresenter extends BasePresent<SchoolbusCheckView> {

    private static final int PAGE_INIT = 1;

    /**
     * Last page that returned records; 0 before any load succeeds. Example: a refresh that returns
     * records sets it to 1, and the next load-more asks for page 2. If page 2 comes back empty, it
     * stays 1, so another load-more asks for page 2 again.
     */
    private int currPage = 0;

    public void loadList(final Context context, final boolean loadFirst, String yid, String hid, int timetype) {
        HttpSet.check_schoolbus_list(yid, hid, timetype, loadFirst ? PAGE_INIT : currPage + 1, new JsonDialogCallback<BaseBean<SchoolbusCheckBean>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<SchoolbusCheckBean>> response) {
                SchoolbusCheckBean schoolbusCheckBean = response.body().getExtraData();
                List<ChildCheckBean> childCheckBeans = schoolbusCheckBean.getInfo();
                Map<String, BusBean> bus = schoolbusCheckBean.getBus();
                // The total arrives as a string and is converted here; the view decides whether to
                // show it.
                int info_count = DataUtil.strToInt(schoolbusCheckBean.getInfo_count());

                if (childCheckBeans.size() > 0) {
                    currPage = loadFirst ? PAGE_INIT : currPage + 1;
                }

                // The response is asynchronous, so the view may be gone by now; the result is then
                // dropped.
                if (view != null) {
                    view.checkListSuccess(childCheckBeans, bus, info_count, loadFirst);
                }
            }

            @Override
            public void onError(Response<BaseBean<SchoolbusCheckBean>> response) {
                // Runs the callback's own error handling before the view is told.
                super.onError(response);
                if (view != null) {
                    view.checkListFailure();
                }
            }
        });
    }
}

/*
 * Fetches one page of shuttle check items for an hid and time type and passes them with a total
 * count to the attached view. It pages the same way as the school-bus check list: page 1 on a
 * first load, otherwise currPage + 1. The counter advances only when the response holds items.
 * Errors run the callback's own handling and then call shuttleListFailure.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.ShuttleCheckBean;
import com.prinetra.kindergarten.parents.bean.ShuttleCheckItemBean;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.ShuttleCheckView;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.tornetec.besttimer.pluginwidget.utils.DataUtil;
import com.lzy.okgo.model.Response;

import java.util.List;

public class ShuttleCheckPresenter extends BasePresent<ShuttleCheckView> {

    //第一页page
    private static final int PAGE_INIT = 1;

    //当前请求到的page
    private int currPage = 0;

    /**
     * Example: after a first load with items, currPage is 1 and a load-more asks for page 2. If
     * that page is empty, currPage stays 1 and the next load-more repeats page 2.
     */
    public void loadList(final Context context, final boolean loadFirst, String hid, int timetype) {
        HttpSet.check_shuttle_list(hid, timetype, loadFirst ? PAGE_INIT : currPage + 1, new JsonDialogCallback<BaseBean<ShuttleCheckBean>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<ShuttleCheckBean>> response) {
                ShuttleCheckBean shuttleCheckBean = response.body().getExtraData();
                List<ShuttleCheckItemBean> shuttleCheckItemBeans = shuttleCheckBean.getInfo();
                int info_count = DataUtil.strToInt(shuttleCheckBean.getInfo_count());

                // An empty page leaves currPage alone, so it never points past the last page that
                // had data.
                if (shuttleCheckItemBeans.size() > 0) {
                    currPage = loadFirst ? PAGE_INIT : currPage + 1;
                }

                // The view may have detached while the request was running; the result is then
                // dropped.
                if (view != null) {
                    view.shuttleListSuccess(shuttleCheckItemBeans, info_count, loadFirst);
                }
            }

            @Override
            public void onError(Response<BaseBean<ShuttleCheckBean>> response) {
                super.onError(response);
                if (view != null) {
                    view.shuttleListFailure();
                }
            }
        });
    }

}

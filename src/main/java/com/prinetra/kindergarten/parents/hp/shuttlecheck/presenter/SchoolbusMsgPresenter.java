/*
 * Requests the buses linked to a child's yid and hid and gives the list to the view, or signals
 * failure. It keeps no state between calls.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.SchoolbusMsgView;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SchoolbusMsgPresenter extends BasePresent<SchoolbusMsgView> {

    /**
     * childBean must not be null, since its ids are read at once. The view must still be attached
     * when the response arrives, because neither callback checks it here.
     */
    public void schoolbusList(final Context context, LoginBean.InfoBean childBean) {
        HttpSet.check_schoolbus_msg(childBean.getYid(), childBean.getHid(), new JsonDialogCallback<BaseBean<List<BusBean>>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<List<BusBean>>> response) {
                view.onDataListSuccess(response.body().getExtraData());
            }

            @Override
            public void onError(Response<BaseBean<List<BusBean>>> response) {
                super.onError(response);
                SchoolbusMsgPresenter.this.view.onDataListFailure();
            }
        });
    }

}

/*
 * Issues the two network requests behind the morning check screen and turns each response into a
 * call on the attached view. getMorningCheckRecordData fetches one page of records for a hid and
 * time type. The activity answers a non-empty page by calling getChildInfoData with the records'
 * hids to load matching child details. Both requests use a dialog JSON callback tagged with the
 * context, and every callback checks view for null before touching it.
 */
package com.prinetra.kindergarten.parents.morningcheck.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.morningcheck.bean.ChildDetailBean;
import com.prinetra.kindergarten.parents.morningcheck.bean.MoriningCheckListWithCountBean;
import com.prinetra.kindergarten.parents.morningcheck.view.MorningCheckView;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;

public class MorningCheckPresenter extends BasePresent<MorningCheckView> {

    /**
     * Sends hid, timetype and page as query parameters, and the casts keep the chained builder
     * typed as GetRequest between params calls. Each response ends in exactly one of
     * getRecordSuccess, getRecordEmpty or getRecordFail on the view.
     */
    public void getMorningCheckRecordData(Context context, String hid, int timetype, int page) {
        ((GetRequest) ((GetRequest) ((GetRequest) OkGo
                .get(HttpConstants.HP_MORNINGCHECK_RECORD_URL)
                .params("hid", hid))
                .params("timetype", timetype))
                .params("page", page))
                .tag(context)
                .execute(new JsonDialogCallback<BaseBean<MoriningCheckListWithCountBean>>(context) {

                    @Override
                    public void onSuccess(Response<BaseBean<MoriningCheckListWithCountBean>> response) {
                        if (view != null) {
                            // Success needs a body, its extra data and a non-empty info list. If
                            // the info list is empty or missing, the server's info_count is still
                            // passed on. If the body or extra data is missing, the count reported
                            // is 0.
                            if (response.body() != null && response.body().getExtraData() != null && EmptyUtils.isNotEmpty(response.body().getExtraData().getInfo())) {
                                view.getRecordSuccess(response.body().getExtraData().getInfo(),response.body().getExtraData().getInfo_count());
                            } else if(response.body() != null && response.body().getExtraData() != null ){
                                view.getRecordEmpty(response.body().getExtraData().getInfo_count());
                            }else{
                                view.getRecordEmpty(0);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<MoriningCheckListWithCountBean>> response) {
                        super.onError(response);
                        Throwable t = response.getException();
                        // A BaseException has its display message toasted before the failure is
                        // passed on. Any other throwable, including null, becomes a BaseException
                        // with a fixed code and message, so getRecordFail always receives a
                        // non-null exception.
                        if (t instanceof BaseException) {
                            BaseException exception = (BaseException) t;
                            if (view != null) {
                                view.toast(exception.getDisplayMessage());
                                view.getRecordFail(exception);
                            }
                        } else {
                            if (view != null) view.getRecordFail(new BaseException("100002", "其他错误"));
                        }
                    }
                });
    }

    /**
     * Requests details for the comma-separated hids in idstr. Any non-null extra data list counts
     * as success, even an empty one.
     */
    public void getChildInfoData(Context context, String idstr) {
        ((GetRequest) OkGo
                .get(HttpConstants.HP_GET_CHILD_INFO_URL)
                .params("idstr", idstr))
                .tag(context)
                .execute(new JsonDialogCallback<BaseBean<ArrayList<ChildDetailBean>>>(context) {

                    @Override
                    public void onSuccess(Response<BaseBean<ArrayList<ChildDetailBean>>> response) {
                        if (view != null) {
                            if (response.body() != null && response.body().getExtraData() != null) {
                                view.getChildDetailSuccess(response.body().getExtraData());
                            } else {
                                view.getChildDetailEmpty();
                            }
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<ArrayList<ChildDetailBean>>> response) {
                        super.onError(response);
                        Throwable t = response.getException();
                        // Only a BaseException reaches the view here; other failures make no view
                        // call.
                        if (t instanceof BaseException && view != null) {
                            BaseException exception = (BaseException) t;
                            view.toast(exception.getDisplayMessage());
                            view.getChildDetailFail(exception);
                        }
                    }
                });
    }

}

/*
 * Drives three requests for the mobile education service: the intro content, the progress of
 * applications, and submitting an application with a phone number. Each request goes through
 * HttpSet with a progress-dialog callback. On success it passes the reply's extra data, or just a
 * signal, to the matching view method. On failure it uses the shared toastError. Every view call
 * first checks that view is not null.
 */
package com.prinetra.kindergarten.parents.pay.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.HeEducationContentBean;
import com.prinetra.kindergarten.parents.bean.HeEducationProgressBean;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.pay.view.VipOpenMobileIntroView;

import java.util.ArrayList;

public class VipOpenMobileIntroPresenter extends BasePresent<VipOpenMobileIntroView> {

    /**
     * 教育服务简介
     */
    public void getHeEducationIntro(Context context, String hid) {
        // The view receives the intro content from extraData, which may be null if the server
        // sends none.
        HttpSet.getHeEducation(hid, new JsonDialogCallback<BaseBean<HeEducationContentBean>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<HeEducationContentBean>> response) {
                if (view != null) {
                    view.getHeContentSuccess(response.body().getExtraData());
                }
            }

            @Override
            public void onError(Response<BaseBean<HeEducationContentBean>> response) {
                super.onError(response);
                toastError(response.getException());
            }
        });
    }

    /**
     * 开通申请的进度，progress 为空时查全部
     */
    public void queryHeEducation(Context context, String hid, String progress) {
        // progress is passed through as given, and the list in extraData goes to queryHeSuccess
        // without filtering.
        HttpSet.queryHeEducation(hid, progress, new JsonDialogCallback<BaseBean<ArrayList<HeEducationProgressBean>>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<ArrayList<HeEducationProgressBean>>> response) {
                if (view != null) {
                    view.queryHeSuccess(response.body().getExtraData());
                }
            }

            @Override
            public void onError(Response<BaseBean<ArrayList<HeEducationProgressBean>>> response) {
                super.onError(response);
                toastError(response.getException());
            }
        });
    }

    /**
     * 提交开通申请
     */
    public void openHeEducation(Context context, String hid, String phone) {
        // The payload type is Void because only the reply's success matters; openHeSuccess takes
        // no data.
        HttpSet.openHeEducation(hid, phone, new JsonDialogCallback<BaseBean<Void>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<Void>> response) {
                if (view != null) {
                    view.openHeSuccess();
                }
            }

            @Override
            public void onError(Response<BaseBean<Void>> response) {
                super.onError(response);
                toastError(response.getException());
            }
        });
    }

    /**
     * Shared by all three error handlers. Only BaseException messages are toasted, since the
     * superclass has already toasted network errors. Nothing happens when the view is gone.
     */
    private void toastError(Throwable throwable) {
        if (view != null && throwable instanceof BaseException) {
            view.toast(((BaseException) throwable).getDisplayMessage());
        }
    }
}

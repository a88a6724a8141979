/*
 * Sends the cookbook screen's two GET requests through OkGo and hands the results to the attached
 * CookbookView: getFoodData asks for one day's menu by yid and cday, and GetImg asks for images by
 * type and an id string. Each request is tagged with the context and run under a
 * JsonDialogCallback. On success, a null body, a null list or an empty list becomes an empty call
 * on the view; otherwise the list is passed on. On error, only BaseException failures reach the
 * view, and every view call is skipped while view is null.
 */
package com.prinetra.kindergarten.parents.hp.cookbook.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.hp.bean.CookbookNew;
import com.prinetra.kindergarten.parents.hp.cookbook.view.CookbookView;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.GetRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:食谱
 */

public class CookBookPresenter extends BasePresent<CookbookView> {
    public void getFoodData(Context context,String yid,String cday) {
        GetRequest<BaseBean<List<CookbookNew>>> request = OkGo.<BaseBean<List<CookbookNew>>>get(HttpConstants.HP_COOKBOOK_HP_URL)
                .params("yid",yid)
                .params("cday", cday);

        // Tagging by context lets OkGo's tag-based calls find this request by that context.
        request.tag(context);
        request.execute(new JsonDialogCallback<BaseBean<List<CookbookNew>>>(context) {

            @Override
            public void onSuccess(Response<BaseBean<List<CookbookNew>>> response) {
                if (view != null) {
                    if (response.body() == null || response.body().getExtraData() == null || response.body().getExtraData().size() == 0) {
                        view.getFoodEmpty();
                        return;
                    }
                    // The cast requires the parsed list to be an ArrayList, the type the view's
                    // callback accepts.
                    view.getFoodSuccess((ArrayList<CookbookNew>) response.body().getExtraData());
                }
            }

            @Override
            public void onError(Response<BaseBean<List<CookbookNew>>> response) {
                // The parent's handling runs first; failures that are not a BaseException then
                // reach the view neither as a toast nor through getDataHttpFail.
                super.onError(response);
                Throwable exception = response.getException();
                if (exception instanceof BaseException) {
                    if (view != null) {
                        view.toast(((BaseException) exception).getDisplayMessage());
                        view.getDataHttpFail((BaseException) exception);
                    }
                }
            }
        });


    }

    /**
     * Same flow as getFoodData against the common image endpoint; the activity passes type "2" and
     * its comma-joined dish ids as idstr.
     */
    public void GetImg(Context context,String type,String idstr) {
        GetRequest<BaseBean<List<ImageBean>>> request = OkGo.<BaseBean<List<ImageBean>>>get(HttpConstants.COMMON_IMAGE_MSG)
                .params("type",type)
                .params("idstr",idstr);

        request.tag(context);
        request.execute(new JsonDialogCallback<BaseBean<List<ImageBean>>>(context) {

            @Override
            public void onSuccess(Response<BaseBean<List<ImageBean>>> response) {
                if (view != null) {
                    if (response.body() == null || response.body().getExtraData() == null || response.body().getExtraData().size() == 0) {
                        view.getImgEmpty();
                        return;
                    }
                    view.getImgSuccess((ArrayList<ImageBean>) response.body().getExtraData());
                }
            }

            @Override
            public void onError(Response<BaseBean<List<ImageBean>>> response) {
                super.onError(response);
                Throwable exception = response.getException();
                if (exception instanceof BaseException) {
                    if (view != null) {
                        view.toast(((BaseException) exception).getDisplayMessage());
                        // Image failures go to getImgFail, kept apart from menu failures in
                        // getDataHttpFail.
                        view.getImgFail((BaseException) exception);
                    }
                }
            }
        });


    }
}

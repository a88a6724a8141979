/*
 * Fetches homework data for the parents' side through four OkGo GET requests: the homework list,
 * one homework's detail, a child's completed-homework list and one completed homework's detail.
 * Each method adds its arguments as query parameters and lets JsonCallback turn the reply into a
 * BaseBean of the matching bean type. It then hands that body to the HttpModelGsonCallbacks passed
 * in. Failures go to the same callback's onFail as a BaseException, so a caller implements one
 * interface for both outcomes. The class is reached through the single instance from getInstance,
 * and no request touches instance state, since each one carries its own callback.
 */
package com.prinetra.kindergarten.parents.http;

import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkCompleteDetailsBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkCompleteListBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkDetailBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkHomeBean;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * Every request method takes its callback as an argument, so the one shared instance can serve
 * several callers without their results mixing.
 */
public class HttpManagerModel {

    /**
     * Created on the first getInstance call and kept in this static field from then on.
     */
    private static HttpManagerModel    model;
    private        HttpModelCallback   callback;

    private HttpManagerModel() {}

    /**
     * Lazy creation: the first call builds the instance, and each later call returns that same
     * object.
     */
    public static HttpManagerModel getInstance() {
        if (model == null) {
            model = new HttpManagerModel();
        }
        return model;
    }

    /**
     * Only clears the stored field; a request already started still reports to the callback that
     * was passed into its own method.
     */
    public void destach() {
        callback = null;
    }

    /**
     * 获取作业列表
     */
    public void getHomeworkShow(String hid, String type, String page, final HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkHomeBean> callback) {

        // Sends hid, type and page as query parameters exactly as given, so the caller formats the
        // page as a string. JsonCallback converts the reply into BaseBean<ChildHomeworkHomeBean>
        // before onSuccess runs.
        OkGo.<BaseBean<ChildHomeworkHomeBean>>get(HttpConstants.HP_HWK_SHOW_URL)
                .params("hid", hid)
                .params("type", type)
                .params("page", page)
                .execute(new JsonCallback<BaseBean<ChildHomeworkHomeBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ChildHomeworkHomeBean>> response) {
                        // A null callback is allowed: the request still runs and its result is
                        // dropped.
                        if (callback != null) {
                            callback.onSuccess(response.body());
                        }
                    }

                    // Nothing happens after conversion here; the parsed body reaches the caller
                    // only through onSuccess.
                    @Override
                    public void afterConvertSuccess(
                            BaseBean<ChildHomeworkHomeBean> childHomeworkHomeBeanBaseBean) {

                    }

                    @Override
                    public void onError(Response<BaseBean<ChildHomeworkHomeBean>> response) {
                        // The superclass handler runs first, and only then is the caller told.
                        super.onError(response);
                        Throwable exception = response.getException();
                        // A BaseException reaches onFail as it is. Any other failure (no
                        // connection, an HTTP error) reaches it as a 100004 network error.
                        if (exception instanceof BaseException) {
                            if (callback != null) {
                                callback.onFail((BaseException) exception);
                            }
                        } else if (callback != null) {
                            callback.onFail(new BaseException("100004", "网络错误"));
                        }
                    }
                });
    }

    /**
     * 获取作业的详情
     */
    public void getHomeworkDetailUrl(String hid, String id, final HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkDetailBean> callback) {

        // Same flow as getHomeworkShow, with hid and id as the query parameters and
        // ChildHomeworkDetailBean as the parsed type.
        OkGo.<BaseBean<ChildHomeworkDetailBean>>get(HttpConstants.HP_HWK_DETAIL_URL)
                .params("hid", hid)
                .params("id", id)
                .execute(new JsonCallback<BaseBean<ChildHomeworkDetailBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ChildHomeworkDetailBean>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void afterConvertSuccess(
                            BaseBean<ChildHomeworkDetailBean> childHomeworkDetailBeanBaseBean) {

                    }

                    @Override
                    public void onError(Response<BaseBean<ChildHomeworkDetailBean>> response) {
                        super.onError(response);
                        Throwable exception = response.getException();
                        // A BaseException is passed on unchanged, and anything else becomes code
                        // 100004, as in getHomeworkShow.
                        if (exception instanceof BaseException) {
                            if (callback != null) {
                                callback.onFail((BaseException) exception);
                            }
                        } else if (callback != null) {
                            callback.onFail(new BaseException("100004", "网络错误"));
                        }
                    }
                });
    }

    /**
     * 获取孩子完成作业列表
     */
    public void getHomeworkChildCompleteListUrl(String hid, int page, final HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkCompleteListBean> callback) {

        // Unlike getHomeworkShow, page is an int here and goes through OkGo's int overload of
        // params, so callers pass the number itself.
        OkGo.<BaseBean<ChildHomeworkCompleteListBean>>get(HttpConstants.HP_HWK_LIST_URL)
                .params("hid", hid)
                .params("page", page)
                .execute(new JsonCallback<BaseBean<ChildHomeworkCompleteListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ChildHomeworkCompleteListBean>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void afterConvertSuccess(
                            BaseBean<ChildHomeworkCompleteListBean> childHomeworkCompleteListBeanBaseBean) {

                    }

                    @Override
                    public void onError(Response<BaseBean<ChildHomeworkCompleteListBean>> response) {
                        // Failure handling matches the other requests, and a null callback
                        // silently drops the error.
                        super.onError(response);
                        Throwable exception = response.getException();
                        if (exception instanceof BaseException) {
                            if (callback != null) {
                                callback.onFail((BaseException) exception);
                            }
                        } else if (callback != null) {
                            callback.onFail(new BaseException("100004", "网络错误"));
                        }
                    }
                });
    }


    /**
     * 获取孩子完成作业详情
     */
    public void getHomeworkChildCompleteDetailsUrl(String id, String chw_id, final HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkCompleteDetailsBean> callback) {

        // Queries one completed homework by id and chw_id and parses the reply as
        // ChildHomeworkCompleteDetailsBean.
        OkGo.<BaseBean<ChildHomeworkCompleteDetailsBean>>get(HttpConstants.HP_HWK_FINISH_URL)
                .params("id", id)
                .params("chw_id", chw_id)
                .execute(new JsonCallback<BaseBean<ChildHomeworkCompleteDetailsBean>>() {
                    @Override
                    public void onSuccess(Response<BaseBean<ChildHomeworkCompleteDetailsBean>> response) {
                        if (callback != null) {
                            callback.onSuccess(response.body());
                        }
                    }

                    @Override
                    public void afterConvertSuccess(
                            BaseBean<ChildHomeworkCompleteDetailsBean> childHomeworkCompleteDetailsBeanBaseBean) {

                    }

                    @Override
                    public void onError(
                            Response<BaseBean<ChildHomeworkCompleteDetailsBean>> response) {
                        super.onError(response);
                        Throwable exception = response.getException();
                        // Same rule as the other requests: every failure reaches onFail.
                        if (exception instanceof BaseException) {
                            if (callback != null) {
                                callback.onFail((BaseException) exception);
                            }
                        } else if (callback != null) {
                            callback.onFail(new BaseException("100004", "网络错误"));
                        }
                    }
                });
    }

}

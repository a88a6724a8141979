/*
 * Posts one child's profile fields (hid, name, birthday, head, type, sex) to the save-child
 * endpoint through OkGo and reports the result to the attached view. The request runs through a
 * JsonDialogCallback and is tagged with the context. On success the view gets saveSuccess. On
 * failure a server BaseException is toasted with its display message and passed to saveError,
 * while any other exception is replaced by a generic BaseException with code 100002. Each call to
 * the view is skipped when view is null.
 */
package com.prinetra.kindergarten.parents.changebaby.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.changebaby.view.ChangeBabyView;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class ChangeBabyPresenter extends BasePresent<ChangeBabyView> {

    public void saveChildInfo(final Context context, String hid, String name, String birthday, String head, String type, String sex) {
        // Tagging the request with the context lets OkGo cancel every request filed under that tag
        // in one call.
        OkGo.<BaseBean<String>>post(HttpConstants.SAVE_CHILD_INFO_URL)
                .params("hid", hid)
                .params("name", name)
                .params("birthday", birthday)
                .params("head", head)
                .params("type", type)
                .params("sex", sex)
                .tag(context)
                .execute(new JsonDialogCallback<BaseBean<String>>(context) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        if (view != null) {
                            view.saveSuccess();
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        // Lets the base dialog callback do its own error handling before the view
                        // is told.
                        super.onError(response);
                        Throwable throwable = response.getException();
                        if (throwable instanceof BaseException) {//接口已经有了友好提示，此处进行提示
                            if (view != null) {
                                view.toast(((BaseException) throwable).getDisplayMessage());//接口已经有了友好提示，此处进行提示
                                view.saveError((BaseException) throwable);
                            }

                        } else {
                            if (view != null) {
                                view.saveError(new BaseException("100002", "其他错误"));
                            }

                        }
                    }
                });
    }
}

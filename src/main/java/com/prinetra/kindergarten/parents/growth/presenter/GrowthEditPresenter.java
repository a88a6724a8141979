/*
 * Runs the network requests behind an edit screen through HttpSet and hands the results to the
 * attached GrowthEditView. Each request builds a JsonDialogCallback from the Context it is given.
 * On success, the callback forwards the response body's extra data to the inherited view field, so
 * a view must be attached whenever a response arrives.
 */
package com.prinetra.kindergarten.parents.growth.presenter;

import android.content.Context;

import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.ChildFileTag;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.growth.view.GrowthEditView;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.lzy.okgo.model.Response;

import java.util.Collections;
import java.util.List;

public class GrowthEditPresenter extends BasePresent<GrowthEditView> {
    public void getTags(Context context) {
        // The child id comes from LoginBean rather than from a parameter, so the tags follow
        // whoever is logged in at call time.
        HttpSet.childfile_gettags(LoginBean.getChildYid(), new JsonDialogCallback<BaseBean<List<ChildFileTag>>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<List<ChildFileTag>>> response) {
                view.getTags(response.body().getExtraData());
            }
        });
    }


    public void getPics(Context context, String id) {
        // Wraps the single id in an immutable one-element list and passes type code 4 unchanged.
        HttpSet.image_list(4, Collections.singletonList(id), new JsonDialogCallback<BaseBean<List<ImageBean>>>(context) {

            @Override
            public void onSuccess(Response<BaseBean<List<ImageBean>>> response) {
                view.pics(response.body().getExtraData());
            }
        });
    }

    public void modifyChildFile(Context context, String id, String yid, String hid, String height, String weight, String notes, String tags, String kidescribe, List<String> imgarr, List<String> typearr) {
        // Passes every argument through in the same order; no field is checked or converted here.
        HttpSet.childfile_modify(id, yid, hid, height, weight, notes, tags, kidescribe, imgarr, typearr, new JsonDialogCallback<BaseBean<Void>>(context) {

            @Override
            public void onSuccess(Response<BaseBean<Void>> response) {
                view.modifySuccess();
            }

            // Only this request overrides showErrorFromServer; the other requests keep the
            // callback's default.
            @Override
            protected boolean showErrorFromServer() {
                return true;
            }
        });

    }

    /**
     * Sends the image deletion for record kiid; on success nothing reaches the view.
     */
    public void childFiledelimg(Context context, String kiid, List<String> imgstr) {
        HttpSet.childfile_imgdel(kiid, imgstr, new JsonDialogCallback<BaseBean<Void>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<Void>> response) {

            }
        });
    }
}

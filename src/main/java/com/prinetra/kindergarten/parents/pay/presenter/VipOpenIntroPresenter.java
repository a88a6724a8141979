/*
 * Loads a child's VIP price through HttpSet.getVipPrice, with a progress dialog while the request
 * runs. The reply's extra data goes to the view. On failure, the server message is toasted through
 * the view. Both callbacks check view for null before using it.
 */
package com.prinetra.kindergarten.parents.pay.presenter;

import android.content.Context;

import com.lzy.okgo.model.Response;
import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.VipPriceBean;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.pay.view.VipOpenIntroView;

public class VipOpenIntroPresenter extends BasePresent<VipOpenIntroView> {

    /**
     * 取孩子的会员开通价格
     */
    public void getVipPriceAndInfo(Context context, String hid) {
        HttpSet.getVipPrice(hid, new JsonDialogCallback<BaseBean<VipPriceBean>>(context) {
            @Override
            public void onSuccess(Response<BaseBean<VipPriceBean>> response) {
                if (view != null) {
                    // Whatever getExtraData returns, including null, goes to the view unchanged.
                    view.getVipPirceInfoSuccess(response.body().getExtraData());
                }
            }

            @Override
            public void onError(Response<BaseBean<VipPriceBean>> response) {
                super.onError(response);
                // Network errors are already toasted by the superclass. Only server BaseExceptions
                // are toasted here, because showErrorFromServer stays false.
                if (view != null && response.getException() instanceof BaseException) {
                    view.toast(((BaseException) response.getException()).getDisplayMessage());
                }
            }
        });
    }
}

/*
 * Runs the VIP payment flow for one child. getPayInfo places an order and hands the order string
 * or WeChat parameters to the view. The view then calls doAliPay or doWechatPay to launch the
 * payment SDK. After that, getIsPaySuccess asks the server about the same child's order and
 * pullVipInfo refreshes that child's membership. mStuid links the steps, so getPayInfo has to run
 * before getIsPaySuccess. Each request is tagged with the context, so OkGo can cancel it by tag.
 */
package com.prinetra.kindergarten.parents.pay.presenter;

import android.app.Activity;
import android.content.Context;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.prinetra.baselibrary.base.BasePresent;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.VipInfoBean;
import com.prinetra.kindergarten.parents.bean.WechatPayBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.JsonDialogCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.pay.view.VipPayDialogView;

import java.util.ArrayList;

/**
 * 会员支付：向服务器下单（type "1" 支付宝返回订单串，"2" 微信返回支付参数），唤起支付，
 * 再向服务器查询该订单是否已支付，已支付时拉取孩子的会员信息
 */
public class VipPayDialogPresenter extends BasePresent<VipPayDialogView> {
    /** 最近一次下单的孩子，查询支付结果时带上 */
    private String mStuid;

    /**
     * mStuid is stored before either request starts, so a later getIsPaySuccess queries this child
     * even if the order request fails.
     */
    public void getPayInfo(Context context, String hid, String type, String ip) {
        mStuid = hid;
        // The branch picks the callback's generic type, and the reply is parsed into it. With type
        // "1", extraData is parsed as a plain string. With any other type, such as "2", it is
        // parsed as a WechatPayBean.
        if ("1".equals(type)) {
            OkGo.<BaseBean<String>>post(HttpConstants.GET_PAY_INFO_URL)
                    .params("stuid", hid)
                    .params("type", type)
                    .params("ip", ip)
                    .tag(context)
                    .execute(new JsonDialogCallback<BaseBean<String>>(context) {
                        @Override
                        public void onSuccess(Response<BaseBean<String>> response) {
                            if (view != null) {
                                view.onGetAliPayInfoSuccess(response.body().getExtraData());
                            }
                        }

                        @Override
                        public void onError(Response<BaseBean<String>> response) {
                            super.onError(response);
                            payInfoFail(response.getException());
                        }
                    });
        } else {
            OkGo.<BaseBean<WechatPayBean>>post(HttpConstants.GET_PAY_INFO_URL)
                    .params("stuid", hid)
                    .params("type", type)
                    .params("ip", ip)
                    .tag(context)
                    .execute(new JsonDialogCallback<BaseBean<WechatPayBean>>(context) {
                        @Override
                        public void onSuccess(Response<BaseBean<WechatPayBean>> response) {
                            if (view != null) {
                                view.onGetWeiChatPayInfoSuccess(response.body().getExtraData());
                            }
                        }

                        @Override
                        public void onError(Response<BaseBean<WechatPayBean>> response) {
                            super.onError(response);
                            payInfoFail(response.getException());
                        }
                    });
        }
    }

    /**
     * Any failure that is not a BaseException is wrapped as code 100002, so the view always
     * receives an exception with a message. For an IOException the superclass has already toasted
     * network_error, and this generic message is toasted as well.
     */
    private void payInfoFail(Throwable throwable) {
        if (view != null) {
            BaseException e = throwable instanceof BaseException ? (BaseException) throwable : new BaseException("100002", "其他错误");
            view.toast(e.getDisplayMessage());
            view.onGetPayInfoFail(e);
        }
    }

    /**
     * Passes the order string from onGetAliPayInfoSuccess to HttpSet.doAliPay, which starts the
     * payment from the given activity.
     */
    public void doAliPay(Activity activity, String type, String orderInfo) {
        HttpSet.doAliPay(activity, orderInfo);
    }

    /**
     * Passes the parameters from onGetWeiChatPayInfoSuccess to HttpSet.doWechatPay.
     */
    public void doWechatPay(Context context, String type, WechatPayBean payBean) {
        HttpSet.doWechatPay(context, payBean);
    }

    /**
     * 向服务器查询最近一笔订单是否已支付；未支付时提示服务器的说明
     */
    public void getIsPaySuccess(Context context, String type) {
        // Uses the child stored by the last getPayInfo. mStuid is null if getPayInfo has not run
        // on this presenter.
        OkGo.<BaseBean<String>>get(HttpConstants.GET_IS_PAY_SUCCESS_URL)
                .params("stuid", mStuid)
                .params("type", type)
                .tag(context)
                .execute(new JsonDialogCallback<BaseBean<String>>(context) {
                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        if (view != null) {
                            view.onQueryPaySuccess(response.body().getExtraData());
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<String>> response) {
                        super.onError(response);
                        if (view != null && response.getException() instanceof BaseException) {
                            view.toast(((BaseException) response.getException()).getDisplayMessage());
                        }
                    }
                });
    }

    /**
     * 拉取孩子的会员信息，写入已登录数据中的该孩子
     */
    public void pullVipInfo(Context context, String hid) {
        // The reply is matched by the child's hid and written into the matching child object.
        OkGo.<BaseBean<VipInfoBean>>get(HttpConstants.GET_VIP_INFO_URL)
                .params("stuid", hid)
                .tag(context)
                .execute(new JsonDialogCallback<BaseBean<VipInfoBean>>(context) {
                    @Override
                    public void onSuccess(Response<BaseBean<VipInfoBean>> response) {
                        VipInfoBean info = response.body().getExtraData();
                        // The InfoBean objects returned by getChildBeanList are updated in place
                        // rather than rebuilt.
                        ArrayList<LoginBean.InfoBean> children = LoginBean.getChildBeanList();
                        if (info != null && children != null) {
                            for (LoginBean.InfoBean child : children) {
                                // Only the child whose hid equals stu_id changes, and only when
                                // isvip is "1". It gets status "1", type "1" and the returned end
                                // time. Otherwise nothing is written, yet the view still receives
                                // onUpdateVipInfoSuccess below.
                                if (child.getHid().equals(info.getStu_id()) && "1".equals(info.getIsvip())) {
                                    child.setKtStatus("1");
                                    child.setKtType("1");
                                    child.setKtEndTime(info.getEtime());
                                }
                            }
                        }
                        if (view != null) {
                            view.onUpdateVipInfoSuccess();
                        }
                    }

                    @Override
                    public void onError(Response<BaseBean<VipInfoBean>> response) {
                        super.onError(response);
                        if (view != null && response.getException() instanceof BaseException) {
                            view.toast(((BaseException) response.getException()).getDisplayMessage());
                        }
                    }
                });
    }
}

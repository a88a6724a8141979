/*
 * View contract for the payment dialog. Placing an order yields an Alipay string, a WeChat pay
 * bean, or a BaseException on failure. The later payment query and membership update report back
 * through the last two callbacks.
 */
package com.prinetra.kindergarten.parents.pay.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.WechatPayBean;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;

/**
 * 支付弹窗：下单、支付结果查询与会员信息更新的回调
 */
public interface VipPayDialogView extends BaseView {
    void onGetAliPayInfoSuccess(String extraData);

    void onGetWeiChatPayInfoSuccess(WechatPayBean extraData);

    void onGetPayInfoFail(BaseException exception);

    void onQueryPaySuccess(String extraData);

    void onUpdateVipInfoSuccess();
}

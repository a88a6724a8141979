/*
 * View contract for the membership intro screen, which receives the fetched opening price as a
 * VipPriceBean.
 */
package com.prinetra.kindergarten.parents.pay.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.VipPriceBean;

/**
 * 会员服务简介页：取得开通价格后回调
 */
public interface VipOpenIntroView extends BaseView {
    void getVipPirceInfoSuccess(VipPriceBean extraData);
}

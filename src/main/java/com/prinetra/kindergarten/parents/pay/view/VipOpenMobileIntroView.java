/*
 * View contract for the education service opening screen. It receives the service content, then
 * the list of application progress entries, and finally a plain signal once an application is
 * submitted.
 */
package com.prinetra.kindergarten.parents.pay.view;

import com.prinetra.baselibrary.base.BaseView;
import com.prinetra.kindergarten.parents.bean.HeEducationContentBean;
import com.prinetra.kindergarten.parents.bean.HeEducationProgressBean;

import java.util.ArrayList;

/**
 * 教育服务开通页：简介、申请进度与提交申请的结果
 */
public interface VipOpenMobileIntroView extends BaseView {
    void getHeContentSuccess(HeEducationContentBean extraData);

    void queryHeSuccess(ArrayList<HeEducationProgressBean> extraData);

    void openHeSuccess();
}

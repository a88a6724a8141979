/*
 * An activity shaped like a dialog that shows a VIP offer passed in the intent, lets the user pick
 * WeChat or Alipay, and runs the payment through the presenter. initViews reads the price bean and
 * the child position. Tapping open-now calls startPay, which asks the presenter for pay info for
 * that child. The presenter's success callbacks pass that info back into doAliPay or doWechatPay.
 * The outcome arrives as a PayEvent on the event bus; the server is then queried, VIP info is
 * pulled and the app returns to MainActivity. mType and mPosition carry state across these steps.
 */
package com.prinetra.kindergarten.parents.pay.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.easefun.polyvsdk.sub.auxilliary.LogUtil;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.NetworkUtils;
import com.prinetra.kindergarten.parents.MainActivity;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.AliPayResult;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.VipPriceBean;
import com.prinetra.kindergarten.parents.bean.WechatPayBean;
import com.prinetra.kindergarten.parents.bean.eventbus.PayEvent;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.pay.presenter.VipPayDialogPresenter;
import com.prinetra.kindergarten.parents.pay.view.VipPayDialogView;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class SimpleVipPayChooseConditionDialog extends MyMvpActivity<VipPayDialogView, VipPayDialogPresenter>
        implements VipPayDialogView {
    @Bind(R.id.tv_price)
    TextView mTvPrice;
    @Bind(R.id.tv_old_price)
    TextView mTvOldPrice;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.wechatBtn)
    RadioButton mWechatBtn;
    @Bind(R.id.alipayBtn)
    RadioButton mAlipayBtn;
    @Bind(R.id.payGroup)
    RadioGroup mPayGroup;
    @Bind(R.id.tv_open_now)
    TextView mTvOpenNow;
    /**
     * Gates startPay; it is true only when initViews found a price bean.
     */
    private boolean mIsGetVipPriceSuccess;
    /**
     * Defaults to "2", the value onViewClicked sets for the WeChat button, so paying without
     * touching either button uses that type.
     */
    private String mType = "2";
    private int mPosition;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        setInitStatusBar(false);
        super.onCreate(savedInstanceState);
    }

    @Override
    public VipPayDialogPresenter initPresenter() {
        return new VipPayDialogPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.simple_vip_choose_condition;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the window spans the full width and is
        // as tall as its content.
        getWindow().setLayout(-1, -2);
        // Flag 16 is Paint.STRIKE_THRU_TEXT_FLAG, which strikes through the original price.
        mTvOldPrice.getPaint().setFlags(16);
        VipPriceBean bean = (VipPriceBean) getIntent().getSerializableExtra("VIP_PRICE_INFO");
        // Indexes into LoginBean's child list to choose which child pays and later gets VIP info;
        // it defaults to 0.
        mPosition = getIntent().getIntExtra("position", 0);
        if (bean != null) {
            mTvOldPrice.setText("原价:" + bean.getCharge() + "元");
            mTvPrice.setText("¥" + bean.getCharge_discount());
            // Service type "1" shows a duration, for example serv_day 30 displays as "30天". Any
            // other type shows the expiry date instead.
            if (bean.getServ_type().equals("1")) {
                mTvTime.setText(bean.getServ_day() + "天");
            } else {
                mTvTime.setText("截止至 " + bean.getServ_expir_date());
            }
            mIsGetVipPriceSuccess = true;
        } else {
            mIsGetVipPriceSuccess = false;
        }
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.wechatBtn, R.id.alipayBtn, R.id.tv_open_now})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Only tv_open_now starts a payment; the two radio buttons just record the channel in
            // mType.
            case R.id.tv_open_now:
                startPay();
                break;
            case R.id.wechatBtn:
                mType = "2";
                break;
            case R.id.alipayBtn:
                mType = "1";
                break;
            default:
                break;
        }
    }

    private void startPay() {
        if (!mIsGetVipPriceSuccess) {
            toast("获取vip价格信息失败，请返回重试!");
            return;
        }
        ArrayList<LoginBean.InfoBean> childBeanList = LoginBean.getChildBeanList();
        // When the list is empty or mPosition is past its end, nothing is requested and no message
        // is shown.
        if (EmptyUtils.isNotEmpty(childBeanList)) {
            if (childBeanList.size() > mPosition) {
                presenter.getPayInfo(this, childBeanList.get(mPosition).getHid(), mType, NetworkUtils.getIPAddress(true));
            }
        }
    }

    @Override
    public void onGetAliPayInfoSuccess(String extraData) {
        // mType is passed along so the presenter pays through the channel the user selected.
        presenter.doAliPay(this, mType, extraData);
    }

    @Override
    public void onGetPayInfoFail(BaseException exception) {

    }

    @Override
    public void onGetWeiChatPayInfoSuccess(WechatPayBean extraData) {
        presenter.doWechatPay(this, mType, extraData);
    }

    @Override
    protected boolean haveBus() {
        return true;
    }

    @Subscriber()
    public void onEvent(PayEvent event) {
        // For type "1" (Alipay), the raw result string is parsed, and only status "9000" is
        // confirmed with the server; any other status shows a failure toast. Type "2" goes
        // straight to the server check with no local status. Any other type is ignored.
        if (event.getPayType().equals("1")) {
            AliPayResult payResult = new AliPayResult(event.getResult());
            LogUtil.d("payresult:" + payResult.toString());
            payResult.getResult();
            String resultStatus = payResult.getResultStatus();
            if (TextUtils.equals(resultStatus, "9000")) {
                checkIsPaySuccess("1");
            } else {
                Toast.makeText(SimpleVipPayChooseConditionDialog.this, R.string.mine_pay_failed, Toast.LENGTH_SHORT).show();
            }
        } else if (event.getPayType().equals("2")) {
            checkIsPaySuccess("2");
        }
    }

    private void checkIsPaySuccess(String type) {
        presenter.getIsPaySuccess(this, type);
    }

    @Override
    public void onQueryPaySuccess(String extraData) {
        // The steps run in order: save the child position, post RefreshEvent, set the global
        // VIP_STATUS to 1, then pull VIP info for the same child; its callback does the
        // navigation.
        LoginBean.putChildPosition(mPosition);
        EventBus.getDefault().post(new RefreshEvent());
        Constants.VIP_STATUS=1;
        toast(R.string.pay_success);
        presenter.pullVipInfo(this, LoginBean.getChildBeanList().get(mPosition).getHid());
    }

    @Override
    public void onUpdateVipInfoSuccess() {
        LoginBean.putChildPosition(mPosition);
        // Opens MainActivity, and the animation pair is applied immediately after so that it
        // governs this transition.
        gotoActivity(MainActivity.class, true);
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_back_right);
    }
}

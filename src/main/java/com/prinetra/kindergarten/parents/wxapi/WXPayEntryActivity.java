/*
 * Screen WeChat opens when it returns. The SDK's handleIntent routes the intent to onReq or
 * onResp, a payment reply is posted on the event bus, and then the screen closes.
 */
package com.prinetra.kindergarten.parents.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.prinetra.kindergarten.parents.bean.eventbus.PayEvent;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付结果的入口（微信 SDK 约定的 包名.wxapi.WXPayEntryActivity）：
 * 把结果作为 PayEvent "2" 发出，由支付弹窗向服务器查询订单是否已支付
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        // An intent the SDK cannot handle leaves nothing to show, so the screen closes at once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent keeps getIntent() on the newest reply when this screen is
        // reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            Map<String, String> result = new HashMap<>();
            // Only the error code is passed on, as text, so -2 becomes "-2"; finish() below runs
            // for every reply type.
            result.put("errCode", String.valueOf(resp.errCode));
            EventBus.getDefault().post(new PayEvent("2", result));
        }
        finish();
    }
}

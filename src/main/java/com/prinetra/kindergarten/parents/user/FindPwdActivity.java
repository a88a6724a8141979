/*
 * Runs the forgot-password flow on a phone number, an image code and an SMS code. sendTv first
 * checks the phone against REGISTER_PHONE_URL and asks HttpUtils.sendVerifyCode for an SMS code
 * only when that check does not return "200". saveTv posts the phone and the SMS code to
 * FORGET_PHONE_URL; on "200" it opens PwdActivity with the phone and closes. onCallBack either
 * starts a countdown on sendTv or reloads the image code. The timer field is shared by onCallBack
 * and onDestroy.
 */
package com.prinetra.kindergarten.parents.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.http.HttpClientUtils;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.http.HttpUtils;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.TimerCountUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FindPwdActivity extends MyActivity implements CallBackListener {
    private static final String TAG = "FindPwdActivity";
    @Bind(R.id.phoneEt)
    EditText phoneEt;
    @Bind(R.id.imgCodeEt)
    EditText imgCodeEt;
    @Bind(R.id.imgCodeIv)
    ImageView imgCodeIv;
    @Bind(R.id.saveTv)
    TextView saveTv;
    @Bind(R.id.verifyEt)
    EditText verifyEt;
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.sendTv)
    TextView sendTv;

    @Override
    public int getLayoutResID() {
        return R.layout.hp_find_pwd;
    }

    @Override
    public void myInit() {
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        // One watcher is shared by all three inputs, so a change in any of them rechecks the whole
        // form.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // saveTv is enabled only when phone, image code and SMS code are all non-empty;
                // for example, clearing just the image code disables it again.
                if (TextUtils.isEmpty(phoneEt.getText()) || TextUtils.isEmpty(imgCodeEt.getText()) || TextUtils.isEmpty(verifyEt.getText())) {
                    saveTv.setEnabled(false);
                } else {
                    saveTv.setEnabled(true);
                }
            }
        };
        phoneEt.addTextChangedListener(textWatcher);
        imgCodeEt.addTextChangedListener(textWatcher);
        verifyEt.addTextChangedListener(textWatcher);
    }

    private void initData() {
        titleTv.setText(R.string.find_pwd);
        // Loads the first image code into imgCodeIv; the same call reloads it on tap and after a
        // failed callback.
        HttpUtils.getImageCode(this, imgCodeIv);
    }

    @OnClick({R.id.tvBack, R.id.saveTv, R.id.imgCodeIv, R.id.sendTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:// 返回
                finish();
                break;
            case R.id.saveTv:// 提交
                find();
                break;
            case R.id.imgCodeIv:// 换一张
                HttpUtils.getImageCode(this, imgCodeIv);
                break;
            case R.id.sendTv:// 发送
                sendVerify();
                break;
            default:
                break;
        }
    }

    private void find() {
        Map<String, String> params = new HashMap<>();
        final String tel = getTel();
        // getTel has already shown the toast, so an invalid phone silently ends the submit.
        if (TextUtils.isEmpty(tel)) {
            return;
        }
        params.put("phone", tel);
        String yzm = verifyEt.getText().toString();
        if (TextUtils.isEmpty(yzm)) {
            DialogUtils.showShortToast(this, R.string.user_verify_hint, verifyEt);
        } else {
            // The request carries only phone and verifycode; the image code is sent only by
            // sendVerify.
            params.put("verifycode", yzm);
            ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {
                @Override
                public ExeResult execute() throws Exception {
                    String url = HttpConstants.FORGET_PHONE_URL;
                    DialogUtils.showLog(TAG, "find url:" + url + ",params:" + params.toString());
                    HttpClientUtils http = HttpFactory.getHttp(getContext());
                    // A null client makes execute return null, which doResult ignores.
                    if (http == null) {
                        return null;
                    }

                    String str = http.postUrlContext(url, params);
                    DialogUtils.showLog(TAG, "find str:" + str);
                    Gson gson = new Gson();
                    ExeResult result = gson.fromJson(str, ExeResult.class);
                    return result;
                }

                @Override
                public void doResult(ExeResult bean) {
                    if (bean != null) {
                        // The server message is shown for every parsed reply, success or not.
                        DialogUtils.showShortToast(getContext(), bean.getMessage());
                        if ("200".equals(bean.getCode())) {
                            // On "200" the validated tel is passed as the "tel" extra and this
                            // screen finishes, so back does not return here.
                            Intent intent = new Intent(FindPwdActivity.this, PwdActivity.class);
                            intent.putExtra("tel", tel);
                            FindPwdActivity.this.startActivity(intent);
                            FindPwdActivity.this.finish();
                        }
                    }
                }
            };
            pg.start();
        }
    }

    /**
     * Callback for CallBackListener. true means a countdown is started on sendTv; false reloads
     * the image code.
     */
    @Override
    public void onCallBack(boolean result) {
        if (result) {
            // Cancels any running timer first so that two timers never drive sendTv at once when
            // codes are requested again.
            if (timer != null) {
                timer.cancel();
            }
            // Built with 90000L and 1000L and bound to sendTv; the same field is cancelled in
            // onDestroy.
            timer = new TimerCountUtils(90000L, 1000L, sendTv);
            timer.start();
        } else {
            HttpUtils.getImageCode(this, imgCodeIv);
        }
    }

    private void sendVerify() {
        final String tel = getTel();
        if (!TextUtils.isEmpty(tel)) {
            final String vcode = imgCodeEt.getText().toString();
            if (TextUtils.isEmpty(vcode)) {
                DialogUtils.showShortToast(FindPwdActivity.this, R.string.user_code_hint);
            } else {
                ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
                    @Override
                    public Boolean execute() throws Exception {
                        String url = HttpConstants.REGISTER_PHONE_URL;
                        // The phone is appended as the str query parameter on the GET URL.
                        url += "?str=" + tel;
                        DialogUtils.showLog(TAG, "sendVerify url:" + url);
                        HttpClientUtils http = HttpFactory.getHttp(getContext());
                        if (http == null) {
                            return null;
                        }
                        String str = http.getUrlContext(url);
                        DialogUtils.showLog(TAG, "sendVerify str:" + str);
                        if (str != null) {
                            // Strips a leading byte-order-mark character, which would otherwise
                            // stop JSONObject from parsing the body.
                            if (str.startsWith("\uFEFF")) {
                                str = str.substring(1);
                            }
                        }
                        JSONObject jobj = new JSONObject(str);
                        String code = jobj.getString("code");
                        // Becomes true only for "200"; a missing "code" key throws instead of
                        // returning.
                        return "200".equals(code);
                    }

                    @Override
                    public void doResult(Boolean result) {
                        // null comes only from the missing-client branch, and then nothing is
                        // shown.
                        if (result == null) {
                            return;
                        }
                        if (result) {// 用户不存在
                            DialogUtils.showShortToast(getContext(), R.string.user_unregister_tip);
                        } else {
                            // The "2" is the type argument passed to sendVerifyCode, together with
                            // the phone and the typed image code.
                            HttpUtils.sendVerifyCode(FindPwdActivity.this, tel, vcode, "2");
                        }
                    }
                };
                pg.start();
            }
        }
    }

    /**
     * Returns the phone text or null. It accepts exactly 11 digits beginning with 1: "12345678901"
     * passes, while "2345678901" (10 digits) and "22345678901" (wrong first digit) toast
     * user_phone_tip and yield null.
     */
    private String getTel() {
        String tel = phoneEt.getText().toString();
        if (!tel.matches("^1\\d{10}$")) {
            DialogUtils.showShortToast(FindPwdActivity.this, R.string.user_phone_tip, phoneEt);
            tel = null;
        }
        return tel;
    }

    @Override
    protected void onDestroy() {
        // Stops a countdown that would otherwise keep updating sendTv after the activity is gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Null until the first successful onCallBack; reassigned on each later success.
     */
    private TimerCountUtils timer;
}

/*
 * Logs a parent in with phone and password. The phone field is prefilled from the stored "tel"
 * value, and loginTv is enabled only while both fields have text. A tap validates the phone
 * pattern and a non-empty password, then calls HttpSet.login. On success tel and pwd are stored in
 * MyShared, MainActivity opens and this screen finishes; on failure the exception message is
 * toasted. findTv opens FindPwdActivity.
 */
package com.prinetra.kindergarten.parents.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetra.kindergarten.parents.MainActivity;
import com.prinetra.kindergarten.parents.MySimpleActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录
 */
public class LoginActivity extends MySimpleActivity {
    private static final String TAG = "LoginActivity";
    @Bind(R.id.phoneEt)
    EditText phoneEt;
    @Bind(R.id.pwdEt)
    EditText pwdEt;
    @Bind(R.id.loginTv)
    TextView loginTv;
    @Bind(R.id.findTv)
    TextView findTv;

    @Override
    public void initListener() {
        // Shared by both inputs; loginTv becomes enabled only while neither is empty.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(phoneEt.getText()) || TextUtils.isEmpty(pwdEt.getText())) {
                    loginTv.setEnabled(false);
                } else {
                    loginTv.setEnabled(true);
                }
            }
        };
        phoneEt.addTextChangedListener(textWatcher);
        pwdEt.addTextChangedListener(textWatcher);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hp_login;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
    }

    @Override
    public void initData() {
        // The "" default means the field stays blank until a first successful login has stored
        // "tel".
        String tel = MyShared.getInstance(this).getString("tel", "");
        if (!TextUtils.isEmpty(tel)) {
            phoneEt.setText(tel);
            // Moves the cursor to the end of the prefilled number.
            phoneEt.setSelection(tel.length());
        }
    }

    @OnClick({R.id.loginTv, R.id.findTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.loginTv:
                // Runs before validation, so the view is disabled with 2000L even when a check
                // below fails and returns.
                Utils.disabledView(view, 2000L);
                String tel = phoneEt.getText().toString();
                // Requires 11 digits starting with 1, for example "12345678901"; anything else
                // toasts and stops.
                if (!tel.matches("^1\\d{10}$")) {
                    DialogUtils.showShortToast(LoginActivity.this, R.string.user_phone_tip, phoneEt);
                    return;
                }

                String pwd = pwdEt.getText().toString();
                if (TextUtils.isEmpty(pwd)) {
                    DialogUtils.showShortToast(LoginActivity.this, R.string.user_pwd_hint, pwdEt);
                    return;
                }
                login(tel, pwd);
                break;
            case R.id.findTv:
                Intent intent = new Intent(LoginActivity.this, FindPwdActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    private void login(String tel, String pwd) {
        // tel and pwd are captured by the callback and stored only after the server reports
        // success.
        HttpSet.login(this, tel, pwd, new HttpModelCallback.HttpModelGsonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                DialogUtils.showShortToast(LoginActivity.this, R.string.user_login_succeed);

                Map<String, Object> map = new HashMap<>();
                map.put("tel", tel);
                map.put("pwd", pwd);
                // Both keys are written together, so the next initData prefills the phone from
                // this login.
                MyShared.getInstance(LoginActivity.this).putValues(map);

                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                LoginActivity.this.startActivity(intent);
                LoginActivity.this.finish();
            }

            @Override
            public void onFail(Throwable exception) {
                // Shows the failure's message; the stored values are left unchanged.
                DialogUtils.showShortToast(LoginActivity.this, exception.getMessage());
            }
        });
    }
}

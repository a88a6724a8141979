/*
 * Screen where a parent sets a new password for the phone number passed in the starting intent
 * under "tel". myInit binds the views, shows the title and reads that number, then watches both
 * password fields so save is enabled only while both hold text. Pressing save checks the fields,
 * posts the phone and password through ProgressExecutor, shows the server's message and closes the
 * screen when the reply code is "200".
 */
package com.prinetra.kindergarten.parents.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class PwdActivity extends MyActivity {
    @Bind(R.id.newEt)
    EditText newEt;

    @Bind(R.id.confirmEt)
    EditText confirmEt;

    @Bind(R.id.tvBack)
    TextView backTv;

    @Bind(R.id.tvTitle)
    TextView titleTv;

    @Bind(R.id.saveTv)
    TextView saveTv;

    private String tel;
    @Override
    public int getLayoutResID() {
        return R.layout.hp_pwd;
    }

    @Override
    public void myInit() {
        // Binding must come first, since initData and initListener both use the bound views.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        // One watcher serves both fields and rechecks both on every edit, so clearing either field
        // disables save again.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(!TextUtils.isEmpty(newEt.getText()) &&!TextUtils.isEmpty(confirmEt.getText())) {
                    saveTv.setEnabled(true);
                }else {
                    saveTv.setEnabled(false);
                }
            }
        };
        newEt.addTextChangedListener(textWatcher);
        confirmEt.addTextChangedListener(textWatcher);
    }

    private void initData() {
        titleTv.setText(R.string.pwd_title);

        // tel stays null when there is no intent or no "tel" extra.
        if(getIntent()!=null){
            tel = getIntent().getStringExtra("tel");
        }
    }

    @OnClick({R.id.tvBack,R.id.saveTv})
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.tvBack:

                this.finish();
                break;

            case R.id.saveTv:
                Utils.disabledView(view,2000L);
                confirm();
                break;
        }
    }

    /**
     * Checks run in order: new field empty, confirm field empty, then mismatch; each failure shows
     * a hint tied to a field and returns before any request, so "abc" and "abd" pass both empty
     * checks and stop at the mismatch message.
     */
    private void confirm() {
        String pwd1 = (newEt.getText().toString());
        if(TextUtils.isEmpty(pwd1)){
            DialogUtils.showShortToast(PwdActivity.this,R.string.user_pwd_new_hint,newEt);
            return;
        }

        String pwd2 = (confirmEt.getText().toString());
        if(TextUtils.isEmpty(pwd2)){
            DialogUtils.showShortToast(PwdActivity.this,R.string.user_confirm_pwd_hint,confirmEt);
            return;
        }

        if(!pwd1.equals(pwd2)){
            DialogUtils.showShortToast(this,R.string.user_diff_pwd_tip,newEt);
            return;
        }

        // params is final so the anonymous ProgressExecutor's execute can read it after confirm
        // returns.
        final Map<String,String> params = new HashMap<String, String>();
        params.put("phone", tel);
        params.put("pwd", pwd1);


        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {

            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.FORGET_PWD_URL;
                HttpClientUtils http = HttpFactory.getHttp(getContext());
                if (http == null) {
                    return null;
                }
                String strResult = http.postUrlContext(url, params);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(strResult, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult result) {

                if (null == result) {
                    return;
                }
                DialogUtils.showShortToast(getContext(), result.getMessage());
                // Any reply message is shown, but only code "200" closes the screen; other codes
                // leave the fields for another try.
                if ("200".equals(result.getCode())) {
                    PwdActivity.this.finish();
                }
            }
        };
        pg.start();
    }


}

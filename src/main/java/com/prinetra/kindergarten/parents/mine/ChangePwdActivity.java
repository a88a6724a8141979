/*
 * Collects the old password, the new password and a confirmation, then asks the server to change
 * the password. myInit binds the views first, then sets the title, then attaches a shared
 * TextWatcher that enables save only while all three fields are non-empty. save() checks each
 * field in turn and then requires the new and confirm values to match. Only after that does it
 * post new and old through ProgressExecutor. A reply code of "200" closes the screen.
 */
package com.prinetra.kindergarten.parents.mine;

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
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ChangePwdActivity extends MyActivity {
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.originalEt)
    EditText originalEt;
    @Bind(R.id.newEt)
    EditText newEt;
    @Bind(R.id.confirmEt)
    EditText confirmEt;
    @Bind(R.id.saveTv)
    TextView saveTv;

    @Override
    public int getLayoutResID() {
        return R.layout.hp_change_pwd;
    }

    @Override
    public void myInit() {
        // Must come before initData and initListener, because both use the bound views.
        ButterKnife.bind(this);
        initData();
        initListener();
    }

    private void initListener() {
        // A single watcher instance serves all three fields because it re-reads every field
        // instead of the Editable that changed.
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, with old "a", new "b" and confirm empty, save is disabled; typing
                // into confirm enables it. The watcher only fires on edits, so save's state before
                // the first edit comes from the layout.
                if(TextUtils.isEmpty(originalEt.getText()) || TextUtils.isEmpty(newEt.getText()) || TextUtils.isEmpty(confirmEt.getText())){
                    saveTv.setEnabled(false);
                }else{
                    saveTv.setEnabled(true);
                }
            }
        };
        originalEt.addTextChangedListener(textWatcher);
        newEt.addTextChangedListener(textWatcher);
        confirmEt.addTextChangedListener(textWatcher);
    }

    private void initData() {
        titleTv.setText(R.string.change_pwd);
    }

    @OnClick({R.id.tvBack, R.id.saveTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                // confirmEt serves only as the window anchor for hiding the keyboard before
                // closing.
                Utils.hideSystemKeyBoard(this,confirmEt);
                finish();
                break;
            case R.id.saveTv:
                save();
                break;

        }
    }

    /**
     * Checks are nested so the first failure stops the save. Each failure shows a toast anchored
     * to the relevant field, and no request is sent.
     */
    private void save() {
        final String oldPwd = originalEt.getText().toString();
        if (TextUtils.isEmpty(oldPwd)) {
            DialogUtils.showShortToast(this, R.string.user_pwd_hint, originalEt);
        } else {
            final String newPwd = newEt.getText().toString();
            if (TextUtils.isEmpty(newPwd)) {
                DialogUtils.showShortToast(this, R.string.user_new_pwd_hint, newEt);
            } else {
                final String confirmPwd = confirmEt.getText().toString();
                if (TextUtils.isEmpty(confirmPwd)) {
                    DialogUtils.showShortToast(this, R.string.user_confirm_pwd_hint, confirmEt);
                } else {
                    // The comparison is exact and case-sensitive: "Abc" and "abc" count as
                    // different, and no request is made.
                    if (!newPwd.equals(confirmPwd)) {
                        DialogUtils.showShortToast(this, R.string.user_diff_pwd_tip, originalEt);
                    } else {
                        // The map is built before the executor and is final because execute
                        // captures it.
                        final Map<String, String> params = new HashMap<String, String>();
                        params.put("new", newPwd);
                        params.put("old", oldPwd);
                        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {
                            @Override
                            public ExeResult execute() throws Exception {
                                // Posts both passwords and parses the reply into an ExeResult.
                                String url = HttpConstants.CHANGE_PASSWORD_2;
                                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                                Gson gson = new Gson();
                                ExeResult bean = gson.fromJson(str, ExeResult.class);
                                return bean;
                            }

                            @Override
                            public void doResult(ExeResult bean) {
                                // A null result, such as an empty reply, shows nothing and leaves
                                // the form as it is.
                                if (bean != null) {
                                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                                    // Only "200" closes the screen. Any other code shows its
                                    // message and keeps the entered values so the user can retry.
                                    if ("200".equals(bean.getCode())) {
                                        finish();
                                    }
                                }
                            }
                        };
                        pg.start();
                    }
                }
            }
        }

    }
}

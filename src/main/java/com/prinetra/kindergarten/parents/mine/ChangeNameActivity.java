/*
 * Shows an editable name and saves it to the server. The field is prefilled from LoginBean: the
 * current child's name when the launching intent sets change_child, otherwise the account
 * nickname. On save, the entered text is posted as the nickname parameter through
 * ProgressExecutor. Its execute performs the POST and Gson parsing, and its doResult reports the
 * server message. On code "200", doResult also hands the new name back to the caller in the result
 * intent and closes the screen. myInit must bind the views before initData uses them.
 */
package com.prinetra.kindergarten.parents.mine;

import android.text.TextUtils;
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
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class ChangeNameActivity extends MyActivity {
    private static final String TAG = "ChangeNameActivity";
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.nameEt)
    EditText nameEt;
    @Bind(R.id.tipTv)
    TextView tipTv;
    /**
     * Read once in initData. It decides which name is used for the prefill and whether the
     * child-specific tip is shown.
     */
    private boolean isChangeChild = false;
    /**
     * Holds the prefilled value only. change() declares its own local name, taken from the edit
     * text, which shadows this field.
     */
    private String name;

    @Override
    public int getLayoutResID() {
        return R.layout.mine_change_name;
    }

    @Override
    public void myInit() {
        // Binding has to happen first: initData dereferences the bound fields, and before bind
        // they are still null.
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        titleTv.setText(R.string.change_name);
        if (getIntent() != null) {
            isChangeChild = getIntent().getBooleanExtra("change_child", false);
            if (isChangeChild) {
                // When there is no child bean, name stays null and the field is left empty.
                if (LoginBean.getChildBean() != null) {
                    name = LoginBean.getChildBean().getName();
                }
                tipTv.setText(R.string.change_child_name_tip);
            } else {
                name = LoginBean.getAllData().getNickname();
            }
            if (name != null) {
                nameEt.setText(name);
                // Puts the cursor at the end of the prefilled text; for example, "Lily" has length
                // 4, so the caret lands after the final y.
                nameEt.setSelection(name.length());
            }
        }
    }

    @OnClick({R.id.tvBack, R.id.saveTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                // Dismisses the soft keyboard opened for nameEt before closing, so it does not
                // remain on screen over the previous activity.
                Utils.hideSystemKeyBoard(this, nameEt);
                finish();
                break;
            case R.id.saveTv:
                change();
                break;
        }
    }

    private void change() {
        final String name = nameEt.getText().toString();
        // An empty field shows a hint toast anchored to nameEt and sends no request.
        if (TextUtils.isEmpty(name)) {
            DialogUtils.showShortToast(this, R.string.user_name_hint, nameEt);
        } else {
            ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {

                @Override
                public ExeResult execute() throws Exception {
                    String url = HttpConstants.MINE_UPDATE_NAME_URL;
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("nickname", name);
                    DialogUtils.showLog(TAG, "change name url:" + url + ",params:" + params.toString());
                    // Posts the nickname and logs the raw reply string before Gson turns it into
                    // an ExeResult.
                    String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                    DialogUtils.showLog(TAG, "change name str:" + str);
                    Gson gson = new Gson();
                    ExeResult bean = gson.fromJson(str, ExeResult.class);
                    return bean;
                }

                @Override
                public void doResult(ExeResult bean) {
                    // Gson returns null for an empty reply, so in that case there is neither a
                    // toast nor a result.
                    if (bean != null) {
                        DialogUtils.showShortToast(getContext(), bean.getMessage());
                        // Only a code of "200" counts as success. Any other code shows the message
                        // and leaves the screen open for another attempt.
                        if ("200".equals(bean.getCode())) {
                            // Stores the saved name under "nickname" in the activity's own launch
                            // intent, then returns that intent as result data so the caller can
                            // read it in its result callback.
                            getIntent().putExtra("nickname", name);
                            setResult(RESULT_OK, getIntent());
                            finish();
                        }
                    }
                }
            };
            pg.start();
        }
    }
}

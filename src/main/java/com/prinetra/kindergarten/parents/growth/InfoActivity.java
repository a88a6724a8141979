/*
 * Edits the child's height and weight. Both fields start filled from LoginBean, and save posts the
 * child hid with the typed values to the growth edit endpoint, then parses the reply as ExeResult.
 * On code "200" it writes the new values into LoginBean's child bean, stamps Constants.time with
 * the current time in seconds, sets RESULT_OK and finishes. That result is what FileFragment waits
 * for before refreshing.
 */
package com.prinetra.kindergarten.parents.growth;

import android.app.Activity;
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
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.util.HashMap;
import java.util.Map;

public class InfoActivity extends MyActivity {

    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.saveTv)
    TextView saveTv;
    @Bind(R.id.heightEt)
    EditText heightEt;
    @Bind(R.id.weightEt)
    EditText weightEt;

    @Override
    public int getLayoutResID() {
        return R.layout.growth_info;
    }

    @Override
    public void myInit() {
        initView();
    }

    private void initView() {
        // Binding must come before the setText calls below, since the view fields are null until
        // bound.
        ButterKnife.bind(this);

        titleTv.setText(R.string.hp_file);
        heightEt.setText(LoginBean.getChildHeight());
        weightEt.setText(LoginBean.getChildWeight());
    }

    private void save() {
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {
            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.GROWTH_EDIT_URL;
                Map<String, String> params = new HashMap<>();
                params.put("hid", LoginBean.getChildHid());
                // Height and weight are read at request time and sent exactly as typed.
                params.put("height", heightEt.getText().toString());
                params.put("weight", weightEt.getText().toString());
                String response = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(response, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                // Gson returns null for an empty reply, so in that case nothing is shown and the
                // screen stays open.
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    // Putting the constant first also covers a null code. Any code other than
                    // "200" only shows the message and leaves the screen open for another try.
                    if ("200".equals(bean.getCode())) {
                        // RESULT_OK must be set before finish, so the caller's onActivityResult
                        // sees it.
                        InfoActivity.this.setResult(Activity.RESULT_OK);
                        // When there is no child bean, the local values are left as they were, yet
                        // the result is still OK and the screen closes.
                        if (LoginBean.getChildBean() != null) {
                            LoginBean.getChildBean().setHeight(heightEt.getText().toString());
                            LoginBean.getChildBean().setWeight(weightEt.getText().toString());
                        }
                        // Dividing by 1000 keeps whole seconds, e.g. 12345678 ms becomes "12345".
                        Constants.time = String.valueOf(System.currentTimeMillis() / 1000);
                        InfoActivity.this.finish();
                    }
                }
            }
        };
        pg.start();
    }

    @OnClick({R.id.tvBack, R.id.saveTv})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.saveTv:
                save();
                break;
            default:
                break;
        }
    }
}

/*
 * Shows the study tab: the tab_study layout is inflated once and the same view is returned on
 * every later onCreateView call. On first creation it binds views with ButterKnife, then starts a
 * ProgressExecutor that fetches HP_CHILD_URL and reads the JSON "code" field into a Boolean. The
 * cached mFragmentView is the only state shared between calls.
 */
package com.prinetra.kindergarten.parents.study;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import org.json.JSONObject;

/**
 * 学习
 */
public class StudyFragment extends Fragment {
    private static final String TAG = "StudyFragment";
    /**
     * Cached root view; it stays non-null for the fragment's life, so the init methods run only on
     * the first onCreateView.
     */
    private View mFragmentView;// 总布局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and init happen once; later calls, such as after the fragment's view is
        // destroyed and recreated, reuse the old view and skip initView, initData and
        // initListener.
        if (mFragmentView == null) {
            mFragmentView = inflater.inflate(R.layout.tab_study, container, false);
            initView();
            initData();
            initListener();
        }
        // A reused view may still be attached to the container it was returned to before; a view
        // can have only one parent, so it is detached here or the framework's addView would throw
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) mFragmentView.getParent();
        if (parent != null) {
            parent.removeView(mFragmentView);
        }

        return mFragmentView;
    }

    private void initView() {
        ButterKnife.bind(this, mFragmentView);
    }

    private void initData() {
        // execute returns the Boolean that doResult receives; getString throws if "code" or
        // "message" is absent, and that exception leaves execute, which declares throws Exception.
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {
            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.HP_CHILD_URL;
                DialogUtils.showLog(TAG, "initChildData url:" + url);
                Boolean b = false;
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "initChildData str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                // Only "200" yields true. For example, "9001" and "2301" both take the next
                // branch, and any other code leaves b false and only logs the server message.
                if ("200".equals(code)) {
                    b = true;
                } else if ("9001".equals(code) || "2301".equals(code)) {
                    // Both codes are reported through sendProcessMessage under the single key
                    // "9001".
                    sendProcessMessage("9001", null);
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {
                }
            }

            @Override
            public void doException(Exception ex) {
                super.doException(ex);
            }
        };
        pg.start();
    }

    private void initListener() {
    }

}

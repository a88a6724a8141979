/*
 * Shows the current child's remarks in an expandable list, or an empty-state message when there
 * are none. vRemark is created once in initViews and shared with RemarkAdapter. initData clears it
 * and fetches the list as JSON, and doResult copies the parsed remarks in, notifies the adapter
 * and expands the first group. Loads start from lazyLoad, from any activity result and from a
 * RefreshEvent; such an event is ignored while mIsResumeData marks an event-started load as
 * running.
 */
package com.prinetra.kindergarten.parents.growth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MySimpleFragment;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.growth.adapter.RemarkAdapter;
import com.prinetra.kindergarten.parents.growth.bean.Remark;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class RemarkFragment extends MySimpleFragment {
    private static final String TAG = "RemarkFragment";
    private View mFragmentView;
    /**
     * Same instance the adapter was built with, so loads clear and refill it in place instead of
     * replacing it.
     */
    private ArrayList<Remark> vRemark;
    @Bind(R.id.remarkList)
    ExpandableListView remarkList;

    private RemarkAdapter mRemarkAdapter;

    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.emptyTv)
    TextView emptyTv;

    /**
     * True while a load started by a bus event is running. doResult resets it whether or not the
     * load succeeded, and RefreshEvents that arrive in the meantime are ignored.
     */
    private boolean mIsResumeData = false;

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.growth_remark;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        vRemark = new ArrayList<>();
        mRemarkAdapter = new RemarkAdapter(getActivity(), vRemark);
        remarkList.setAdapter(mRemarkAdapter);
    }

    @Override
    protected void lazyLoad() {
        initData();
    }

    @Override
    public void initListener() {
        remarkList
                .setOnGroupCollapseListener(new ExpandableListView
                        .OnGroupCollapseListener() {

                    @Override
                    public void onGroupCollapse(int groupPosition) {
                    }
                });
        remarkList.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // keep only one group expanded at a time
                for (int i = 0; i < vRemark.size(); i++) {
                    // The group count is taken from vRemark's size: expanding group 2 of 4
                    // collapses groups 0, 1 and 3.
                    if (i != groupPosition)
                        remarkList.collapseGroup(i);
                }
            }
        });
    }

    /**
     * Empties the list and refreshes the adapter before fetching, so old remarks disappear at
     * once. If the request fails, the list stays empty.
     */
    private void initData() {

        vRemark.clear();
        mRemarkAdapter.notifyDataSetChanged();


        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {

            // Result of this one request; stays null when the server sends no remarks.
            private ArrayList<Remark> remarks;

            @Override
            public Boolean execute() throws Exception {

                String url = HttpConstants.GROWTH_PINGYU_SHOW_URL + "?hid=" +
                        LoginBean.getChildHid();

                DialogUtils.showLog(TAG, "remark url:" + url);

                String str = HttpFactory.getHttp(RemarkFragment.this.getActivity())
                        .getUrlContext(url);

                DialogUtils.showLog(TAG, "remark str:" + str);

                JSONObject jObj = new JSONObject(str);

                String code = jObj.getString("code");// 获得状态
                if ("200".equals(code)) {
                    // get().toString() is used because extraData may be an array or a boolean. An
                    // empty array "[]" and false both mean there are no remarks.
                    String extra = jObj.get("extraData").toString();
                    if (!"[]".equals(extra) && !"false".equals(extra)) {
                        Gson gson = new Gson();
                        Type type = new TypeToken<ArrayList<Remark>>() {
                        }.getType();
                        remarks = gson.fromJson(extra, type);
                    }

                    // Having no remarks still counts as success, which lets doResult show the
                    // empty state.
                    return true;
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    return false;
                }


            }

            @Override
            public void doResult(Boolean result) {

                mIsResumeData = false;
                if (result) {
                    if (remarks != null) {
                        DialogUtils.showLog(TAG, "size:" + remarks.size());
                        remarkList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        vRemark.clear();
                        vRemark.addAll(remarks);
                        mRemarkAdapter.notifyDataSetChanged();
                        // Opens the first remark, and the expand listener collapses any other
                        // group.
                        remarkList.expandGroup(0);
                    } else {
                        remarkList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                        emptyTv.setText(R.string.no_remark);
                    }
                }
            }
        };
        // Loads without a progress dialog.
        pg.setShowProgressDialog(false);
        pg.start();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        // Reloads on every activity result, whatever the request or result code.
        super.onActivityResult(requestCode, resultCode, data);

        initData();
    }


    @Override
    protected boolean haveBus() {
        return true;
    }


    @Subscriber
    public void growthEvent(RefreshEvent growthReloadEvent) {
        // Drops repeated refresh events until the running load's doResult clears the flag.
        if (!mIsResumeData) {
            mIsResumeData = true;
            initData();
        }

    }

}

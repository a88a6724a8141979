/*
 * Shows the buses linked to the selected child. initViews sets the title, a linear layout,
 * transparent spacing between rows and the adapter. initData asks the presenter for the list. A
 * success replaces the adapter's contents, and controlEmpty then shows either the list or the
 * empty layout. A failure keeps whatever was shown and only checks the empty state again.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetra.baselibrary.utils.SizeUtils;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.BusBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.adapter.SchoolbusMsgAdapter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter.SchoolbusMsgPresenter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.SchoolbusMsgView;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.BaseItemDecoration;
import com.tornetec.besttimer.pluginwidget.view.recyclerview.decoration.ColorDecorateDetail;

import java.util.List;

public class SchoolbusMsgActivity extends MyMvpActivity<SchoolbusMsgView, SchoolbusMsgPresenter> implements SchoolbusMsgView {

    @Bind(R.id.tvTitle)
    TextView tvTitle;

    @Bind(R.id.rv_schoolbus_msg)
    RecyclerView rv_schoolbus_msg;

    @Bind(R.id.layout_empty)
    View layout_empty;

    private SchoolbusMsgAdapter schoolbusMsgAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_schoolbus_msg;
    }

    @Override
    public SchoolbusMsgPresenter initPresenter() {
        return new SchoolbusMsgPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        tvTitle.setText("校车信息");
        rv_schoolbus_msg.setLayoutManager(new LinearLayoutManager(this));
        // The spacing is read from a dimension resource, in pixels, and used for three of the
        // decoration's four sides.
        int pad = SizeUtils.sizeOfPixel(R.dimen.spacing_24);
        rv_schoolbus_msg.addItemDecoration(new BaseItemDecoration(pad, pad, pad, 0, new ColorDecorateDetail(Color.TRANSPARENT)));
        schoolbusMsgAdapter = new SchoolbusMsgAdapter();
        rv_schoolbus_msg.setAdapter(schoolbusMsgAdapter);
    }

    @Override
    public void initData() {
        // A child must be selected before this screen opens. The bean is passed through unchecked,
        // and the presenter reads its ids directly.
        presenter.schoolbusList(this, LoginBean.getChildBean());
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tvBack})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                onBackPressed();
                break;
        }
    }

    /**
     * Shows exactly one of the list and the empty layout, based on how many buses the adapter
     * holds.
     */
    private void controlEmpty() {
        if (schoolbusMsgAdapter.getBusBeans().size() == 0) {
            rv_schoolbus_msg.setVisibility(View.GONE);
            layout_empty.setVisibility(View.VISIBLE);
        } else {
            rv_schoolbus_msg.setVisibility(View.VISIBLE);
            layout_empty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataListSuccess(List<BusBean> busBeans) {
        // Clearing before adding makes each success replace the list rather than add to it.
        schoolbusMsgAdapter.getBusBeans().clear();
        schoolbusMsgAdapter.getBusBeans().addAll(busBeans);
        schoolbusMsgAdapter.notifyDataSetChanged();
        controlEmpty();
    }

    @Override
    public void onDataListFailure() {
        // Existing rows stay in place, so the empty layout appears only if nothing has loaded yet.
        controlEmpty();
    }
}

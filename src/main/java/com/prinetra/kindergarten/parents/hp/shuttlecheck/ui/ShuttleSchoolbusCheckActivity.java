/*
 * Hosts two tabs, shuttle check-in and school bus check-in. Each tab shows its own fragment in
 * R.id.layout_fragment through FragmentUtil.showAndHideOthers, keyed by the fragment's class
 * string. The activity holds the time type that both fragments read through getTimeType.
 * initData(int) updates it from a zero-based position and force-refreshes whichever check
 * fragments are attached.
 */
package com.prinetra.kindergarten.parents.hp.shuttlecheck.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.presenter.ShuttleSchoolbusCheckPresenter;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.view.ShuttleSchoolbusCheckView;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.InitAction;
import com.tornetec.besttimer.pluginwidget.utils.FragmentUtil;

import java.util.List;

public class ShuttleSchoolbusCheckActivity extends MyMvpActivity<ShuttleSchoolbusCheckView, ShuttleSchoolbusCheckPresenter> implements ShuttleSchoolbusCheckView, InitAction {

    @Bind(R.id.titleBar)
    View titleBar;
    @Bind(R.id.tabLayout_shuttleCheck)
    TabLayout tabLayout_shuttleCheck;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.iv_schoolbus)
    ImageView iv_schoolbus;
    /**
     * One-based time type, starting at 2. initData(int) sets it to position + 1.
     */
    private int timeType = 2;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_shuttlecheck;
    }

    @Override
    public ShuttleSchoolbusCheckPresenter initPresenter() {
        return new ShuttleSchoolbusCheckPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The order of these two tabs matters: position 0 is the shuttle tab, and exchange treats
        // every other position as school bus.
        tabLayout_shuttleCheck.addTab(tabLayout_shuttleCheck.newTab().setCustomView(R.layout.item_tab_shuttlecheck_left).setText("接送签到"));
        tabLayout_shuttleCheck.addTab(tabLayout_shuttleCheck.newTab().setCustomView(R.layout.item_tab_shuttlecheck_right).setText("校车签到"));
        tabLayout_shuttleCheck.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                exchange(tab.getPosition() == 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The "tab" extra picks the starting tab and defaults to 0. It must be 0 or 1, or getTabAt
        // has no tab to select.
        int selectPosition = this.getIntent().getIntExtra("tab",0);
        tabLayout_shuttleCheck.getTabAt(selectPosition).select();
        // Called directly because the first added tab is already selected. Selecting it again only
        // reaches onTabReselected, so no fragment would be shown.
        exchange(tabLayout_shuttleCheck.getSelectedTabPosition() == 0);
    }

    /**
     * The more icon shows on both tabs. The school bus icon appears only on the school bus tab.
     */
    private void exchange(boolean isShuttle){
            if(isShuttle){
                iv_more.setVisibility(View.VISIBLE);
                iv_schoolbus.setVisibility(View.GONE);
                FragmentUtil.showAndHideOthers(getSupportFragmentManager(), R.id.layout_fragment, ShuttleCheckFragment.class, null, ShuttleCheckFragment.class.toString());
            }
            else{
                iv_more.setVisibility(View.VISIBLE);
                iv_schoolbus.setVisibility(View.VISIBLE);
                FragmentUtil.showAndHideOthers(getSupportFragmentManager(), R.id.layout_fragment, SchoolbusCheckFragment.class, null, SchoolbusCheckFragment.class.toString());
            }
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initListener() {
    }

    @OnClick({R.id.tvBack,R.id.iv_schoolbus,R.id.iv_more})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.tvBack:
                onBackPressed();
                break;
            case R.id.iv_schoolbus:
                startActivity(new Intent(this, SchoolbusMsgActivity.class));
                break;
            case R.id.iv_more:
                // Opens the month popup anchored under the title bar.
                DialogUtils.showMonthPop(this,titleBar,null,null,true);
                break;
        }
    }

    @Override
    public void initData(int position) {
        // For example, position 0 gives time type 1. This is set before the refresh loop, because
        // each fragment's load reads getTimeType.
        timeType = position + 1;
        // The list can be null. Every attached check fragment is refreshed, hidden ones included.
        List<Fragment> fragments = this.getSupportFragmentManager().getFragments();
        if(fragments != null) {
            for (Fragment fragment : fragments) {
                if(fragment instanceof ShuttleCheckFragment){
                    ((ShuttleCheckFragment)fragment).forceRefresh();
                }
                else if(fragment instanceof SchoolbusCheckFragment){
                    ((SchoolbusCheckFragment)fragment).forceRefresh();
                }
            }
        }
    }

    @Override
    public int getTimeType(){
        return timeType;
    }
}

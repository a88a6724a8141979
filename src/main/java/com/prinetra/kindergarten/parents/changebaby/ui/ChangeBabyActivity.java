/*
 * Lists the account's children from LoginBean and lets the user pick the active child, edit one,
 * or open or renew service for one. The starting selection comes from the position extra, or from
 * the child position saved in LoginBean. The FROM_VIP_OPEN extra changes the flow: picking an open
 * child goes to MainActivity, while picking an unopened child or pressing back reopens the
 * matching VIP intro screen. When an edit screen returns RESULT_OK, the presenter reloads the
 * child data and onSuccess refills the list in place.
 */
package com.prinetra.kindergarten.parents.changebaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.SPUtils;
import com.prinetra.kindergarten.parents.MainActivity;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.changebaby.adapter.ChangeBabyAdapter;
import com.prinetra.kindergarten.parents.changebaby.presenter.ChangeBabyListPresenter;
import com.prinetra.kindergarten.parents.changebaby.view.ChangeBabyListView;
import com.prinetra.kindergarten.parents.pay.activity.VipOpenIntroActivity;
import com.prinetra.kindergarten.parents.pay.activity.VipOpenMobileIntroActivity;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;

public class ChangeBabyActivity extends MyMvpActivity<ChangeBabyListView, ChangeBabyListPresenter> implements ChangeBabyListView {

    @Bind(R.id.tvBack)
    TextView mTvBack;
    @Bind(R.id.tvMenuLeft)
    TextView mTvMenuLeft;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.ivEdit)
    ImageView mIvEdit;
    @Bind(R.id.tvMore)
    TextView mTvMore;
    @Bind(R.id.rv_child_info)
    RecyclerView mRvChildInfo;
    private ChangeBabyAdapter mChangeBabyAdapter;
    /**
     * Also indexes LoginBean's list in onBackPressed, so it must stay within that list's range.
     */
    private int mSelectPosition;
    public static final String SELECT_CHILD_POSITION = "SELECT_CHILD_POSITION";
    private static final int REQUEST_EDIT_CHILD = 222;
    /**
     * The same list instance is given to the adapter, so onSuccess refreshes it by clearing and
     * refilling it, not by replacing the reference.
     */
    private ArrayList<LoginBean.InfoBean> mChildArrayList;
    private boolean mIsFromVipOpen = false;
    private String mPhoneType;

    @Override
    public ChangeBabyListPresenter initPresenter() {
        return new ChangeBabyListPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(R.string.my_honey);
        mChildArrayList = LoginBean.getChildBeanList();
        // The position extra wins; without it, the saved LoginBean child position is used.
        mSelectPosition = getIntent().getIntExtra("position", LoginBean.getChildPosition());
        mIsFromVipOpen = getIntent().getBooleanExtra("FROM_VIP_OPEN", false);
        mChangeBabyAdapter = new ChangeBabyAdapter(R.layout.item_change_baby, mChildArrayList, mSelectPosition);
        mRvChildInfo.setAdapter(mChangeBabyAdapter);
        mRvChildInfo.setLayoutManager(new LinearLayoutManager(this));
        mRvChildInfo.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).colorResId(R.color.transparent).sizeResId(R.dimen.spacing_24).build());

        // Read once here for checkPosition and onBackPressed; the pay click handler reads
        // PHONE_TYPE again on each tap.
        mPhoneType = SPUtils.getInstance().getString("PHONE_TYPE");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_baby;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {

        // Edit opens EditChildInfoActivity for a result, passing the row position under
        // SELECT_CHILD_POSITION. Pay opens the mobile intro when the child's school type and the
        // phone type are both 1, and the general intro otherwise.
        mChangeBabyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.tv_edit:
                        Bundle bundle = new Bundle();
                        bundle.putInt(SELECT_CHILD_POSITION, position);
                        gotoActivityForResult(EditChildInfoActivity.class, REQUEST_EDIT_CHILD, bundle);
                        break;
                    case R.id.tv_pay:
                        String phoneType = SPUtils.getInstance().getString("PHONE_TYPE");
                        if (LoginBean.getChildBeanList().get(position).getSchoolType().equals("1") && phoneType.equals("1")) {
                            VipOpenMobileIntroActivity.goHere(activity, position);
                            // In the VIP flow this screen is closed through finishPost after the
                            // intro is launched.
                            if (mIsFromVipOpen) {
                                finishPost();
                            }
                        } else {
                            VipOpenIntroActivity.goHere(activity, position);
                            if (mIsFromVipOpen) {
                                finishPost();
                            }
                        }
                        break;
                }
            }
        });
        mChangeBabyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                checkPosition(position);
            }
        });
    }


    /**
     * Uses the live LoginBean list and ignores positions out of range: with three children,
     * position 3 fails size() > position and nothing happens. An open child (ktStatus and ktType
     * both 1) becomes active. Its position is saved, then MainActivity opens in the VIP flow, or
     * otherwise the highlight moves, and a RefreshEvent is posted either way. An unopened child
     * launches the matching intro and finishes in the VIP flow; outside that flow it goes to
     * LoginBean.setUpVipInfo.
     */
    private void checkPosition(int position) {
        ArrayList<LoginBean.InfoBean> infoBeen = LoginBean.getChildBeanList();
        if (infoBeen != null && infoBeen.size() > position) {
            if (TextUtils.equals(infoBeen.get(position).getKtStatus(), "1") && TextUtils.equals(infoBeen.get(position).getKtType(), "1")) {//ktStatus开通状态 1-开通 其它-未开通  ktType 开通类型
                LoginBean.putChildPosition(position);
                mSelectPosition = position;
                if (mIsFromVipOpen) {
                    gotoActivity(MainActivity.class, true);
                } else {
                    mChangeBabyAdapter.setSelectPosition(mSelectPosition);
                    mChangeBabyAdapter.notifyDataSetChanged();
                }
                EventBus.getDefault().post(new RefreshEvent());
            } else if (mIsFromVipOpen) {
                //未开通用户去开通
                if (infoBeen.get(position).getSchoolType().equals("1") && mPhoneType.equals("1")) {
                    VipOpenMobileIntroActivity.goHere(this, position);
                } else {
                    VipOpenIntroActivity.goHere(this, position);
                }

                finish();
            } else {
                LoginBean.setUpVipInfo(this,position);
            }
        }
    }

    @OnClick(R.id.tvBack)
    public void onViewClicked() {
        onBackPressed();
    }

    /**
     * In the VIP flow with a non-empty list, reopens the intro for the selected child before
     * closing, choosing the mobile variant by the same school-type and phone-type rule as pay
     * clicks. The exit animation is set after super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        ArrayList<LoginBean.InfoBean> infoBeen = LoginBean.getChildBeanList();
        if (mIsFromVipOpen && EmptyUtils.isNotEmpty(infoBeen)) {
            if (infoBeen.get(mSelectPosition).getSchoolType().equals("1") && mPhoneType.equals("1")) {
                VipOpenMobileIntroActivity.goHere(this, mSelectPosition);
            } else {
                VipOpenIntroActivity.goHere(this, mSelectPosition);
            }
        }
        super.onBackPressed();
        overridePendingTransition(R.anim.activity_stay, R.anim.activity_back_right);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, so any screen returning RESULT_OK triggers a reload;
        // other results are ignored.
        switch (resultCode) {
            case RESULT_OK:
                presenter.getChildInfo(this);
                break;
        }
    }

    /**
     * Refills the adapter's own list instance from LoginBean, then redraws every row.
     */
    @Override
    public void onSuccess() {
        mChildArrayList.clear();
        mChildArrayList.addAll(LoginBean.getChildBeanList());
        mChangeBabyAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(String msg) {

    }
}

/*
 * Shows the morning check records for the hid from LoginBean as a paged, pull-to-refresh list
 * whose time type can be changed from a menu. Each page loads in two steps: first the record
 * request, then a child detail request keyed by the records' hids, whose results are merged into
 * the records before the page is shown. mPage decides how every outcome is applied. Page 1
 * replaces the list or shows the empty or error view, while later pages append or stop further
 * loading. mType and mCount are pushed to the adapter each time the list is redrawn.
 */
package com.prinetra.kindergarten.parents.morningcheck.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.morningcheck.adapter.MorningCheckRecordAdapter;
import com.prinetra.kindergarten.parents.morningcheck.bean.ChildDetailBean;
import com.prinetra.kindergarten.parents.morningcheck.bean.MoriningCheckListBean;
import com.prinetra.kindergarten.parents.morningcheck.presenter.MorningCheckPresenter;
import com.prinetra.kindergarten.parents.morningcheck.view.MorningCheckView;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.InitAction;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;

/**
 * 晨检记录
 */
public class MorningCheckListActivity extends MyMvpActivity<MorningCheckView, MorningCheckPresenter> implements MorningCheckView, InitAction {
    /**
     * 头部的栏目
     */
    @Bind(R.id.titleBar)
    View titleBar;
    @Bind(R.id.tvBack)
    TextView mTvBack;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.ivEdit)
    ImageView mIvMenu;
    @Bind(R.id.tvMore)
    TextView mTvMore;
    /**
     * 列表
     */
    @Bind(R.id.hpSignRecordRv)
    LRecyclerView mRvRecord;
    /**
     * 空布局
     */
    @Bind(R.id.emptyBtn)
    TextView mEmptyBtn;
    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.emptyTv)
    TextView emptyTv;


    private MorningCheckRecordAdapter mMorningRecordAdapter;
    /*时间类型*/
    private int mType = 2;
    /*当前页码*/
    private int mPage = 1;
    private ArrayList<MoriningCheckListBean> mRecordList;
    /**
     * The page most recently returned by the record request, kept until its child details arrive
     * and are merged.
     */
    private ArrayList<MoriningCheckListBean> mNewData;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    /**
     * Comma-separated hids of the current page, sent as idstr to the child detail request.
     */
    private String mids = "";
    /**
     * The server's info_count from the latest record response, passed to the adapter through
     * setCount.
     */
    private int mCount = 0;


    @Override
    public MorningCheckPresenter initPresenter() {
        return new MorningCheckPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText(getString(R.string.morning_check_record_head,""));
        mIvMenu.setImageResource(R.drawable.title_more);
        mIvMenu.setVisibility(View.VISIBLE);
        mTvMore.setVisibility(View.GONE);
        emptyTv.setText(R.string.no_morning_check_record);
        emptyTv.setTextColor(getResources().getColor(R.color.tc_bbbbbb));
        Drawable img = ContextCompat.getDrawable(this, R.drawable.morning_check_empty);
        this.emptyTv.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);

        // This instance is handed to the adapter, so it is filled and cleared in place rather than
        // reassigned.
        mRecordList = new ArrayList<>();
        mMorningRecordAdapter = new MorningCheckRecordAdapter(this,mRecordList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mMorningRecordAdapter);
        mRvRecord.setAdapter(mLRecyclerViewAdapter);
        mRvRecord.setLayoutManager(new LinearLayoutManager(this));
        mRvRecord.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(this)
                .colorResId(R.color.common_line)
                .sizeResId(R.dimen.pixel)
                .build());
        //設置下拉刷新進度
        mRvRecord.setRefreshProgressStyle(23);
        mRvRecord.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRvRecord.setLoadingMoreProgressStyle(22);

        mRvRecord.setHeaderViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRvRecord.setFooterViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRvRecord.setFooterViewHint(getString(R.string.loading), getString(R.string.loaded), getString(R.string.network_error_2));

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_morning_check;
    }

    @Override
    public void initData() {
        // Loads with the current mPage and mType, which start at page 1 and type 2.
        presenter.getMorningCheckRecordData(this, LoginBean.getChildHid(), mType, mPage);
    }

    @Override
    protected void initListener() {
        mRvRecord.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the success handler replace the list instead of
                // appending.
                mPage = 1;
                loadList(true);
            }
        });
        mRvRecord.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request, so a success appends the next page
                // after the current list.
                mPage = mPage + 1;
                loadList(true);
            }
        });
    }


    /**
     * Shares the request with initData. Callers must set mPage first, since every result handler
     * branches on it.
     */
    private void loadList(boolean showLoading) {
        presenter.getMorningCheckRecordData(this, LoginBean.getChildHid(), mType, mPage);
    }

    @OnClick({R.id.tvBack, R.id.ivEdit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /*标题左侧按钮*/
            case R.id.tvBack:
                finish();
                break;
            /*标题右侧按钮*/
            case R.id.ivEdit:
                // Opens the month menu anchored to titleBar.
                DialogUtils.showMonthPop(this, titleBar, null, null, true);
                break;
        }
    }

    @Override
    public void initData(int position) {
        // Maps the zero-based menu position to a type: position 0 gives type 1, and position 1
        // gives the default type 2. The page is reset so the new type starts from its first page.
        mType = position + 1;
        mPage = 1;
        mMorningRecordAdapter.setType(mType);
        initData();
    }

    @Override
    public void getRecordSuccess(ArrayList<MoriningCheckListBean> extraData, int info_count) {
        mNewData = extraData;
        // ids of the current batch only, joined by commas
        mids = "";
        // For hids a, b and c the loop builds a,b,c: every item but the last adds a trailing
        // comma, and items whose hid is empty add nothing.
        for (int i = 0; i < extraData.size(); i++) {
            if (extraData.size()-1==i) {
                if (EmptyUtils.isNotEmpty(extraData.get(i).getHid())) {
                    mids = mids+extraData.get(i).getHid();
                }
            } else {
                if (EmptyUtils.isNotEmpty(extraData.get(i).getHid())) {
                    mids = mids+extraData.get(i).getHid()+",";
                }
            }

        }
        // mCount is stored now but only reaches the adapter when the merged page is shown.
        mCount = info_count;
        // The page is shown only after child details return. getChildDetailSuccess merges them by
        // hid. The empty handler below does nothing, so in that case this page is not shown. The
        // fail handler treats it as a failed record load.
        presenter.getChildInfoData(this, mids);
    }

    @Override
    public void getRecordEmpty(int info_count) {
        // An empty first page clears the list and shows the empty view. An empty later page only
        // stops further loading and keeps the rows already listed. The count and type still go to
        // the adapter in both cases.
        if (mPage == 1) {
            mRvRecord.refreshComplete(0);
            clearList();
            showNullLayout();
        } else {
            mRvRecord.setNoMore(true);
            showSuccessLayout();
        }
        mCount = info_count;
        mMorningRecordAdapter.setCount(mCount);
        mMorningRecordAdapter.setType(mType);
        mMorningRecordAdapter.notifyDataSetChanged();
    }

    @Override
    public void getRecordFail(BaseException exception) {
        // Stops further loading in every case. On page 1 the list is cleared and the error view
        // shown; otherwise the rows already loaded stay visible.
        mRvRecord.setNoMore(true);
        if (mPage == 1) {
            mRvRecord.refreshComplete(0);
            clearList();
            showErrorLayout();
        }else{
            showSuccessLayout();
        }
    }

    @Override
    public void getChildDetailSuccess(ArrayList<ChildDetailBean> extraData) {
        // Matches each new record to details by equal hid. With several matches the last one wins,
        // and records without a match are left as they were.
        for (int i = 0; i < mNewData.size(); i++) {
            for (int j = 0; j < extraData.size(); j++) {
                if (mNewData.get(i).getHid().equals(extraData.get(j).getHid())) {
                    mNewData.get(i).setChildDetailBean(extraData.get(j));
                }
            }
        }
        // Page 1 replaces the list and ends the refresh, while later pages append; both re-enable
        // loading more.
        if (mPage == 1) {//刷新
            mRecordList.clear();
            mRecordList.addAll(mNewData);
            mRvRecord.setNoMore(false);
            mRvRecord.refreshComplete(0);
        } else {//加载更多
            mRecordList.addAll(mNewData);
            mRvRecord.setNoMore(false);
        }
        mMorningRecordAdapter.setCount(mCount);
        mMorningRecordAdapter.setType(mType);
        mMorningRecordAdapter.notifyDataSetChanged();
        showSuccessLayout();
    }

    private void clearList() {
        // Creates the list only when it is null; otherwise empties it in place.
        if (mRecordList == null) {
            mRecordList = new ArrayList<>();
        } else {
            mRecordList.clear();
        }
    }

    @Override
    public void getChildDetailEmpty() {

    }

    @Override
    public void getChildDetailFail(BaseException exception) {
        getRecordFail(exception);
    }

    @Override
    public void showSuccessLayout() {
        emptyView.setVisibility(View.GONE);
        mRvRecord.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNullLayout() {
        emptyView.setVisibility(View.VISIBLE);
        mRvRecord.setVisibility(View.GONE);
    }

    @Override
    public void showErrorLayout() {
        // Uses the same empty view as showNullLayout, so errors and empty results look alike on
        // screen.
        emptyView.setVisibility(View.VISIBLE);
        mRvRecord.setVisibility(View.GONE);
    }

}

/*
 * Shows a child's completed-homework history as a paged list with pull-to-refresh and load-more.
 * myInit binds the views, configures the recycler and its listeners, and then requests the first
 * page. Every request goes through initData, which reads the shared page field. Refresh resets
 * page to 1, load-more increments it, and the network-error retry reuses it. Results build up in
 * mList, which the adapter displays: page 1 replaces its contents and later pages append to it.
 * Tapping a row opens the detail screen with that row's fields.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.childHomework.adapter.HwkRecordAdapter;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkCompleteListBean;
import com.prinetra.kindergarten.parents.http.HttpManagerModel;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;

import java.util.ArrayList;
import java.util.List;

/**
 * 小朋友的作业历史记录
 */


public class HwkRecordActivity extends MyActivity {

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
    @Bind(R.id.titleBar)
    RelativeLayout mTitleBar;
    @Bind(R.id.noticeRv)
    LRecyclerView mRecyclerView;
    @Bind(R.id.emptyTv)
    TextView mEmptyTv;
    @Bind(R.id.emptyView)
    View emptyView;
    /**
     * Lives in the list header built in initRecycleView, not in the bound layout. onSuccess
     * therefore checks it for null before writing the total into it.
     */
    private TextView tvChooseNum;

    /**
     * The one-based page number sent with each request. It is shared by the refresh, load-more and
     * retry paths.
     */
    private int page = 1;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    private HwkRecordAdapter mHwkAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private List<ChildHomeworkCompleteListBean.ListBean> list;
    private String mType = "1";
    /**
     * Only passed to refreshComplete; the request itself does not send a page size.
     */
    private int pageSize = 10;
    /**
     * Starts high so that load-more is allowed before the first response. It is then overwritten
     * with the server's total.
     */
    private int TOTAL_COUNTER = 10000;

    /**
     * Compared with TOTAL_COUNTER in onLoadMore; updated whenever a page is loaded.
     */
    private int mCurrentCounter = 0;
    /**
     * This same list object is passed to the adapter and to setData. mList.get(position) in the
     * click handler therefore reads what is currently shown.
     */
    private List<ChildHomeworkCompleteListBean.ListBean> mList = new ArrayList<>();

    @Override
    public int getLayoutResID() {
        return R.layout.activity_child_homework_recorder;
    }

    @Override
    public void myInit() {
        // Order matters: initView binds the fields and creates both adapters, and the initData
        // callbacks use them.
        initView();
        initData();
        initListener();

    }

    private void initListener() {
        mTvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initData() {
        // Requests the current page for the logged-in child. The result arrives asynchronously in
        // onSuccess or onFail.
        HttpManagerModel.getInstance().getHomeworkChildCompleteListUrl(LoginBean.getChildHid(), page, new HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkCompleteListBean>() {
            @Override
            public void onSuccess(BaseBean result) {

                ChildHomeworkCompleteListBean childHomeworkCompleteListBean = (ChildHomeworkCompleteListBean) result.getExtraData();
                // The server's total drives the load-more stop check. If totalsize is not numeric,
                // parseInt throws.
                TOTAL_COUNTER = Integer.parseInt(childHomeworkCompleteListBean.getTotalsize());
                if (tvChooseNum != null) {
                    tvChooseNum.setText(getString(R.string.check_record_num, TOTAL_COUNTER));
                }
                list = childHomeworkCompleteListBean.getList();
                // A non-empty page re-enables the footer's "no more" state in case an earlier
                // empty page set it.
                if (list != null && list.size() != 0) {

                    mRecyclerView.setNoMore(false);
                    // Page 1 comes from the first load or a refresh, so it replaces the list
                    // instead of appending to it.
                    if (page == 1) {
                        emptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        mList.clear();
                        mList.addAll(list);
                        // mCurrentCounter counts every row loaded so far. For example, after two
                        // pages of 10 it is 20, and load-more continues while 20 < TOTAL_COUNTER.
                        mCurrentCounter = mList.size();
                        mHwkAdapter.setData(mList);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        // Ends the pull-to-refresh header animation started by the refresh.
                        mRecyclerView.refreshComplete(pageSize);
                    } else {
                        mRecyclerView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        mList.addAll(list);
                        mCurrentCounter = mList.size();
                        mHwkAdapter.setData(mList);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        isLoadMore = false;
                    }
                } else {
                    // An empty first page shows the empty view. An empty later page only marks the
                    // list as having no more data.
                    if (page == 1) {
                        mRecyclerView.setEmptyView(emptyView);
                        emptyView.setVisibility(View.VISIBLE);
                        mLRecyclerViewAdapter.notifyDataSetChanged();
                        mRecyclerView.refreshComplete(pageSize);
                    } else {
                        mRecyclerView.setNoMore(true);
                    }
                    mLRecyclerViewAdapter.notifyDataSetChanged();
                }
            }

            // On failure the refresh header or loading footer is ended; the page number keeps its
            // value, so the footer's retry (reload) asks for the same page again.
            @Override
            public void onFail(BaseException exception) {
                isLoadMore = false;
                mRecyclerView.refreshComplete(pageSize);
            }
        });
    }

    private void initView() {
        ButterKnife.bind(this);
        initRecycleView();
        mTvTitle.setText(getResources().getString(R.string.homework_record));
    }

    private void initRecycleView() {
        mHwkAdapter = new HwkRecordAdapter(this, mList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mHwkAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);//头部动画
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewHint(getString(R.string.loading), getString(R.string.loaded), getString(R.string.network_error_2));
        mRecyclerView.setPullRefreshEnabled(true);//下拉刷新
        mRecyclerView.setLoadMoreEnabled(true);//是否显示自动加载更多
        // The footer's retry button calls initData with page unchanged.
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to 1 before the request makes onSuccess take the replace branch.
                page = 1;
                isRefresh = true;
                initData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // For example, with a total of 25 and 20 rows loaded, page goes from 2 to 3. Once
                // 30 rows are loaded, or the total is reached, the footer shows no more.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    isLoadMore = true;
                    page++;
                    initData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(HwkRecordActivity.this, HwkDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("HOMEWORK_FROM_FLAG", "1");
                // The guard only protects an empty list. Extras for the row are added only when
                // there are rows to read.
                if (mList.size() != 0) {
                    intent.putExtra("HOMEWORK_TIPE", mList.get(position).getType());// 作业类型
                    intent.putExtra("HOMEWORK_WAN", mList.get(position).getWan());// 完成率
                    intent.putExtra("HOMEWORK_ID", mList.get(position).getHw_id());//作业id
                    intent.putExtra("CHILD_HOMEWORK_ID", mList.get(position).getId());//小孩作业id
                    intent.putExtra("CHILD_HOMEWORK_TITLE", mList.get(position).getTitle());//作业标题
                }
                // The detail screen is opened for a result under request code 2009.
                startActivityForResult(intent, 2009);
            }
        });

        // The content view is passed only so the header gets layout params. false keeps it
        // detached until it is added to the adapter.
        View header = LayoutInflater.from(this)
                .inflate(R.layout.include_head_total,
                        (ViewGroup) findViewById(android.R.id.content), false);
        TextView tvChooseTitle = (TextView) header.findViewById(R.id.tv_choose_title_name);
        tvChooseNum = (TextView) header.findViewById(R.id.tv_choose_title_num);
        tvChooseTitle.setText(R.string.homework_record_list);
        // Added to the wrapping adapter, so the title and total count scroll above the rows.
        mLRecyclerViewAdapter.addHeaderView(header);
    }
}

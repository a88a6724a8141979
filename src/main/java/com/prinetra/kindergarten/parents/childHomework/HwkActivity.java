/*
 * Shows the logged-in child's homework as a paged list with pull-to-refresh and load-more,
 * filtered by a popup choice. initView binds views and builds the filter popup and the list.
 * onResume, pull-to-refresh, filter selection, network-error reload and load-more each set page or
 * mType and then call initData, which requests one page. A response is applied only if page and
 * mType still match what was sent. It then replaces mList for page 1 or appends to it, and sets
 * the total shown in the list header. The adapter shares mList. TOTAL_COUNTER and mCurrentCounter
 * decide whether load-more fetches another page. Tapping a row opens the detail screen, and the
 * edit icon opens the record screen.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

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
import com.prinetra.kindergarten.parents.childHomework.adapter.HwkAdapter;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkHomeBean;
import com.prinetra.kindergarten.parents.http.HttpManagerModel;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.view.SpinnerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class HwkActivity extends MyActivity {


    private static final String TAG = "HwkActivity";
    @Bind(R.id.tvBack)
    TextView mTvBack;
    @Bind(R.id.tvMenuLeft)
    TextView mTvMenuLeft;
    @Bind(R.id.tvTitle)
    TextView mTvTitle;
    @Bind(R.id.tvMore)
    TextView mTvMore;
    @Bind(R.id.titleBar)
    RelativeLayout mTitleBar;
    @Bind(R.id.searchLayout)
    RelativeLayout mSearchLayout;
    @Bind(R.id.noticeRv)
    LRecyclerView mRecyclerView;
    @Bind(R.id.emptyTv)
    TextView mEmptyTv;
    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.tvHomeworkTopPop)
    TextView mTvHomeworkTopPop;
    @Bind(R.id.ivEdit)
    ImageView mIvEdit;
    /**
     * Starts high so the first load-more check passes before any response. Each success overwrites
     * it with the server's totalsize.
     */
    private int TOTAL_COUNTER = 10000;
    /**
     * Set to mList.size() after every successful response and compared with TOTAL_COUNTER in
     * onLoadMore.
     */
    private int mCurrentCounter = 0;
    /**
     * The same list instance is handed to HwkAdapter and to setData, so clearing or appending here
     * changes what the adapter shows.
     */
    private List<ChildHomeworkHomeBean.ListBean> mList = new ArrayList<>();
    private HwkAdapter mHwkAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter;
    private SpinnerPopWindow<String> mSpinnerPopWindow;
    /**
     * Filter code sent with every request. The default "1" matches the first popup entry, and
     * onSelected maps positions 0, 1 and 2 to "1", "2" and "3".
     */
    private String mType = "1";
    /**
     * 1-based page number. Refresh, filter selection and onResume reset it to 1; load-more
     * increments it before requesting.
     */
    private int page = 1;
    /**
     * Passed only to refreshComplete; the request itself sends just the page number.
     */
    private int pageSize = 10;
    private boolean isRefresh = true;
    private boolean isLoadMore = false;
    /**
     * Count label inside the list header, assigned in initRecycleView and null-checked before use
     * in case a response arrives first.
     */
    private TextView tvChooseNum;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_child_homework_home;
    }

    @Override
    public void myInit() {
        initView();
    }

    /**
     * Fetches one page for the current mType and page and merges it into mList. It can be called
     * again while an earlier request is still pending.
     */
    private void initData() {

        // The page and type are captured at request time so a late reply can be recognised.
        // Example: page 2 is loading when the user picks another filter. page becomes 1 and mType
        // changes, so the page-2 reply is dropped instead of being appended to the new filter's
        // list.
        final int requestPage = page;
        final String requestType = mType;
        HttpManagerModel.getInstance().getHomeworkShow(LoginBean.getChildHid()
                , mType, String.valueOf(page)
                , new HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkHomeBean>() {

                    @Override
                    public void onSuccess(BaseBean result) {

                        if (requestPage != page || !requestType.equals(mType)) {
                            return;
                        }
                        ChildHomeworkHomeBean childHomeworkHomeBean = (ChildHomeworkHomeBean) result.getExtraData();
                        // Integer.parseInt throws NumberFormatException if totalsize is not a
                        // decimal integer string.
                        TOTAL_COUNTER = Integer.parseInt(childHomeworkHomeBean.getTotalsize());
                        if (tvChooseNum != null) {
                            tvChooseNum.setText(getString(R.string.check_record_num, TOTAL_COUNTER));
                        }
                        // Clears any earlier "no more" footer before this response decides the
                        // state again.
                        mRecyclerView.setNoMore(false);
                        List<ChildHomeworkHomeBean.ListBean> list = childHomeworkHomeBean.getList();
                        // An empty first page clears the list and shows the empty view. An empty
                        // later page marks the list as having no more items.
                        if (list == null || list.size() == 0) {
                            // First page empty: the list is cleared and the empty view shown, so
                            // items from the previous filter do not remain.
                            if (page == 1) {
                                mList.clear();
                                mRecyclerView.setEmptyView(emptyView);
                                emptyView.setVisibility(View.VISIBLE);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                mRecyclerView.refreshComplete(pageSize);
                            } else {
                                // A later page with no items shows the end-of-list footer. mList
                                // is left unchanged.
                                mRecyclerView.setNoMore(true);
                            }
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        } else {
                            mRecyclerView.setNoMore(false);
                            // Page 1 replaces the whole list, covering refresh, filter change and
                            // onResume.
                            if (page == 1) {
                                emptyView.setVisibility(View.GONE);
                                mRecyclerView.setVisibility(View.VISIBLE);
                                mList.clear();
                                mList.addAll(list);
                                mHwkAdapter.setData(mList);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                // The pull-to-refresh state is ended here for a non-empty first
                                // page.
                                mRecyclerView.refreshComplete(pageSize);
                            } else {
                                // Later pages append. With 10 items per page, after page 3 mList
                                // holds 30 items, and mCurrentCounter becomes 30.
                                mRecyclerView.setVisibility(View.VISIBLE);
                                emptyView.setVisibility(View.GONE);
                                mList.addAll(list);
                                mHwkAdapter.setData(mList);
                                mLRecyclerViewAdapter.notifyDataSetChanged();
                                isLoadMore = false;
                            }
                        }
                        mCurrentCounter = mList.size();
                    }

                    @Override
                    public void onFail(BaseException exception) {
                        if (requestPage != page || !requestType.equals(mType)) {
                            return;
                        }
                        isLoadMore = false;
                        mRecyclerView.refreshComplete(pageSize);
                        Toast.makeText(HwkActivity.this, R.string.network_error_2, Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void initView() {

        // Binding must come first because initRecycleView and the text setup below read the bound
        // fields directly.
        ButterKnife.bind(this);
        initPopWindow();
        initRecycleView();
        mEmptyTv.setText(getResources().getString(R.string.homework_list_not_have));
        mTvTitle.setText(getResources().getString(R.string.homework));
        mIvEdit.setImageResource(R.drawable.homework_record);
        mIvEdit.setVisibility(View.VISIBLE);
    }

    private void initRecycleView() {

        // HwkAdapter renders rows from mList. LRecyclerViewAdapter wraps it to add the header
        // view, the refresh header and the load-more footer.
        mHwkAdapter = new HwkAdapter(this, mList);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(mHwkAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        mRecyclerView.setRefreshProgressStyle(23);

        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewHint(getString(R.string.loading), getString(R.string.loaded), getString(R.string.network_error_2));
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadMoreEnabled(true);

        // Retries with whatever page and mType are current, so a failed load-more asks for the
        // same page again.
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                initData();
            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                isRefresh = true;
                initData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Example: TOTAL_COUNTER 25 and mCurrentCounter 20 requests page 3. Once
                // mCurrentCounter reaches 25, the next pull only shows the end-of-list footer.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    //网络请求更多数据
                    isLoadMore = true;
                    page++;
                    initData();
                } else {
                    //显示加载到底的提示
                    mRecyclerView.setNoMore(true);
                }
            }
        });


        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The homework type, ID and value from getWan are passed to the detail screen as
                // extras, and the screen is started with request code 2009.
                Intent intent = new Intent(HwkActivity.this, HwkDetailActivity.class);
                intent.putExtra("HOMEWORK_TIPE", mList.get(position).getType());
                intent.putExtra("HOMEWORK_ID", mList.get(position).getId());

                intent.putExtra("HOMEWORK_WAN", mList.get(position).getWan());
                startActivityForResult(intent, 2009);
            }
        });

        //添加头部信息
        View header = LayoutInflater.from(this).inflate(R.layout.include_head_total, (ViewGroup) findViewById(android.R.id.content), false);
        TextView tvChooseTitle = (TextView) header.findViewById(R.id.tv_choose_title_name);
        // Kept as a field so each response can write the total count into the header.
        tvChooseNum = (TextView) header.findViewById(R.id.tv_choose_title_num);
        tvChooseTitle.setText(R.string.homework_list);
        mLRecyclerViewAdapter.addHeaderView(header);
    }

    @OnClick({R.id.searchLayout, R.id.tvBack, R.id.ivEdit})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.searchLayout:

                // The popup is sized to the search layout's current width before every show, so it
                // matches the bar.
                mSpinnerPopWindow.setWidth(mSearchLayout.getWidth());

                // On API level 24 the popup is positioned using screen coordinates, with its top
                // at the search layout's bottom edge. Other levels anchor it as a drop-down below
                // the layout.
                if (Build.VERSION.SDK_INT == 24) {
                    int[] location = new int[2];
                    mSearchLayout.getLocationOnScreen(location);
                    mSpinnerPopWindow.showAtLocation(
                            mSearchLayout,
                            Gravity.NO_GRAVITY,
                            0,
                            location[1] + mSearchLayout.getHeight());
                } else {
                    mSpinnerPopWindow.showAsDropDown(mSearchLayout);
                }
                break;
            case R.id.tvBack:
                finish();
                break;
            case R.id.ivEdit:
                Intent intent = new Intent(this, HwkRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initPopWindow() {
        // The three labels are shown in the popup, and the chosen one is copied into the top
        // filter text. Only the position determines mType.
        final List<String> list = new ArrayList<>();
        list.add("全部");
        list.add("未完成");
        list.add("已完成");
        mSpinnerPopWindow = new SpinnerPopWindow<>(this, list,
                new SpinnerPopWindow.OnSelectedListener() {
                    @Override
                    public void onSelected(AdapterView<?> parent, int position) {
                        mSpinnerPopWindow.dismiss();
                        mTvHomeworkTopPop.setText(list.get(position));
                        // A new filter always starts again from page 1.
                        page = 1;
                        switch (position) {
                            case 0:
                                mType = "1";
                                break;
                            case 1:
                                mType = "2";
                                break;
                            case 2:
                                mType = "3";
                                break;
                        }

                        // The old rows are cleared immediately so the previous filter's items are
                        // not shown while the request is pending.
                        if (mList != null) {
                            mList.clear();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                        //http请求，获取数据
                        initData();
                    }

                }
        );
    }

    /**
     * Resets paging state and reloads page 1, on start and after returning from another screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // mType is left as it is, so returning to this screen reloads page 1 of the filter already
        // selected.
        isRefresh = true;
        isLoadMore = false;
        page = 1;
        initData();
    }
}

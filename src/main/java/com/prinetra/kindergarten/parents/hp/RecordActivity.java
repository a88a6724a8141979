/*
 * Shows a paged list of the child's check records for a chosen time range, with the total count
 * shown in a fixed header and in a list header. myInit builds the views, loads page 1 and installs
 * the pull-to-refresh, load-more and network-error listeners. Each load runs a ProgressExecutor:
 * execute does the HTTP request and parses the JSON, and doResult updates the list. The fields
 * page and type are shared state. Refresh and a new time range reset page to 1, which clears the
 * adapter and refetches the count, while each non-empty page moves page forward by one.
 */
package com.prinetra.kindergarten.parents.hp;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.adapter.RecordFullAdapter;
import com.prinetra.kindergarten.parents.hp.bean.Record;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.InitAction;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

/**
 * 签到记录
 */
public class RecordActivity extends MyActivity implements InitAction {

    private static final String TAG = "RecordActivity";

    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Only a page that parsed into records advances this value, so a failed or exception-ending
     * load retries the same page next time.
     */
    private int page = 1;//请求页数
    /**
     * Sent as the timetype query value. initData(int) sets it to position + 1, so position 1 gives
     * "2", the same as this starting value.
     */
    private String type = "2";//查询类型
    private RecordFullAdapter recordAdapter;

    /**
     * Cap for load-more: once mCurrentCounter reaches 10000 records, onLoadMore marks the list as
     * finished instead of fetching.
     */
    private static final int TOTAL_COUNTER = 10000;
    /**
     * Static, so it is shared by every instance of this activity; each page-1 load resets it to 0
     * before counting again.
     */
    private static int mCurrentCounter = 0;

    @Bind(R.id.titleBar)
    View titleBar;
    @Bind(R.id.tvBack)
    TextView tvBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.tvMore)
    TextView tvMore;
    @Bind(R.id.hpSignRecordRv)
    LRecyclerView mRecyclerView;
    @Bind(R.id.emptyTv)
    TextView mEmptyTv;
    @Bind(R.id.headerLayout)
    LinearLayout headerLayout;
    @Bind(R.id.numTv)
    TextView numTv;

    /**
     * The count view inside the list header inflated in initView. It is separate from numTv in the
     * fixed layout, and both get the same text.
     */
    private TextView numHeaderTv;
    @Bind(R.id.emptyView)
    View mEmptyView;

    @Override
    public int getLayoutResID() {
        return R.layout.hp_record;
    }

    @Override
    public void myInit() {
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Must come first, because every line after it uses a bound field.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.hp_check_record);

        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.title_more);
        tvMore.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvMore.setVisibility(View.VISIBLE);

        recordAdapter = new RecordFullAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(recordAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        // The content view is passed as parent only so the root's layout params resolve;
        // attachToRoot is false because the header is added through addHeaderView instead.
        View header = LayoutInflater.from(this).inflate(R.layout.record_header, (ViewGroup) findViewById(android.R.id.content), false);
        numHeaderTv = (TextView) header.findViewById(R.id.numTv);
        mLRecyclerViewAdapter.addHeaderView(header);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);// 设置头部加载颜色
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);// 设置底部加载颜色
        mRecyclerView.setFooterViewHint(getString(R.string.loading), getString(R.string.loaded), getString(R.string.network_error_2));
    }

    /**
     * Fetches the total record count for the current type and child. On code 200 extraData holds
     * the count, which doResult writes into both count views.
     */
    private void initNum() {
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private String num;

            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.HP_CHECK_SUM_URL + "?timetype=" + type + "&hid=" + LoginBean.getChildHid();
                DialogUtils.showLog(TAG, "record num url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "record num str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                Boolean b;
                if ("200".equals(code)) {
                    num = jObj.getString("extraData");
                    b = true;
                } else if ("9001".equals(code) || "2301".equals(code)) {
                    sendProcessMessage("9001", null);
                    b = false;
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    b = false;
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {
                    numTv.setText(getString(R.string.check_record_num, num));
                    numHeaderTv.setText(getString(R.string.check_record_num, num));
                }
            }
        };
        pg.start();
    }

    /**
     * When page is 1, this starts a separate count request and empties the list and counter before
     * fetching. The two requests run independently, so either may finish first.
     */
    private void initData() {
        if (page == 1) {
            initNum();
            recordAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
        }
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private List<Record> records;
            private boolean isNoMore = false;
            private boolean isEmpty = false;

            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.HP_CHECK_URL + "?timetype=" + type + "&hid=" + LoginBean.getChildHid() + "&page=" + page;
                DialogUtils.showLog(TAG, "record url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "record str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                Boolean b;
                if ("200".equals(code)) {
                    String extra = jObj.get("extraData").toString();
                    // An extraData of "[]" or "false" means no rows. On page 1 that is an empty
                    // result; on later pages it is the end of the list.
                    if ("[]".equals(extra) || "false".equals(extra)) {
                        b = true;
                        isNoMore = true;
                        if (page == 1) {
                            isEmpty = true;
                        }
                    } else {
                        Gson gson = new Gson();
                        // This local Type named type hides the type field only inside this block.
                        // The URL above was already built from the field.
                        Type type = new TypeToken<List<Record>>() {
                        }.getType();
                        records = gson.fromJson(extra, type);
                        b = true;
                    }
                } else if ("9001".equals(code) || "2301".equals(code)) {
                    sendProcessMessage("9001", null);
                    b = false;
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    b = false;
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {
                    // An empty first page shows the empty view together with the fixed count
                    // header. The other branches hide that header, because the list header carries
                    // the count once rows exist.
                    if (isEmpty) {
                        mEmptyTv.setText(R.string.no_record);
                        mRecyclerView.setEmptyView(mEmptyView);
                        headerLayout.setVisibility(View.VISIBLE);
                    } else if (isNoMore) {
                        headerLayout.setVisibility(View.GONE);
                        mRecyclerView.setNoMore(true);
                    } else {
                        headerLayout.setVisibility(View.GONE);
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        if (records != null) {
                            page++;
                            recordAdapter.addAll(records);
                            mCurrentCounter += records.size();
                        }
                        // Ends the refresh or load-more indicator. The failure branch and
                        // doException do the same, so the list never stays in a loading state.
                        mRecyclerView.refreshComplete(20);
                    }
                } else {
                    mRecyclerView.refreshComplete(20);
                }
            }

            @Override
            public void doException(Exception ex) {
                super.doException(ex);
                mRecyclerView.refreshComplete(20);
            }
        };
        pg.start();
    }


    private void initListener() {
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Retries with page unchanged, so it repeats the load that failed.
                initData();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page to 1 makes initData clear the list and refetch the count.
                page = 1;
                initData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (mCurrentCounter < TOTAL_COUNTER) {
                    initData();
                } else {
                    // Reached only after 10000 records have been counted in mCurrentCounter.
                    mRecyclerView.setNoMore(true);
                }
            }
        });
    }

    @OnClick({R.id.tvBack, R.id.tvMore})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvMore:
                // Opens the month picker anchored to titleBar.
                DialogUtils.showMonthPop(this, titleBar, null, null);
                break;
        }
    }

    @Override
    public void initData(int position) {
        type = String.valueOf(position + 1);
        page = 1;
        initData();
    }
}

/*
 * Shows a paged, pull-to-refresh list of album messages for the logged-in child and opens an album
 * when a message is tapped. myInit builds the list, loads the first page and then registers the
 * listeners. Each load runs a ProgressExecutor: execute fetches the page and parses the JSON into
 * fields, then doResult applies them to the adapter, the user maps and the page number. Refresh
 * resets page to 1, and load-more fetches the next page until the message counter reaches its cap.
 * Tapping a row first asks the detail endpoint whether the album still exists, then either opens
 * AlbumDetailActivity or shows a tip.
 */
package com.prinetra.kindergarten.parents.album;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.adapter.AlbumMsgAdapter;
import com.prinetra.kindergarten.parents.album.bean.Msg;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONObject;

public class AlbumMsgActivity extends MyActivity {

    private static final String TAG = "AlbumMsgActivity";
    private static final int TOTAL_COUNTER = 10000;
    /**
     * This field is static, so every instance of the activity shares it; it is reset to zero on
     * each page-1 load and checked against TOTAL_COUNTER before each load-more.
     */
    private static int mCurrentCounter = 0;
    /**
     * Holds the 1-based page number for the next request. doResult advances it only when messages
     * arrive, and pull-to-refresh sets it back to 1.
     */
    private int page = 1;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.msgRv)
    LRecyclerView mRecyclerView;
    @Bind(R.id.emptyView)
    View mEmptyView;
    @Bind(R.id.emptyTv)
    TextView mEmptyTv;

    private AlbumMsgAdapter albumMsgAdapter;
    /**
     * These map member ids to users and grow across pages, with a repeated id replacing its
     * earlier entry. Both are replaced with empty maps whenever page 1 is loaded.
     */
    private HashMap<String,User> userMap;
    private HashMap<String,User> tUserMap;

    @Override
    public int getLayoutResID() {
        return R.layout.album_msg;
    }

    @Override
    public void myInit() {
        // The order matters: initView creates the adapters that initData clears and fills, and
        // initListener registers on mLRecyclerViewAdapter, which is still null before initView
        // runs.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // This must run first, because every @Bind field stays null until it does.
        ButterKnife.bind(this);
        titleTv.setText(R.string.album_msg);

        albumMsgAdapter = new AlbumMsgAdapter(this);
        // The list shows the wrapping adapter, which also takes the item-click listener;
        // albumMsgAdapter holds the message data.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(albumMsgAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewHint(getString(R.string.loading),getString(R.string.loaded),getString(R.string.network_error_2));
    }

    private void initData() {
        // A page-1 load starts the list over: it clears the rows, user maps and counter before the
        // request goes out, so refreshed data never appends to old rows.
        if(1 == page){
            userMap = new HashMap<>();
            tUserMap = new HashMap<>();
            albumMsgAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
        }

        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {

            // These fields carry the parsed response from execute to doResult. Each initData call
            // builds a new executor, so they start unset every time.
            private boolean isNoMore = false;
            private boolean isEmpty = false;
            private Vector<User> users;
            private Vector<User> tUsers;
            private Vector<Msg> msgs;


            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.ALBUM_MSG_URL + "?page=" + page + "&hid=" + LoginBean.getChildHid();
                DialogUtils.showLog(TAG, "album sms url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "album sms str:" + str);
                Boolean doneTag = true;
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                if ("200".equals(code)) {
                    JSONObject extra = jObj.getJSONObject("extraData");
                    String user = extra.getString("users");
                    String info = extra.getString("info");
                    String tuser = extra.getString("tusers");
                    // An empty info array marks the end of the data. On page 1 it sets both
                    // isEmpty and isNoMore; on page 3, for example, it sets only isNoMore.
                    if ("[]".equals(info)) {
                        isNoMore = true;
                        isEmpty = (page == 1);
                    } else {
                        Gson gson = new Gson();
                        Type type = new TypeToken<Vector<User>>(){}.getType();
                        users = gson.fromJson(user,type);
                        tUsers = gson.fromJson(tuser,type);
                        type = new TypeToken<Vector<Msg>>(){}.getType();
                        msgs = gson.fromJson(info,type);
                    }
                } else {
                    // A non-200 code returns false. doResult then only ends the indicator and page
                    // does not advance, so the next request asks for the same page again.
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    doneTag = false;
                }
                return doneTag;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {
                    // isEmpty is tested before isNoMore because an empty first page sets both
                    // flags, and there the empty view should win. A later empty page keeps the
                    // rows already shown and just marks the footer as finished.
                    if (isEmpty) {
                        mEmptyTv.setText(R.string.no_msg);
                        mRecyclerView.setEmptyView(mEmptyView);
                    } else if (isNoMore) {
                        mRecyclerView.setNoMore(true);
                    } else {
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // The same map objects collect users from every page, so entries from
                        // earlier pages stay available alongside the new ones.
                        if(users != null) {
                            for (User user : users) {
                                userMap.put(user.getMemberId(), user);
                            }
                            albumMsgAdapter.setUserMap(userMap);
                        }
                        if(tUsers != null){
                            for (User user : tUsers) {
                                tUserMap.put(user.getMemberId(), user);
                            }
                            albumMsgAdapter.settUserMap(tUserMap);
                        }
                        // Example: when page 1 returns 12 messages, page becomes 2 and the counter
                        // rises by 12, so the next load-more requests page=2.
                        if(msgs != null) {
                            page++;
                            albumMsgAdapter.addAll(msgs);
                            mCurrentCounter += msgs.size();
                        }
                        mRecyclerView.refreshComplete(20);
                    }
                } else {
                    mRecyclerView.refreshComplete(20);
                }
            }

            @Override
            public void doException(Exception ex) {
                // Errors thrown in execute, such as invalid JSON or a missing "code" key, land
                // here; this also ends the refresh or load indicator, as the false branch of
                // doResult does.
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
                // The retry uses the current page, which stayed the same when the failed load did
                // not advance it.
                initData();
            }
        });

        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // With page at 1, initData takes its reset path and clears the list, maps and
                // counter before fetching.
                page = 1;
                initData();
            }
        });

        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Loading stops once 10000 messages have been added across all pages, even if the
                // server could return more.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    initData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(final View view, int position) {
                // xid is final so that both execute and doResult in the inner executor refer to
                // the same album id.
                final String xid = albumMsgAdapter.getDataList().get(position).getOpen_xid();
                ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(AlbumMsgActivity.this) {

                    @Override
                    public Boolean execute() throws Exception {
                        Boolean doneTag = false;
                        String apath = HttpConstants.ALBUM_DETAIL_URL + "?xid=" + xid;
                        DialogUtils.showLog(TAG, "detail url:" + apath);
                        String str = HttpFactory.getHttp(getContext()).getUrlContext(apath);
                        DialogUtils.showLog(TAG, "detail str:" + str);
                        JSONObject jObj = new JSONObject(str);
                        String code = jObj.getString("code");
                        if ("200".equals(code)) {
                            JSONObject obj = jObj.getJSONObject("extraData");
                            // get().toString() is used because info may not be a string, which
                            // lets both the array form and the boolean form be compared as text
                            // below.
                            String info = obj.get("info").toString();
                            DialogUtils.showLog(TAG, "detail info:" + info);
                            // an empty or "false" info means the album no longer exists
                            if(!("[]".equals(info)) && !"false".equals(info)){
                                doneTag = true;
                            }
                        } else {
                            // A non-200 reply leaves doneTag false, so the user sees the same
                            // album-deleted tip as for a missing album.
                            jObj.getString("message");
                        }
                        return doneTag;
                    }

                    @Override
                    public void doResult(Boolean result) {
                        if(result) {
                            Intent intent = new Intent(AlbumMsgActivity.this,AlbumDetailActivity.class);
                            intent.putExtra("xid",xid);
                            startActivity(intent);
                        }else{
                            // The tapped row's view is passed to showTipPop together with the
                            // message text.
                            DialogUtils.showTipPop(getContext(),getString(R.string.album_deleted),view);
                        }

                    }
                };
                pg.start();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set on both exits, so the caller gets the same result from the system back
        // key and from the on-screen back button.
        setResult(RESULT_OK);
        super.onBackPressed();
    }

    @OnClick({R.id.tvBack})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvBack:
                setResult(RESULT_OK);
                finish();
                break;
        }
    }
}

/*
 * Shows a paged, pull-to-refresh list of school notices for the logged-in child, with a header
 * giving the server's total count. Each load runs a ProgressExecutor: its execute step fetches and
 * parses one page of JSON, and its doResult step merges users, read statuses and notices into maps
 * that it shares with NoticeAdapter. After each page that has notices, a second request fetches
 * images for those notice ids into imgMap. The page field drives paging: refresh and a time-range
 * change set it back to 1, which makes the next load clear the collected data, and each page that
 * has notices moves it forward. Coming back from the detail screen with a result replaces that
 * notice's read status and redraws the list.
 */
package com.prinetra.kindergarten.parents.hp;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.prinetra.kindergarten.parents.album.bean.ImgBean;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.adapter.NoticeAdapter;
import com.prinetra.kindergarten.parents.hp.bean.Notice;
import com.prinetra.kindergarten.parents.hp.bean.NoticeStatus;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.InitAction;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class NoticeActivity extends MyActivity implements InitAction {

    private final static String TAG = "NoticeActivity";

    @Bind(R.id.noticeRv) LRecyclerView mRecyclerView;
    @Bind(R.id.titleBar) View titleBar;
    @Bind(R.id.tvTitle) TextView tvTitle;
    @Bind(R.id.tvBack) TextView tvBack;
    @Bind(R.id.tvMore) TextView tvMore;
    @Bind(R.id.emptyView) View mEmptyView;
    @Bind(R.id.emptyTv) TextView mEmptyTv;

    private NoticeAdapter noticeAdapter;
    /**
     * This is the next page to request; when it is 1, initData starts over and clears everything
     * collected so far.
     */
    private int page = 1;
    /**
     * This holds only the notices kept from the latest page, not the whole list, which lives in
     * noticeAdapter.
     */
    private Vector<Notice> vNotice;
    private int mListTotal;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * statusMap is keyed by tz id, userMap by user id and imgMap by ImgBean id; a reload from page
     * 1 rebuilds the first two but keeps imgMap.
     */
    private HashMap<String,NoticeStatus> statusMap;
    private HashMap<String,User> userMap;
    private HashMap<String,String[]> imgMap;
    /**
     * This is the count text in the list header; it is set in initView and written after each
     * successful load.
     */
    private TextView tvChooseNum;

    // 总条数
    private static int TOTAL_COUNTER = 10000;

    /**
     * This counts the notices kept across the loaded pages and is compared with TOTAL_COUNTER
     * before loading more; being static, it is shared by every instance of this activity.
     */
    private static int mCurrentCounter = 0;
    /**
     * This is the timetype query value; it starts at "2" and is replaced by position+1 in
     * initData(int).
     */
    private String type = "2";


    @Override
    public int getLayoutResID() {
        return R.layout.hp_notice;
    }

    @Override
    public void myInit() {
        // initView must run first, because initData clears noticeAdapter and notifies
        // mLRecyclerViewAdapter, and both are created there.
        initView();
        initData();
        initListener();
    }

    /**
     * The generated binder sends clicks on both ids here through its debouncing listener.
     */
    @OnClick({R.id.tvBack,R.id.tvMore})
    public void onClick(View v){
        switch (v.getId()){
            case R.id.tvBack:
                finish();
                break;
            case R.id.tvMore:
                DialogUtils.showMonthPop(this, titleBar, null, null);
                break;
        }
    }

    private void initView() {
        // This fills the @Bind fields through the generated binder; every field use below depends
        // on it.
        ButterKnife.bind(this);
        tvTitle.setText(R.string.hp_notice);
        Drawable sn = ContextCompat.getDrawable(this, R.drawable.title_more);
        // The drawable goes on the left side, with no drawable on the top, right or bottom.
        tvMore.setCompoundDrawablesWithIntrinsicBounds(sn, null, null, null);
        tvMore.setVisibility(View.VISIBLE);

        noticeAdapter = new NoticeAdapter(this);
        // The wrapper adapter carries the header view and the item click listener, while
        // NoticeAdapter holds the notice data.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(noticeAdapter);

        mRecyclerView.setAdapter(mLRecyclerViewAdapter);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 刷新、加载更多的动画样式编号
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);

        // The content view is passed only so the header gets layout params; with attachToRoot
        // false, the header is added through addHeaderView instead.
        View header = LayoutInflater.from(this).inflate(R.layout.include_head_total, (ViewGroup)findViewById(android.R.id.content), false);
        TextView tvChooseTitle = (TextView)header.findViewById(R.id.tv_choose_title_name);
        tvChooseNum = (TextView)header.findViewById(R.id.tv_choose_title_num);
        tvChooseTitle.setText(R.string.hp_school_notice);
        mLRecyclerViewAdapter.addHeaderView(header);

        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.notice_type ,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.notice_type ,android.R.color.white);
        // These are the footer texts for loading, for all loaded, and for a network error.
        mRecyclerView.setFooterViewHint(getString(R.string.loading),getString(R.string.loaded),getString(R.string.network_error_2));
    }

    private void initData() {
        // A first-page load resets vNotice, userMap, statusMap, the adapter's data and the
        // counter, but not imgMap.
        if (1 == page) {
            vNotice = new Vector<>();
            userMap = new HashMap<>();
            statusMap = new HashMap<>();
            noticeAdapter.clear();
            // Notifying here makes the cleared list show while the request is still running.
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;

        }
        // These executor fields carry the parse results from execute to doResult.
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private Vector<Notice> notices;
            private Vector<User> users;
            private Vector<NoticeStatus> statuses;
            private boolean isNoMore = false;
            private boolean isEmpty = false;
            @Override
            public Boolean execute() throws Exception {
                boolean b;
                // The request sends the page, the timetype range and the child's hid.
                String url = HttpConstants.HP_NOTICE_URL + "?page=" + page + "&timetype=" + type + "&hid="+LoginBean.getChildHid();
                DialogUtils.showLog(TAG, "notice url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "notice str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                // org.json's getString turns a numeric code into text, so both 200 and "200" pass
                // this check.
                if ("200".equals(code)) {
                    JSONObject extra = jObj.getJSONObject("extraData");
                    String user = extra.getString("users");
                    String tzstatus = extra.getString("tzstatus");
                    // Reading info with toString keeps the array as JSON text, so an empty page
                    // can be detected by comparing it with "[]".
                    String info = extra.get("info").toString();
                    mListTotal = extra.getInt("list_total");
                    // The server total replaces the 10000 default and becomes the limit that
                    // onLoadMore checks.
                    TOTAL_COUNTER = extra.getInt("list_total");
                    // An empty page 1 sets both flags, which means no notices at all; an empty
                    // page 3, for example, sets only isNoMore, which means the end of the list.
                    if ("[]".equals(info)) {
                        isNoMore = true;
                        if (page == 1){
                            isEmpty = true;
                        }
                        b = true;
                    } else {
                        Gson gson = new Gson();

                        // The anonymous TypeToken subclass keeps the generic Vector<User> type, so
                        // Gson builds User elements.
                        Type type = new TypeToken<Vector<User>>() {
                        }.getType();
                        users = gson.fromJson(user, type);
                        type = new TypeToken<Vector<Notice>>() {
                        }.getType();
                        notices = gson.fromJson(info, type);
                        type = new TypeToken<Vector<NoticeStatus>>() {
                        }.getType();
                        statuses = gson.fromJson(tzstatus, type);
                        b = true;
                    }

                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    // On a non-200 code, doResult only ends the refresh indicator.
                    b = false;
                }
                return b;
            }

            @Override
            public void doResult(Boolean aBoolean) {
                if (aBoolean) {
                    // The header count shows TOTAL_COUNTER, the server's total, not the number of
                    // notices kept.
                    if(tvChooseNum != null)
                        tvChooseNum.setText(getString(R.string.check_record_num, TOTAL_COUNTER));
                    if(tvChooseNum != null)
                        tvChooseNum.setText(getString(R.string.check_record_num, TOTAL_COUNTER));
                    // isEmpty is checked first because an empty page 1 sets isNoMore as well.
                    if (isEmpty){
                        mRecyclerView.refreshComplete(20);
                        mEmptyTv.setText(R.string.no_notice);
                        mRecyclerView.setEmptyView(mEmptyView);
                    } else if (isNoMore) {
                        mRecyclerView.refreshComplete(20);
                        mRecyclerView.setNoMore(true);
                    } else {
                        // A page with data hides any empty view that an earlier empty load showed.
                        mEmptyView.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);

                        // Users must be merged before the notice filter below, because that filter
                        // keeps only notices whose uid is already in userMap.
                        if (users!=null) {
                            for (User user : users) {
                                userMap.put(user.getId(), user);
                            }
                            noticeAdapter.setUserMap(userMap);
                        }

                        if (statuses!=null) {
                            for (NoticeStatus status : statuses) {
                                DialogUtils.showLog(TAG, "status:" + status.toString());
                                statusMap.put(status.getTzId(), status);
                            }
                            noticeAdapter.setStatusMap(statusMap);
                        }
                        if (notices != null){
                            // page moves forward only when the notices parsed to a list; a null
                            // list leaves page unchanged, so the next load asks for the same page
                            // again.
                            page++;
                            // Notices whose poster is not in userMap are dropped. vNotice holds
                            // this page's kept notices, so mCurrentCounter counts kept notices.
                            vNotice.clear();
                            for (Notice bean : notices) {
                                if (userMap.containsKey(bean.getUid())) {
                                    vNotice.add(bean);
                                }
                            }
                            // Images are requested for every notice on the page, including notices
                            // dropped by the filter.
                            initNoticeImg(notices);
                            noticeAdapter.addAll(vNotice);
                            mCurrentCounter += vNotice.size();
                        }

                        // Each outcome in doResult and doException ends the refresh or load-more
                        // indicator, so the list does not stay in its loading state.
                        mRecyclerView.refreshComplete(20);
                    }
                } else {
                    mRecyclerView.refreshComplete(20);
                }
            }

            @Override
            public void doException(Exception ex) {
                super.doException(ex);
                // A failed request also ends the indicator; reporting the exception is left to the
                // superclass.
                mRecyclerView.refreshComplete(20);

            }
        };
        pg.start();
    }

    /**
     * 初始化图片
     */
    public void initNoticeImg(Vector<Notice> notices){
        // This joins the notice ids with commas: ids 5, 8 and 9 give "5,8,9", and an empty vector
        // gives "".
        String idstr = "";
        for (int i=0;i<notices.size();i++) {
            if (i==notices.size()-1) {
                idstr += notices.get(i).getId();
            }else {
                idstr += notices.get(i).getId() + ",";
            }
        }

        // A final copy is needed because the anonymous executor below reads the value.
        final String finalIdstr = idstr;
        final Gson gson = new Gson();

        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private Vector<ImgBean> albums;
            @Override
            public Boolean execute() throws Exception {
                boolean b;
                String url = HttpConstants.HP_NOTICE_IMG_URL + "?idstr=" + finalIdstr;
                DialogUtils.showLog(TAG, "notice url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "notice str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                if ("200".equals(code)) {
                    JSONArray extra = jObj.getJSONArray("extraData");
                    Type types = new TypeToken<Vector<ImgBean>>() {
                    }.getType();
                    // The extraData array is turned back into text so that Gson can parse it into
                    // ImgBean elements.
                    albums = gson.fromJson(extra.toString(), types);
                    b = true;

                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    b = false;
                }
                return b;
            }

            @Override
            public void doResult(Boolean aBoolean) {
                if (aBoolean) {
                    if (albums != null){
                        // The map keeps the images of every page loaded, keyed by ImgBean id.
                        if (imgMap == null) imgMap = new HashMap<>();
                        // A later entry with the same id overwrites an earlier one.
                        for (int i = 0; i < albums.size(); i++) {
                            if (albums != null && albums.size() > 0) {
                                imgMap.put(albums.get(i).getId(), albums.get(i).getImg());
                            }

                        }
                        // The adapter gets the map and redraws, so images appear on rows that are
                        // already shown.
                        noticeAdapter.setImgMap(imgMap);
                        noticeAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void doException(Exception ex) {
                // If the image request fails, the notices stay listed without images.
                super.doException(ex);
            }
        };
        pg.start();
    }

    private void initListener() {
        // A network-error reload keeps the current page, so it repeats the request that failed.
        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                initData();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Setting page to 1 makes initData clear the list before loading.
                page = 1;
                initData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // With a total of 25, a counter of 20 loads another page and a counter of 25
                // stops. Dropped notices are not counted, so a later load can return [] and set
                // no-more through isNoMore instead.
                if (mCurrentCounter < TOTAL_COUNTER) {
                    initData();
                } else {
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                Bundle bundle = new Bundle();
                // position is used directly as an index into the adapter's data list.
                Notice bean = noticeAdapter.getDataList().get(position);
                bundle.putSerializable("notice",bean);
                bundle.putInt("position",position);
                // The read status is passed only when one is known; the user lookup works because
                // every kept notice's uid is in userMap.
                if (statusMap.size()>0 && statusMap.containsKey(bean.getId()))
                    bundle.putSerializable("read_status",statusMap.get(bean.getId()));
                bundle.putSerializable("user",userMap.get(bean.getUid()));
                intent.putExtras(bundle);
                // The 2009 request code is matched again in onActivityResult.
                startActivityForResult(intent,2009);
            }
        });
    }

    /**
     * Switching timetype restarts from page 1 with zero-based position mapped to timetype
     * position+1, and lets the new range load more again.
     */
    @Override
    public void initData(int position) {
        type = String.valueOf(position+1);
        page = 1;
        mRecyclerView.setNoMore(false);
        initData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog(TAG, "notice onActivityResult :requestCode:" + requestCode + ",resultCode:" + resultCode);
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 2009 is handled; anything else is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                case 2009:
                    if (data != null) {
                        // A missing position extra gives -1, which skips the update below.
                        int position = data.getIntExtra("position",-1);
                        NoticeStatus newBean = (NoticeStatus) data.getExtras().getSerializable("read_status");
                        DialogUtils.showLog(TAG, "notice onActivityResult data:" + newBean.toString());
                        if (position != -1) {
                            // This replaces the notice's status by its tz id, then the adapter
                            // gets the map and redraws with the new read state.
                            statusMap.put(newBean.getTzId(),newBean);
                            noticeAdapter.setStatusMap(statusMap);
                            noticeAdapter.notifyDataSetChanged();
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
}

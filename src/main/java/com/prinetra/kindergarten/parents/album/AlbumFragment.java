/*
 * Shows a paged list of album posts in one of two modes, chosen by the two tab views and stored in
 * isMine. initData fetches one page in the background and parses posts, users, likes and image
 * lists from the reply. It merges them into collections the adapter reads, appends the rows, and
 * then initVideo asks for the video status of that batch and writes it onto the rows.
 * Pull-to-refresh, tab switches, results from child screens, deletes and RefreshEvent all reset
 * page to 1 before calling initData, while load-more and network-error reload keep the current
 * page. A request counter lets only the latest list request change the screen.
 */
package com.prinetra.kindergarten.parents.album;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MainActivity;
import com.prinetra.kindergarten.parents.MySimpleFragment;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.adapter.AlbumAdapter;
import com.prinetra.kindergarten.parents.album.bean.Album;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class AlbumFragment extends MySimpleFragment implements View.OnClickListener {

    private static final String TAG = "AlbumFragment";

    /**
     * 1-based page sent with the next list request. initData advances it only after a page with
     * posts is appended, and a value of 1 makes initData clear all accumulated data first.
     */
    private int page = 1;
    private View mFragmentView;
    /**
     * Selects type=2 in the list URL when true and type=1 otherwise; it also shows msgIv and
     * allows long-press delete.
     */
    private boolean isMine = false;
    private TextView albumMsgTv;
    private LinearLayout albumMsgLayout;
    private View headerView;
    @Bind(R.id.mineTv)
    TextView mineTv;
    @Bind(R.id.classTv)
    TextView classTv;
    @Bind(R.id.albumRv)
    LRecyclerView mRecyclerView;
    /**
     * Counts the list requests started. Each initData captures its own value, and callbacks from
     * any older request return early, so a stale page cannot land after a tab switch or refresh.
     */
    private int listRequest;
    /**
     * vZan collects like ids across pages; userMap and tUserMap hold users by member id; imgMap
     * holds each album id's image strings. All four are re-created when page 1 loads and are
     * handed to the adapter.
     */
    private ArrayList<String> vZan;
    private HashMap<String, User> userMap;
    private HashMap<String, User> tUserMap;
    private HashMap<String, String[]> imgMap;

    /**
     * Load-more stops with setNoMore once mCurrentCounter, the number of rows appended since the
     * last page-1 reset, reaches this limit. The counter is static, so every instance of the class
     * shares it.
     */
    private static final int TOTAL_COUNTER = 10000;
    private static int mCurrentCounter = 0;
    @Bind(R.id.msgIv)
    ImageView msgIv;

    @Bind(R.id.emptyTv)
    TextView mEmptyTv;

    @Bind(R.id.emptyView)
    View mEmptyView;

    private AlbumAdapter albumAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Adapter position of the last long-pressed row, -1 until one is pressed; the delete
     * confirmation reads it when it calls back.
     */
    private int currentPosition = -1;
    /**
     * Set while a RefreshEvent reload is in flight, so repeated events start only one request.
     * Cleared when the latest list request has answered or failed.
     */
    private boolean mIsResumeData = false;

    public AlbumFragment() {
        // Required empty public constructor
    }

    @Override
    protected boolean haveBus() {
        return true;
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.tab_album;
    }

    /**
     * Joins the batch's non-empty vids with commas. For example, vids "a", "" and "b" give ",a,b"
     * in the loop and "a,b" after the leading comma is cut. If no album has a vid, the request
     * still goes out with an empty idstr.
     */
    public void initVideo(ArrayList<Album> albums){
        int size = albums.size();
        String idstr = "";
        if (size != 0 ){
            for (int i = 0;i<albums.size();i++){
                if (!TextUtils.isEmpty(albums.get(i).getVid())) {
                    idstr = idstr + "," + albums.get(i).getVid();
                }
            }
        }
        if (!TextUtils.isEmpty(idstr)){
            idstr = idstr.substring(1);
        }
        final String finalIdstr = idstr;
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {
            public ContentValues statusMap;
            private boolean isNoMore = false;
            private boolean isEmpty = false;

            @Override
            public Boolean execute() throws Exception {
                boolean ok;
                String url = HttpConstants.ALBUM_GET_VIDEO_STATUS_URL + "?idstr=" + finalIdstr;
                DialogUtils.showLog(TAG, "album url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "album str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                if ("200".equals(code)) {
                    JSONObject extra = jObj.getJSONObject("extraData");
                    // Each key of extraData is a vid. Every row in the adapter's whole list with
                    // that vid gets the mapped status string, not only the rows of this batch.
                    if (extra != null && albumAdapter.getDataList() != null){
                        Iterator<String> iterator = extra.keys();
                        while (iterator.hasNext()){
                            String key = iterator.next();
                            for (int i = 0;i < albumAdapter.getDataList().size(); i++){
                                if (key.equals(albumAdapter.getDataList().get(i).getVid())){
                                    albumAdapter.getDataList().get(i).setStatus(extra.getString(key));
                                }
                            }
                        }
                    }
                    ok = true;
                }else if("9001".equals(code)||"2301".equals(code)){
                    sendProcessMessage("9001", null);
                    ok = false;
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    ok = false;
                }
                return ok;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {

                }
            }

            @Override
            public void doException(Exception ex) {
                super.doException(ex);
                // An exception also closes the list's refresh state, so the header or footer does
                // not keep its loading display.
                mRecyclerView.refreshComplete(20);
            }
        };
        pg.start();
    }

    public void initData() {
        // Page 1 replaces the collections with new ones and clears the adapter. Both adapters are
        // notified so the wrapper, which also holds the header, redraws.
        if (1 == page) {
            vZan = new ArrayList<>();
            userMap = new HashMap<>();
            tUserMap = new HashMap<>();
            imgMap = new HashMap<>();
            albumAdapter.clear();
            albumAdapter.notifyDataSetChanged();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter = 0;
        }
        // The incremented counter is captured here and compared in doResult and doException.
        final int request = ++listRequest;
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {
            private boolean isNoMore = false;
            private boolean isEmpty = false;
            private ArrayList<Album> albums;
            private ArrayList<String> zans;
            private ArrayList<User> users;
            private ArrayList<User> tUsers;
            private String xiaoxi;
            private String userszw;
            private JSONObject imgs;

            @Override
            public Boolean execute() throws Exception {
                boolean ok;
                // page and isMine are read when execute runs, not when initData is called.
                String url = HttpConstants.ALBUM_LIST_URL + "?page=" + page + "&hid=" + LoginBean.getChildHid() + "&type=" + (isMine ? "2" : "1");
                DialogUtils.showLog(TAG, "album url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "album str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                if ("200".equals(code)) {
                    JSONObject extra = jObj.getJSONObject("extraData");
                    String zan = extra.getString("zans");
                    String user = extra.getString("users");
                    String tuser = extra.getString("tusers");
                    String info = extra.getString("info");
                    String img = extra.getString("imgs");
                    String xiaoxi = extra.getString("xiaoxi");
                    String userszw = extra.getString("userszw");
                    this.xiaoxi = xiaoxi;
                    this.userszw = userszw;
                    // An "imgs" of "[]" means no images; otherwise it is parsed as an object keyed
                    // by album id.
                    if (!"[]".equals(img)) {
                        imgs = new JSONObject(img);
                    }
                    // An "info" of "[]" means there are no more posts, and on page 1 it also marks
                    // the list as empty. Nothing else is parsed then, so doResult takes the empty
                    // or no-more branch.
                    if ("[]".equals(info)) {
                        isNoMore = true;
                        isEmpty = page == 1;
                        ok = true;
                    } else {
                        Gson gson = new Gson();
                        // users and tusers share one type token, since both are lists of User.
                        Type type = new TypeToken<ArrayList<User>>() {
                        }.getType();
                        users = gson.fromJson(user, type);
                        tUsers = gson.fromJson(tuser, type);
                        type = new TypeToken<ArrayList<Album>>() {
                        }.getType();
                        albums = gson.fromJson(info, type);
                        type = new TypeToken<ArrayList<String>>() {
                        }.getType();
                        this.zans = gson.fromJson(zan, type);
                        ok = true;
                    }
                } else if("9001".equals(code)||"2301".equals(code)){
                    sendProcessMessage("9001", null);
                    ok = false;
                }else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    ok = false;
                }
                return ok;
            }

            @Override
            public void doResult(Boolean result) {
                // Only the latest request may update the screen or clear the flags.
                if (request != listRequest) {
                    return;
                }
                mIsResumeData = false;
                // Tab switches in onClick disable pull and load-more. The end of the latest
                // request turns them back on, whether it succeeded or failed.
                mRecyclerView.setPullRefreshEnabled(true);
                mRecyclerView.setLoadMoreEnabled(true);
                if (result) {
                    // The views change only while the fragment is attached.
                    if (isAdded()) {
                        DialogUtils.showLog(TAG, "isEmpty:" + isEmpty + ",isNoMore:" + isNoMore);
                        // An empty first page shows the empty view, and an empty later page marks
                        // the list as having no more. Any other reply shows the list and merges
                        // the page.
                        if (isEmpty) {
                            mEmptyTv.setText(R.string.no_album);
                            mRecyclerView.setEmptyView(mEmptyView);
                        } else if (isNoMore) {
                            mRecyclerView.setNoMore(true);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);

                            // A xiaoxi of "0" hides the header's message strip. Any other value is
                            // formatted into album_new_msg, but only on page 1, so later pages
                            // keep the text page 1 set.
                            if ("0".equals(xiaoxi)) {
                                albumMsgLayout.setVisibility(View.GONE);
                            } else {
                                if (page == 1) {
                                    albumMsgTv.setText(getString(R.string.album_new_msg, xiaoxi));
                                    albumMsgLayout.setVisibility(View.VISIBLE);
                                }
                            }
                            // Like ids append to vZan across pages until the next page-1 reset.
                            if (zans != null) {
                                vZan.addAll(zans);
                                albumAdapter.setZan(vZan);
                            }
                            if (users != null) {
                                // Users are keyed by member id, so a later page's user with the
                                // same id replaces the earlier entry.
                                for (User user : users) {
                                    userMap.put(user.getMemberId(), user);
                                }
                                albumAdapter.setUserMap(userMap);
                            }
                            if (tUsers != null) {
                                for (User user : tUsers) {
                                    tUserMap.put(user.getMemberId(), user);
                                }
                                albumAdapter.settUserMap(tUserMap);
                            }
                            albumAdapter.setUsersZw(userszw);
                            if (albums != null) {
                                // page advances only here. A failed or empty reply leaves it
                                // unchanged, so the next load-more asks for the same page again.
                                page++;
                                for (Album bean : albums) {
                                    try {
                                        // For each album whose id is in imgs, its JSON array
                                        // string is parsed into a String[]. A JSONException for
                                        // one album is printed, and the loop moves on to the next
                                        // album.
                                        if (imgs != null && imgs.has(bean.getId())) {
                                            String tempImgs = imgs.getString(bean.getId());
                                            if (tempImgs != null) {
                                                Gson gson = new Gson();
                                                Type type = new TypeToken<String[]>() {
                                                }.getType();
                                                String[] tempImgArray = gson.fromJson(tempImgs, type);
                                                imgMap.put(bean.getId(), tempImgArray);
                                            }
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                albumAdapter.setImgMap(imgMap);
                                albumAdapter.addAll(albums);
                                mCurrentCounter += albums.size();
                                // Video status is requested for this batch only, once its rows are
                                // appended: the answer is written onto the adapter's rows.
                                initVideo(albums);
                                mRecyclerView.refreshComplete(20);
                            }
                        }
                    }
                } else {
                    // On failure only the refresh state is closed; page and the rows already shown
                    // stay as they were.
                    mRecyclerView.refreshComplete(20);
                }
            }

            @Override
            public void doException(Exception ex) {
                // Exceptions from stale requests are dropped whole, including the base handling.
                if (request != listRequest) {
                    return;
                }
                super.doException(ex);
                mIsResumeData = false;
                mRecyclerView.setPullRefreshEnabled(true);
                mRecyclerView.setLoadMoreEnabled(true);
                mRecyclerView.refreshComplete(20);
            }
        };
        pg.start();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The header is inflated without a parent and later added to the wrapper adapter.
        // albumMsgLayout and albumMsgTv are found inside it, and initListener uses both
        // albumMsgLayout and mLRecyclerViewAdapter, which are set here.
        headerView = LayoutInflater.from(mActivity).inflate(R.layout.album_header, null, false);

        // updateView casts mActivity to MainActivity, so this fragment must be hosted by that
        // activity.
        updateView();
        albumAdapter = new AlbumAdapter(getActivity());
        // Rows live in AlbumAdapter; LRecyclerViewAdapter wraps it to add the header and the
        // refresh and load-more views.
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(albumAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        // 1 使用默认的垂直列表
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mLRecyclerViewAdapter.addHeaderView(headerView);

        albumMsgLayout = (LinearLayout) headerView.findViewById(R.id.albumMsgLayout);
        albumMsgTv = (TextView) headerView.findViewById(R.id.albumMsgTv);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.notice_type, android.R.color.white);
        mRecyclerView.setFooterViewHint(getString(R.string.loading), getString(R.string.loaded), getString(R.string.network_error_2));
    }

    /**
     * Derives isMine from the activity's currentAlbumFirst: true there means isMine is false. The
     * selected tab gets the theme color and its background drawable, and the other gets white with
     * no background. No data is reloaded.
     */
    private void updateView() {
        isMine = !((MainActivity) mActivity).currentAlbumFirst;
        msgIv.setVisibility(isMine ? View.VISIBLE : View.GONE);
        mineTv.setTextColor(ContextCompat.getColor(getActivity(), isMine ? R.color.theme : R.color.white));
        mineTv.setBackgroundResource(isMine ? R.drawable.album_right_bg : 0);
        classTv.setTextColor(ContextCompat.getColor(getActivity(), !isMine ? R.color.theme : R.color.white));
        classTv.setBackgroundResource(!isMine ? R.drawable.album_left_bg : 0);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // updateView touches bound views, so it runs only once the view exists.
        if (!hidden && mIsCreateView) {
            updateView();
        }
    }

    @Override
    protected void lazyLoad() {
        // The lazy first load always starts from page 1.
        page = 1;
        initData();
    }

    @Override
    public void initListener() {

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // Retries with the current page, without a reset.
                initData();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                DialogUtils.showLog(TAG, "album OnRefreshListener");
                page = 1;
                initData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                DialogUtils.showLog(TAG, "album OnLoadMoreListener");
                // The counter is checked before each load-more request.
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

                // Opens the detail screen with the row position and album id under request code
                // 2003; onActivityResult uses the returned position to replace that row.
                Intent intent = new Intent(getActivity(), AlbumDetailActivity.class);
                intent.putExtra("position", position);
                intent.putExtra("xid", albumAdapter.getDataList().get(position).getId());
                startActivityForResult(intent, 2003);
            }
        });
        mLRecyclerViewAdapter.setOnItemLongClickListener(new OnItemLongClickListener(){
            @Override
            public void onItemLongClick(View view, int position) {
                // Long-press delete works only when isMine is set. The position is stored so the
                // pop-up's callback can find the album later.
                if (isMine) {
                    currentPosition = position;
                    DialogUtils.showTipPop(getActivity(), getString(R.string.delete), getString(R.string.delete_info), view, new CallBackListener() {
                        @Override
                        public void onCallBack(boolean result) {
                            if (currentPosition != -1) {
                                delete(albumAdapter.getDataList().get(currentPosition));
                            }
                        }
                    });
                }
            }
        });
        // The header's message strip opens the same screen as msgIv, under request code 2010.
        albumMsgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AlbumMsgActivity.class);
                startActivityForResult(intent, 2010);
            }
        });

    }

    /**
     * POSTs the album id as xid and parses the reply as ExeResult. The message is shown as a
     * toast, and on code 200 the whole list reloads from page 1 instead of removing a single row.
     */
    private void delete(final Album bean) {
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(getActivity()) {


            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.ALBUM_DEL_URL;
                Map<String,String> params = new HashMap<String, String>();
                params.put("xid",bean.getId());
                DialogUtils.showLog(TAG, "delete album url:" + url+",params:"+params.toString());
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url,params);
                DialogUtils.showLog(TAG, "delete album url:"+ url+",params:"+params.toString());
                Gson gson = new Gson();
                ExeResult result = gson.fromJson(str, ExeResult.class);
                return result;
            }

            @Override
            public void doResult(final ExeResult bean) {
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    if ("200".equals(bean.getCode())) {
                        page = 1;
                        initData();
                    }
                }
            }


        };
        pg.start();
    }

    /**
     * A tab click acts only when it changes the mode. It restyles both tabs, resets page, and
     * starts a load; pull and load-more are then disabled until the latest request ends.
     */
    @OnClick({R.id.mineTv, R.id.classTv, R.id.msgIv, R.id.cameraIv})
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.mineTv:
                if (!isMine) {
                    isMine = true;
                    msgIv.setVisibility(View.VISIBLE);
                    mineTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme));
                    mineTv.setBackgroundResource(R.drawable.album_right_bg);
                    classTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    classTv.setBackgroundResource(0);
                    page = 1;
                    initData();
                    mRecyclerView.setPullRefreshEnabled(false);
                    mRecyclerView.setLoadMoreEnabled(false);
                }
                break;
            case R.id.classTv:
                if (isMine) {
                    isMine = false;
                    msgIv.setVisibility(View.GONE);
                    mineTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                    mineTv.setBackgroundResource(0);
                    classTv.setTextColor(ContextCompat.getColor(getActivity(), R.color.theme));
                    classTv.setBackgroundResource(R.drawable.album_left_bg);
                    page = 1;
                    initData();
                    mRecyclerView.setPullRefreshEnabled(false);
                    mRecyclerView.setLoadMoreEnabled(false);
                }
                break;
            case R.id.msgIv:
                intent = new Intent(getActivity(), AlbumMsgActivity.class);
                startActivityForResult(intent, 2010);
                break;
            case R.id.cameraIv:
                // Opens the publish screen under request code 2002; a RESULT_OK return reloads
                // page 1.
                intent = new Intent(getActivity(), AlbumPublishActivity.class);
                startActivityForResult(intent, 2002);
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog(TAG, "album onActivityResult :requestCode:" + requestCode+",resultCode:"+resultCode);

        // Only RESULT_OK results are handled, and super is called only in that case.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2002:
                // Returns from the publish and message screens both reload from page 1.
                case 2010:
                    page = 1;
                    initData();
                    break;
                case 2003:
                    if (data != null) {
                        // The detail screen returns the position, the updated album and
                        // add_or_delete. A positive value adds the album id to the likes, a
                        // negative one removes an occurrence, and zero leaves the likes unchanged.
                        // The row is then replaced in place.
                        int position = data.getIntExtra("position", -1);
                        Album newBean = (Album) data.getExtras().getSerializable("album");
                        int add_or_delete = data.getIntExtra("add_or_delete",0);
                        DialogUtils.showLog(TAG, "album onActivityResult position :" + position+"add_or_delete:"+add_or_delete+", album:"+newBean.toString());
                        if (position != -1) {
                            if (add_or_delete > 0){
                                vZan.add(newBean.getId());
                            }else if (add_or_delete < 0){
                                // The argument is a String, so List.remove(Object) drops the first
                                // equal id, not an index.
                                vZan.remove(newBean.getId());
                            }
                            albumAdapter.setZan(vZan);
                            albumAdapter.getDataList().set(position,newBean);
                            mLRecyclerViewAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Subscriber
    public void onEvent(RefreshEvent event) {
        // Reloads from page 1 on a RefreshEvent. Events that arrive while the flag is set are
        // dropped, not queued.
        if (!mIsResumeData) {
            mIsResumeData = true;
            page = 1;
            initData();
        }
    }

    /**
     * Sets the page the next initData call requests, without starting a load.
     */
    public void setPage(int page) {
        this.page = page;
    }

}

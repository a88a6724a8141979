/*
 * Shows one album post: its author, text, images or video, like and comment counts, and a paged
 * list of comments. The user can like or unlike the post, add a comment, and reply to, copy or
 * delete a comment. myInit binds the views, reads the post's list position and xid from the
 * launching intent, then initData starts two requests: initDetail fills the header and asks
 * initVideo whether the video may play, and initComment appends one page of comments. The fields
 * page, userMap, tUserMap and mCurrentCounter carry state between comment pages, and setting page
 * to 1 before initData starts the list over. Any change sets shouldUpdate, so leaving through back
 * returns the post, its position and the net like change to the caller.
 */
package com.prinetra.kindergarten.parents.album;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.prinetra.kindergarten.parents.adapter.SimpleImageGridAdapter;
import com.prinetra.kindergarten.parents.album.adapter.AlbumCommentAdapter;
import com.prinetra.kindergarten.parents.album.bean.Album;
import com.prinetra.kindergarten.parents.album.bean.Comment;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.http.HttpUtils;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.xtl.htjy.videolibrary.video2.player.PolyvPlayerPreviewView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class AlbumDetailActivity extends MyActivity implements View.OnClickListener{

    private static final String TAG = "AlbumDetailActivity";
    /**
     * This is the cap on comments loaded through paging. Once mCurrentCounter reaches it,
     * load-more marks the list as finished instead of fetching.
     */
    private static final int TOTAL_COUNTER = 10000;
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;

    @Bind(R.id.detailSv)
    NestedScrollView detailSv;
    @Bind(R.id.userIv)
    ImageView userIv;
    @Bind(R.id.userNameTv)
    TextView userNameTv;
    @Bind(R.id.dutyTv)
    TextView dutyTv;
    @Bind(R.id.timeTv)
    TextView timeTv;
    @Bind(R.id.contentTv)
    TextView contentTv;
    @Bind(R.id.imgGv)
    MyGridView imgGv;
    @Bind(R.id.allCommentTv)
    TextView allCommentTv;
    @Bind(R.id.allLikeTv)
    TextView allLikeTv;
    @Bind(R.id.actionLayout)
    LinearLayout actionLayout;
    @Bind(R.id.resultRv)
    LRecyclerView mRecyclerView;
    @Bind(R.id.actionLinearLayout)
    LinearLayout actionLinearLayout;
    @Bind(R.id.actionCommentTv)
    TextView actionCommentTv;
    @Bind(R.id.actionLikeTv)
    TextView actionLikeTv;
    @Bind(R.id.emptyView)
    View mEmptyView;
    @Bind(R.id.emptyTv)
    TextView mEmptyTv;
    @Bind(R.id.polyv_player_auxiliary_view)
    PolyvPlayerPreviewView polyvPlayerPreviewView;

    /**
     * This wrapper around commentAdapter is what the LRecyclerView shows. Item click positions
     * arrive through it.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;

    LinearLayout mLlContent;

    private AlbumCommentAdapter commentAdapter;
    private PopupWindow mOperatorPopupWindow;
    private Album mAlbum;
    private Button replyBtn;
    private Button copyBtn;
    private Button deleteBtn;
    private Button cancelBtn;
    /**
     * This is the post's index in the caller's list, or -1 when the intent carries no position. It
     * is returned unchanged when the activity exits with a result.
     */
    private int position;
    /**
     * The post id taken from the intent. It is put into the detail and comment URLs and passed on
     * to the reply screen.
     */
    private String xid;
    /**
     * The next comment page to request. Page 1 clears the adapter, the user maps and the counter
     * before fetching.
     */
    private int page=1;
    /**
     * The comment last tapped in the list. Reply, copy and delete all act on it.
     */
    private Comment mPL;
    /**
     * The nickname of mPL's author. If the tapped comment's uid is in neither map, the value from
     * an earlier tap is kept.
     */
    private String userName;
    /**
     * Being static, this count is shared by every instance of the activity. It grows by the size
     * of each page appended and is reset to 0 on page 1.
     */
    private static int mCurrentCounter = 0;
    /**
     * These maps link memberId to User and fill up across pages. A comment with isteacher "0"
     * looks up its author in userMap; any other value uses tUserMap.
     */
    private HashMap<String, User> userMap;
    private HashMap<String, User> tUserMap;

    /**
     * Set by a like, an unlike, a delete or a RESULT_OK from the comment screen. Back and tvBack
     * deliver a result only while it is true.
     */
    private boolean shouldUpdate = false;
    private boolean liked=false;
    /**
     * The net like change made on this screen: plus one per like, minus one per unlike. For
     * example, a like followed by an unlike leaves 0, which goes out as add_or_delete.
     */
    private int current=0;
    /**
     * Becomes true only when the status request reports "1" for this post's vid. A false value
     * makes the video preview show a toast instead of opening the player.
     */
    private boolean mCanPlay = false;


    @Override
    public int getLayoutResID() {
        return R.layout.album_detail;
    }

    /**
     * The order matters. The bound fields must exist before initView uses them, and initView must
     * set xid and the adapters before initData builds URLs and fills lists. initListener then
     * needs the popup buttons that initView inflated.
     */
    @Override
    public void myInit() {
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }
    private void initView() {
        mLlContent = (LinearLayout) this.findViewById(R.id.llContent);
        titleTv.setText(R.string.topic);
        actionLayout.setVisibility(View.GONE);
        if(getIntent()!=null){
            // Without a position extra this is -1. Without xid it is null, which ends up as the
            // text "null" in the request URLs.
            position=getIntent().getIntExtra("position", -1);
            xid=getIntent().getStringExtra("xid");
        }

        commentAdapter = new AlbumCommentAdapter(this);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(commentAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // progress indicator styles of LRecyclerView
        mRecyclerView.setRefreshProgressStyle(23);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        mRecyclerView.setLoadingMoreProgressStyle(22);
        mRecyclerView.setHeaderViewColor(R.color.colorAccent, R.color.notice_type ,android.R.color.white);
        mRecyclerView.setFooterViewColor(R.color.colorAccent, R.color.notice_type ,android.R.color.white);
        mRecyclerView.setFooterViewHint(getString(R.string.loading), getString(R.string.loaded), getString(R.string.network_error_2));
        // Pull-to-refresh is turned off. New comment pages come from load-more, from the
        // network-error reload, or from the reload after a change.
        mRecyclerView.setPullRefreshEnabled(false);
        // Starts the scroll view at its top.
        detailSv.smoothScrollTo(0,0);

        View popWindows = LayoutInflater.from(this).inflate(R.layout.album_comment_popup, null);
        replyBtn = (Button)popWindows.findViewById(R.id.replyBtn);
        copyBtn =(Button) popWindows.findViewById(R.id.copyBtn);
        deleteBtn = (Button)popWindows.findViewById(R.id.deleteBtn);
        cancelBtn = (Button)popWindows.findViewById(R.id.mCancelBtn);

        // The final argument makes the popup focusable. Together with outside-touch and a
        // background drawable, a tap outside the popup or the back key dismisses it.
        mOperatorPopupWindow = new PopupWindow(popWindows, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT,true);
        mOperatorPopupWindow.setTouchable(true);
        mOperatorPopupWindow.setOutsideTouchable(true);
        mOperatorPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    public void initData() {
        initDetail();
        initComment();
    }

    /**
     * execute requests and parses the post, and doResult applies the result to the header. The
     * executor's own fields carry the user, image list and like flag from the first step to the
     * second.
     */
    private void initDetail() {
        ProgressExecutor<Boolean> executor = new ProgressExecutor<Boolean>(this) {
            private User mUser;
            private String[] imgs;
            private String iszan;
            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.ALBUM_DETAIL_URL+"?xid="+xid;
                DialogUtils.showLog(TAG, "detail url:"+url);
                String str= HttpFactory.getHttp(AlbumDetailActivity.this).getUrlContext(url);
                DialogUtils.showLog(TAG, "detail str:"+str);
                // If the server code is not "200", the message is logged and false is returned, so
                // doResult changes nothing. Malformed JSON throws out of execute instead.
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                boolean b;
                if("200".equals(code)){
                    b = true;
                    JSONObject extra = jObj.getJSONObject("extraData");
                    String user = extra.getString("user");
                    String info = extra.getString("info");
                    String img = extra.getString("img");
                    iszan = extra.getString("iszan");
                    // An info value of "[]" skips parsing: mUser and imgs stay null, and mAlbum
                    // keeps whatever it held before.
                    if("[]".equals(info)) {
                    }else{
                        Gson gson=new Gson();
                        // TypeToken supplies Gson with the full target type. For the array below,
                        // it yields String[].
                        Type type=new TypeToken<User>() {}.getType();
                        mUser =(User)gson.fromJson(user, type);
                        type=new TypeToken<Album>() {}.getType();
                        mAlbum =(Album)gson.fromJson(info, type);
                        type=new TypeToken<String[]>() {}.getType();
                        imgs =(String[])gson.fromJson(img, type);

                    }
                }else{
                    b = false;
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                // an empty "info" leaves no album or user to show
                if(result && mUser != null && mAlbum != null){
                    String url= mUser.getHead();
                    if(!TextUtils.isEmpty(url)) {
                        // A head path without a scheme gets HEAD_PREFIX in front. For example,
                        // "h/1.png" becomes HEAD_PREFIX + "h/1.png", while full http or https URLs
                        // are used as they are.
                        if(!url.startsWith("http://") && !url.startsWith("https://")) {
                            url= Constants.HEAD_PREFIX +url;
                        }
                        // The bitmap is first loaded and then given rounded corners before it goes
                        // into userIv. If the load fails, userIv stays unchanged.
                        ImageLoader.getInstance().loadImage(url, Constants.options, new SimpleImageLoadingListener(){
                            @Override
                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                super.onLoadingComplete(imageUri, view, loadedImage);
                                userIv.setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                            }
                        });
                    }

                    if(mAlbum != null) {
                        // The playability check runs for every post, whether or not it is a video.
                        // A failure in it ends the list's loading state.
                        initVideo(mAlbum);
                    }

                    String isvideo = mAlbum.getIsvideo();
                    // Only isvideo "1" shows the video preview; null or any other value shows the
                    // image grid.
                    if(isvideo!=null&&isvideo.equals("1")){
                        polyvPlayerPreviewView.setIsList(true);
                        polyvPlayerPreviewView.setVisibility(View.VISIBLE);
                        imgGv.setVisibility(View.GONE);
                        final String vid = mAlbum.getVid();
                        polyvPlayerPreviewView.show(vid);
                        // Both the start callback and a tap on the preview open the player with
                        // this vid. initVideo's result replaces both with a toast when the video
                        // is not playable.
                        polyvPlayerPreviewView.setCallback(new PolyvPlayerPreviewView.Callback() {
                            @Override
                            public void onClickStart() {
                                Intent intent = new Intent(AlbumDetailActivity.this, AlbumListVideoPlayActivity.class);
                                intent.putExtra("vid",vid);
                                startActivity(intent);
                                overridePendingTransition(R.anim.a5, 0);
                            }
                        });
                        polyvPlayerPreviewView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent(AlbumDetailActivity.this, AlbumListVideoPlayActivity.class);
                                intent.putExtra("vid",vid);
                                startActivity(intent);
                                overridePendingTransition(R.anim.a5, 0);
                            }
                        });
                    }else{
                        polyvPlayerPreviewView.setVisibility(View.GONE);
                        imgGv.setVisibility(View.VISIBLE);
                        if(imgs!=null&&imgs.length>0){
                            final ArrayList<String> data = new ArrayList<>();
                            for(int i=0;i<imgs.length;i++){
                                data.add(imgs[i]);
                            }

                            SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(AlbumDetailActivity.this,data);
                            // A single image gets one full-width column; any larger count uses
                            // three. For example, 4 images fill a 3-column row plus one more.
                            if(data.size()==1){
                                imgGv.setNumColumns(1);
                            }else{
                                imgGv.setNumColumns(3);
                            }

                            imgGv.setAdapter(imgAdapter);

                            imgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // The grid holds the raw paths, while the preview gets each
                                    // path prefixed with PIC_PREFIX and opens at the tapped index.
                                    // Tapping an empty path does nothing.
                                    if(!TextUtils.isEmpty(data.get(position))) {
                                        List<LocalMedia> localMedias = new ArrayList<>();
                                        for(String url : data) {
                                            LocalMedia localMedia = new LocalMedia();
                                            localMedia.setPath(Constants.PIC_PREFIX + url);
                                            localMedias.add(localMedia);
                                        }
                                        PictureSelector.create(AlbumDetailActivity.this).externalPicturePreview(position, localMedias);
                                    }
                                }
                            });
                        }else{
                            imgGv.setVisibility(View.GONE);
                        }
                    }

                    userNameTv.setText(mUser.getNickname());
                    dutyTv.setText(mUser.getZhiwei());
                    // The post time must be numeric text; anything else throws when Long.valueOf
                    // parses it.
                    timeTv.setText(Utils.getTimeFormatText(Long.valueOf(mAlbum.getTime())));
                    contentTv.setText(Utils.getEmotionContent(getContext(), contentTv, mAlbum.getContent()));
                    // Any iszan other than "0" counts as liked.
                    liked ="0".equals(iszan)?false:true;
                    commentAdapter.setXid(mAlbum.getId());
                    updateActionView();
                }

            }
        };
        executor.start();
    }

    /**
     * Asks the server whether the post's video may be played. An empty or missing vid is sent as
     * an empty idstr.
     */
    private void initVideo(final Album album) {
        String idstr = "";
        if(album != null) {
            if (!TextUtils.isEmpty(album.getVid())) {
                idstr = album.getVid();
            }
            final String finalIdstr = idstr;
            ProgressExecutor<Boolean> executor = new ProgressExecutor<Boolean>(this) {
                @Override
                public Boolean execute() throws Exception {
                    boolean b;
                    String url = HttpConstants.ALBUM_GET_VIDEO_STATUS_URL + "?idstr=" + finalIdstr;
                    DialogUtils.showLog(TAG, "album url:" + url);
                    String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                    DialogUtils.showLog(TAG, "album str:" + str);
                    JSONObject jObj = new JSONObject(str);
                    String code = jObj.getString("code");
                    if ("200".equals(code)) {
                        b = true;
                        JSONObject extra = jObj.getJSONObject("extraData");
                        // extraData is keyed by vid, and only the value "1" sets mCanPlay. A
                        // missing key leaves it as it was.
                        if(extra != null&&album.getVid()!=null) {
                            if(extra.has(album.getVid())) {
                                String canPlay = extra.getString(album.getVid());
                                if(canPlay!=null&&canPlay.equals(("1"))) {
                                    mCanPlay = true;
                                }
                            }
                        }
                    } else if ("9001".equals(code) || "2301".equals(code)) {
                        b = false;
                        sendProcessMessage("9001", null);
                    } else {
                        b = false;
                        String msg = jObj.getString("message");
                        DialogUtils.showLog(TAG, msg);
                    }
                    return b;
                }

                @Override
                public void doResult(Boolean result) {
                    if (result) {
                        // When the video is not playable, both the callback and the click listener
                        // are replaced, so tapping the preview shows a toast instead of opening
                        // the player.
                        if(!mCanPlay) {
                            polyvPlayerPreviewView.setCallback(new PolyvPlayerPreviewView.Callback() {
                                @Override
                                public void onClickStart() {
                                    DialogUtils.showShortToast(AlbumDetailActivity.this,getString(R.string.album_video_check));
                                }
                            });
                            polyvPlayerPreviewView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    DialogUtils.showShortToast(AlbumDetailActivity.this, getString(R.string.album_video_check));
                                }
                            });
                        }
                    }
                }

                @Override
                public void doException(Exception ex) {

                    super.doException(ex);
                    // This stops the comment list's loading indicator, which would otherwise stay
                    // visible after the video request fails.
                    mRecyclerView.refreshComplete(20);
                }
            };
            executor.start();
        }
    }

    /**
     * Rebuilds the two count labels and the like button from mAlbum and liked. A count of "0"
     * shows the bare label; any other value is appended, so a pc of "3" shows the comment label
     * followed by 3. Liked and not-liked states differ in text colour and left icon.
     */
    private void updateActionView() {
        if(!"0".equals(mAlbum.getPc())) {
            allCommentTv.setText(getString(R.string.album_comment) + mAlbum.getPc());
        }else{
            allCommentTv.setText(R.string.album_comment);
        }

        if(!"0".equals(mAlbum.getZc())) {
            allLikeTv.setText(getString(R.string.album_like) + mAlbum.getZc());
        }else{
            allLikeTv.setText(R.string.album_like);
        }

        if(liked) {
            actionLikeTv.setTextColor(ContextCompat.getColor(AlbumDetailActivity.this, R.color.theme));
            Drawable drawable = ContextCompat.getDrawable(AlbumDetailActivity.this,R.drawable.like_pressed);
            actionLikeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }else{
            actionLikeTv.setTextColor(ContextCompat.getColor(AlbumDetailActivity.this,R.color.album_date));
            Drawable drawable = ContextCompat.getDrawable(AlbumDetailActivity.this,R.drawable.like);
            actionLikeTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Fetches the comment page named by page and appends it. When page is 1, the maps, adapter and
     * counter are reset first, so a reload does not duplicate comments.
     */
    public void initComment() {
        if(1==page){
            userMap = new HashMap<>();
            tUserMap = new HashMap<>();
            commentAdapter.clear();
            mLRecyclerViewAdapter.notifyDataSetChanged();
            mCurrentCounter=0;
        }

        ProgressExecutor<Boolean> executor = new ProgressExecutor<Boolean>(this) {
            private Vector<User> users;
            private Vector<User> tUsers;
            private Vector<Comment> pls;
            private String userszw;
            private boolean isNoMore = false;
            private boolean isEmpty = false;
            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.ALBUM_GET_COMMENT_URL+"?xid="+xid+"&page="+page;
                DialogUtils.showLog(TAG, "comment url:"+url);
                String str= HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "comment str:"+str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                boolean b;
                if("200".equals(code)){
                    b = true;
                    JSONObject extra = jObj.getJSONObject("extraData");

                    String user = extra.getString("users");
                    String tuser = extra.getString("tusers");
                    String info = extra.getString("info");
                    userszw=extra.getString("userszw");
                    // An empty info means no more comments. It also counts as empty when this was
                    // the first page.
                    if("[]".equals(info)) {
                        isNoMore = true;
                        isEmpty = page == 1;
                    }else{
                        Gson gson=new Gson();
                        Type type=new TypeToken<Vector<User>>() {}.getType();
                        users =(Vector<User>)gson.fromJson(user, type);
                        // The users and teacher-users arrays are parsed with the same Vector<User>
                        // type.
                        tUsers =(Vector<User>)gson.fromJson(tuser, type);
                        type=new TypeToken<Vector<Comment>>() {}.getType();
                        pls =(Vector<Comment>)gson.fromJson(info, type);
                    }
                }else{
                    b = false;
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                if(result){
                    DialogUtils.showLog(TAG, "isEmpty:" + isEmpty + ",isNoMore:" + isNoMore);
                    // An empty first page shows the empty view with the no-comment text and icon
                    // above it.
                    if(isEmpty){
                        mEmptyTv.setText(R.string.no_comment);
                        Drawable drawable = ContextCompat.getDrawable(getContext(),R.drawable.empty_small);
                        mEmptyTv.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                        mRecyclerView.setEmptyView(mEmptyView);
                    }else {
                        // A later empty page only marks the list as finished; the comments already
                        // shown are kept.
                        if (isNoMore) {
                            mRecyclerView.setNoMore(isNoMore);
                        } else {
                            mEmptyView.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            // New users are merged into the shared maps by memberId. A user
                            // repeated on a later page replaces the earlier entry.
                            if (users != null) {
                                for (User user : users) {
                                    userMap.put(user.getMemberId(), user);
                                }
                                commentAdapter.setUserMap(userMap);
                            }
                            if (tUsers != null) {
                                for (User user : tUsers) {
                                    tUserMap.put(user.getMemberId(), user);
                                }
                                commentAdapter.settUserMap(tUserMap);
                            }
                            commentAdapter.setUsersZw(userszw);
                            // page advances only after a page of comments has been parsed, so a
                            // failed or empty load asks for the same page next time.
                            if (pls != null) {
                                page++;
                                commentAdapter.addAll(pls);
                                mCurrentCounter += pls.size();
                            }
                        }
                    }
                }
                // This is called on every result, success or not, so the header or footer loading
                // state always ends.
                mRecyclerView.refreshComplete(20);
            }

            @Override
            public void doException(Exception ex) {

                super.doException(ex);
                mRecyclerView.refreshComplete(20);
            }
        };
        executor.start();
    }

    private void initListener() {
        replyBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            public void onClick(View v) {
                // The popup closes before copying. mPL's reply text goes to the clipboard and a
                // toast confirms it, unless no comment has been tapped.
                mOperatorPopupWindow.dismiss() ;
                if(mPL != null) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

                    ClipData myClip = ClipData.newPlainText("text", mPL.getReply());
                    myClipboard.setPrimaryClip(myClip);

                    DialogUtils.showShortToast(AlbumDetailActivity.this, R.string.copied);
                }
            }
        });

        mOperatorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores full window opacity, undoing the 0.5 dimming applied when the popup is
                // shown.
                Utils.setBackgroundAlpha(AlbumDetailActivity.this,1f);
            }
        });

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // The reload keeps the current page, so it retries the page that failed and also
                // fetches the post detail again.
                initData();
            }
        });
        mRecyclerView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                initData();
            }
        });
        mRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Each load-more also fetches the post detail again, because initData runs both
                // requests.
                if(mCurrentCounter<TOTAL_COUNTER) {
                    initData();
                }else{
                    mRecyclerView.setNoMore(true);
                }
            }
        });
        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position reported by the wrapper adapter is used as an index into
                // commentAdapter's data list.
                mPL = commentAdapter.getDataList().get(position);
                if("0".equals(mPL.getIsteacher())) {
                    if(userMap.containsKey(mPL.getUid())) {
                        userName = userMap.get(mPL.getUid()).getNickname();
                    }
                }else{
                    if(tUserMap.containsKey(mPL.getUid())) {
                        userName = tUserMap.get(mPL.getUid()).getNickname();
                    }
                }

                // Delete is offered only when the comment's uid matches the logged-in child's uid.
                // With no child bean, it stays hidden.
                if(LoginBean.getChildBean()!=null&&mPL.getUid().equals(LoginBean.getChildBean().getUid())) {
                    deleteBtn.setVisibility(View.VISIBLE);
                }else{
                    deleteBtn.setVisibility(View.GONE);
                }

                // The window is dimmed before the popup is shown at the bottom; the dismiss
                // listener undoes the dimming.
                Utils.setBackgroundAlpha(AlbumDetailActivity.this,0.5f);
                mOperatorPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    /**
     * The result is set only when something changed, and the flag is cleared afterwards. The
     * result carries mAlbum with its updated counts, the list position, and current as
     * add_or_delete.
     */
    @Override
    public void onBackPressed() {
        if(shouldUpdate){
            Intent intent =new Intent();
            intent.putExtra("album", mAlbum);
            intent.putExtra("position", position);
            intent.putExtra("add_or_delete", current);
            setResult(Activity.RESULT_OK,intent);
            shouldUpdate=false;
        }
        super.onBackPressed();
    }

    /**
     * Besides the three bound views, this also handles the reply, delete and cancel buttons of the
     * popup, which initListener registers.
     */
    @OnClick({R.id.tvBack, R.id.commentActionLayout, R.id.likeActionLayout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                if(shouldUpdate){
                    Intent intent =new Intent();
                    intent.putExtra("album", mAlbum);
                    intent.putExtra("position", position);
                    intent.putExtra("add_or_delete", current);
                    setResult(Activity.RESULT_OK,intent);
                    shouldUpdate=false;
                }
                finish();
                break;
            case R.id.replyBtn:
                mOperatorPopupWindow.dismiss();
                Intent intent = new Intent(this, AlbumCommentActivity.class);
                intent.putExtra("xid", xid);
                intent.putExtra("nickname", userName);
                intent.putExtra("id", mPL.getId());
                // A pl_id of "0" is replaced by the comment's own id, and pl_id_parent works the
                // same way. For example, id "57" with pl_id "0" sends pl_id "57", while pl_id "12"
                // is sent unchanged.
                intent.putExtra("pl_id", "0".equals(mPL.getPl_id())?mPL.getId():mPL.getPl_id());
                intent.putExtra("pl_id_parent", "0".equals(mPL.getPl_id_parent())?mPL.getId():mPL.getPl_id_parent());
                // The request code is not checked on return; any RESULT_OK reloads the screen.
                startActivityForResult(intent, 2013);
                break;
            case R.id.deleteBtn:
                mOperatorPopupWindow.dismiss();
                if(mPL!=null) {
                    delete(mPL.getId());
                }
                break;
            case R.id.mCancelBtn:
                mOperatorPopupWindow.dismiss();
                break;
            case R.id.commentActionLayout:
                // Until the detail has loaded, mAlbum is null and the tap is ignored.
                if(mAlbum == null) {
                    break;
                }
                intent = new Intent(this, AlbumCommentActivity.class);
                intent.putExtra("xid", mAlbum.getId());
                startActivityForResult(intent, 2011);
                break;
            case R.id.likeActionLayout:
                if(mAlbum == null) {
                    break;
                }
                if (liked) {
                    // Whatever boolean the callback receives, the local state is flipped and the
                    // count adjusted.
                    HttpUtils.unLike(mAlbum.getId(), this, new CallBackListener() {
                        @Override
                        public void onCallBack(boolean result) {
                            liked = false;
                            shouldUpdate=true;
                            current--;
                            // zc must be an integer string. For example, "5" becomes "4" here and
                            // "6" on a like.
                            mAlbum.setZc(String.valueOf(Integer.valueOf(mAlbum.getZc())-1));
                            updateActionView();
                        }
                    });
                } else {
                    HttpUtils.like(mAlbum.getId(), this, new CallBackListener() {
                        @Override
                        public void onCallBack(boolean result) {
                            liked =true;
                            current++;
                            shouldUpdate=true;
                            mAlbum.setZc(String.valueOf(Integer.valueOf(mAlbum.getZc())+1));
                            updateActionView();
                        }
                    });
                }
                break;
            default:
                break;
        }
    }


    /**
     * The request body uses the post's id and the ids of the last tapped comment, mPL.
     */
    private void delete(final String id) {
        ProgressExecutor<ExeResult> executor = new ProgressExecutor<ExeResult>(this) {

            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.ALBUM_DEL_COMMENT_URL;
                Map<String, String> params = new HashMap<String, String>();
                params.put("xid", mAlbum.getId());
                params.put("id", mPL.getId());
                params.put("pl_id", mPL.getPl_id());
                params.put("pl_id_parent", mPL.getPl_id_parent());
                DialogUtils.showLog(TAG, "delplnew url:" + url+",params:"+params.toString());
                String eStr = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "delplnew str:" + eStr);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(eStr, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                // A null parse result does nothing. Otherwise the server message is shown, and
                // only code "200" lowers the comment count and reloads from page 1.
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    if ("200".equals(bean.getCode())) {
                        shouldUpdate = true;
                        // pc must be an integer string; for example, "3" becomes "2" before the
                        // labels are redrawn.
                        mAlbum.setPc(String.valueOf(Integer.valueOf(mAlbum.getPc()) - 1));
                        updateActionView();
                        page=1;
                        initData();
                    }

                }
            }
        };
        executor.start();
    }
    /**
     * A comment deleted from its row: the post is fetched again for its comment count, and the
     * caller gets the changed post on exit.
     */
    public void onCommentDeleted() {
        shouldUpdate = true;
        // Only the detail is fetched again here; the comment list is not reloaded.
        initDetail();
    }

    /**
     * A RESULT_OK from any started activity marks the post as changed. It then reloads the detail
     * and the comment list from its first page.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogUtils.showLog(TAG, "requestCode:" + requestCode + ",resultCode:" + resultCode);
        if(resultCode == Activity.RESULT_OK) {
            shouldUpdate = true;
            page=1;
            initData();
        }
    }
}

/*
 * Shows one album comment with all its replies and lets the user reply to the comment or to a
 * reply, copy a reply's text, or delete their own reply. initData fetches the comment, both author
 * lists and the reply list in one request, fills the two member-id maps that resolve names and
 * avatars, and passes the replies to the adapter. Tapping a reply stores it in mReply and opens a
 * bottom popup, and the popup's buttons then act on that stored reply. A successful delete, or a
 * RESULT_OK from AlbumCommentActivity for request 2013, sets shouldUpdate and reloads; leaving the
 * screen then reports RESULT_OK to the caller.
 */
package com.prinetra.kindergarten.parents.album;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnNetWorkErrorListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.adapter.AlbumCommentAdapter;
import com.prinetra.kindergarten.parents.album.bean.Comment;
import com.prinetra.kindergarten.parents.album.bean.User;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

public class AlbumReplyActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "AlbumReplyActivity";
    /**
     * Comment id read from the launching intent and used as the id query parameter of the fetch.
     */
    private String id;
    /**
     * Passed through unchanged to AlbumCommentActivity and to the delete request.
     */
    private String xid;
    /**
     * Nickname of the main comment's author, set in doResult and sent as "nickname" when replying
     * to the comment itself.
     */
    private String userName;
    @Bind(R.id.tvBack)
    TextView tvBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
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
    @Bind(R.id.originalTv)
    TextView originalTv;
    @Bind(R.id.allCommentTv)
    TextView allCommentTv;
    @Bind(R.id.allCommentLayout)
    LinearLayout allCommentLayout;
    @Bind(R.id.resultRv)
    LRecyclerView mRecyclerView;
    @Bind(R.id.detailSv)
    ScrollView detailSv;
    @Bind(R.id.actionCommentTv)
    TextView actionCommentTv;
    @Bind(R.id.actionLinearLayout)
    LinearLayout actionLinearLayout;

    private AlbumCommentAdapter commentAdapter;
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    private Comment mComment;
    /**
     * Authors whose isteacher is "0", keyed by member id.
     */
    private HashMap<String, User> userMap;
    /**
     * Authors whose isteacher is anything other than "0", keyed by member id.
     */
    private HashMap<String, User> tUserMap;
    /**
     * Set after a delete or a returned reply; it is cleared once the result has been reported on
     * leaving.
     */
    private boolean shouldUpdate = false;

    /**
     * Last reply tapped in the list; the reply, copy and delete buttons all act on it.
     */
    private Comment mReply;
    /**
     * Only assigned when the tapped reply's author is found in a map, so otherwise it keeps the
     * name from an earlier tap.
     */
    private String replyName;

    private PopupWindow mOperatorPopupWindow;
    private Button replyBtn, copyBtn, deleteBtn, cancelBtn;

    @Override
    public int getLayoutResID() {
        return R.layout.album_reply;
    }

    /**
     * The order matters: initView needs the bound views, initData needs the adapters created in
     * initView, and initListener needs the popup buttons inflated there.
     */
    @Override
    public void myInit() {
        ButterKnife.bind(this);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tvTitle.setText(R.string.reply);
        id = getIntent().getStringExtra("id");
        xid = getIntent().getStringExtra("xid");

        commentAdapter = new AlbumCommentAdapter(this);
        commentAdapter.setHideBtn(true);
        mLRecyclerViewAdapter = new LRecyclerViewAdapter(commentAdapter);
        mRecyclerView.setAdapter(mLRecyclerViewAdapter);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Pull-to-refresh and load-more are turned off because the whole reply list arrives in the
        // single initData request.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadMoreEnabled(false);
        detailSv.smoothScrollTo(0, 0);

        View popWindows = LayoutInflater.from(this).inflate(R.layout.album_comment_popup, null);
        replyBtn = (Button) popWindows.findViewById(R.id.replyBtn);
        copyBtn = (Button) popWindows.findViewById(R.id.copyBtn);
        deleteBtn = (Button) popWindows.findViewById(R.id.deleteBtn);
        cancelBtn = (Button) popWindows.findViewById(R.id.mCancelBtn);
        // The true argument makes the popup focusable, and the background drawable set below lets
        // touches outside it dismiss it.
        mOperatorPopupWindow = new PopupWindow(popWindows, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, true);
        mOperatorPopupWindow.setTouchable(true);
        mOperatorPopupWindow.setOutsideTouchable(true);
        mOperatorPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Each call builds fresh maps and empties the adapter, so a reload after a delete or a new
     * reply rebuilds the screen from scratch instead of appending.
     */
    public void initData() {
        userMap = new HashMap<>();
        tUserMap = new HashMap<>();
        commentAdapter.clear();
        mLRecyclerViewAdapter.notifyDataSetChanged();

        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private String userszw;
            private Vector<User> users;
            private Vector<User> tusers;
            private Vector<Comment> pls;

            @Override
            public Boolean execute() throws Exception {
                String url = HttpConstants.ALBUM_GET_COMMENT_INFO_URL + "?id=" + id;
                DialogUtils.showLog(TAG, "getplinfo url:" + url);
                String str = HttpFactory.getHttp(AlbumReplyActivity.this).getUrlContext(url);
                DialogUtils.showLog(TAG, "getplinfo str:" + str);
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                Boolean b;
                // The code is compared as a string, so any value other than "200" logs the server
                // message and returns false, which leaves the list empty.
                if ("200".equals(code)) {
                    JSONObject extra = jObj.getJSONObject("extraData");
                    // Each of these entries is itself a JSON string that Gson parses separately
                    // below.
                    String user = extra.getString("users");
                    String tuser = extra.getString("tusers");
                    String info = extra.getString("info");
                    String replylist = extra.getString("replylist");
                    userszw = extra.getString("userszw");
                    Gson gson = new Gson();
                    // An anonymous TypeToken subclass carries the generic Vector<User> type to
                    // Gson.
                    Type type = new TypeToken<Vector<User>>() {
                    }.getType();
                    users = gson.fromJson(user, type);
                    tusers = gson.fromJson(tuser, type);
                    type = new TypeToken<Comment>() {
                    }.getType();
                    // The parsed comment goes straight into the activity field, which doResult,
                    // the click handlers and onBackPressed all read.
                    mComment = gson.fromJson(info, type);
                    type = new TypeToken<Vector<Comment>>() {
                    }.getType();
                    pls = gson.fromJson(replylist, type);
                    b = true;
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
                    if (users != null) {
                        for (User user : users) {
                            // If a member id appears twice, the later user replaces the earlier
                            // one.
                            userMap.put(user.getMemberId(), user);
                        }
                        commentAdapter.setUserMap(userMap);
                    }
                    if (tusers != null) {
                        for (User user : tusers) {
                            tUserMap.put(user.getMemberId(), user);
                        }
                        commentAdapter.settUserMap(tUserMap);
                    }
                    commentAdapter.setUsersZw(userszw);
                    if (pls != null) {
                        commentAdapter.addAll(pls);
                        // With 3 replies, allCommentTv shows the reply label followed by 3, and
                        // the title becomes 3 and the counter character followed by the label.
                        allCommentTv.setText(getString(R.string.reply) + pls.size());
                        tvTitle.setText(pls.size() + "条" + getString(R.string.reply));
                    }
                    commentAdapter.notifyDataSetChanged();
                    if (mComment != null) {
                        String iconUrl = null;
                        String duty = "";
                        // The isteacher flag picks the map: "0" looks in userMap and takes the
                        // shared userszw text as the duty, while any other value looks in tUserMap
                        // and uses that user's own getZhiwei.
                        if ("0".equals(mComment.getIsteacher())) {
                            if (userMap.containsKey(mComment.getUid())) {
                                iconUrl = userMap.get(mComment.getUid()).getHead();
                                userName = userMap.get(mComment.getUid()).getNickname();
                                duty = userszw;
                            }
                        } else {
                            if (tUserMap.containsKey(mComment.getUid())) {
                                iconUrl = tUserMap.get(mComment.getUid()).getHead();
                                userName = tUserMap.get(mComment.getUid()).getNickname();
                                duty = tUserMap.get(mComment.getUid()).getZhiwei();
                            }
                        }
                        if (!TextUtils.isEmpty(iconUrl)) {
                            // A relative path gets Constants.HEAD_PREFIX in front of it; a path
                            // such as a/b.jpg becomes HEAD_PREFIX + "a/b.jpg", while full http or
                            // https URLs are left as they are.
                            if (!iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
                                iconUrl = Constants.HEAD_PREFIX + iconUrl;
                            }
                            final String finalIconUrl = iconUrl;
                            // The URL is stored as the view's tag so the callback replaces the
                            // image with the rounded bitmap only if the view still wants that same
                            // URL.
                            userIv.setTag(iconUrl);
                            ImageLoader.getInstance().displayImage(iconUrl, userIv,
                                    new SimpleImageLoadingListener() {
                                        @Override
                                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                            super.onLoadingComplete(imageUri, view, loadedImage);
                                            if (finalIconUrl.equals(userIv.getTag())) {
                                                userIv.setImageBitmap(PictureUtils.getRoundedCornerBitmap(loadedImage));
                                            }
                                        }
                                    });
                        }
                        // If the author is not found, the name and duty views keep whatever text
                        // they already had.
                        if (!TextUtils.isEmpty(userName)) {
                            userNameTv.setText(userName);
                        }
                        if (!TextUtils.isEmpty(duty)) {
                            dutyTv.setText(duty);
                        }
                        // The comment time is parsed from its string as a long before Utils
                        // formats it.
                        timeTv.setText(Utils.getTimeFormatText(Long.valueOf(mComment.getTime())));
                        contentTv.setText(Utils.getEmotionContent(getContext(), contentTv, mComment.getReply()));
                    }
                }
            }
        };
        pg.start();
    }

    private void initListener() {
        replyBtn.setOnClickListener(this);
        deleteBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);

        copyBtn.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB)
            @Override
            public void onClick(View v) {
                // Dismissing first triggers the dismiss listener, which restores the window alpha
                // before the copy happens.
                mOperatorPopupWindow.dismiss();
                if (mReply != null) {
                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData myClip = ClipData.newPlainText("text", mReply.getReply());
                    myClipboard.setPrimaryClip(myClip);
                    DialogUtils.showShortToast(AlbumReplyActivity.this, R.string.copied);
                }
            }
        });
        mOperatorPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including outside touches, and undoes the 0.5 dimming
                // applied when the popup opens.
                Utils.setBackgroundAlpha(AlbumReplyActivity.this, 1F);
            }
        });

        mRecyclerView.setOnNetWorkErrorListener(new OnNetWorkErrorListener() {
            @Override
            public void reload() {
                // A network error reload runs the whole initData fetch again.
                initData();
            }
        });

        mLRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The click position is used directly as an index into the adapter's data list.
                mReply = commentAdapter.getDataList().get(position);
                if ("0".equals(mReply.getIsteacher())) {
                    if (userMap.containsKey(mReply.getUid())) {
                        replyName = userMap.get(mReply.getUid()).getNickname();
                    }
                } else {
                    if (tUserMap.containsKey(mReply.getUid())) {
                        replyName = tUserMap.get(mReply.getUid()).getNickname();
                    }
                }
                // The delete button is shown only when the reply's uid matches the logged-in
                // child's uid, and stays hidden when no child is logged in.
                if (LoginBean.getChildBean() != null && mReply.getUid().equals(LoginBean.getChildBean().getUid())) {
                    deleteBtn.setVisibility(View.VISIBLE);
                } else {
                    deleteBtn.setVisibility(View.GONE);
                }
                Utils.setBackgroundAlpha(AlbumReplyActivity.this, 0.5F);
                // The window is dimmed just before the popup opens at the bottom.
                mOperatorPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back press returns the current mComment under the "album" extra, while the close buttons
        // in onClick return RESULT_OK without data.
        if (shouldUpdate) {
            Intent intent = new Intent();
            intent.putExtra("album", mComment);
            setResult(RESULT_OK, intent);
            shouldUpdate = false;
        }
        super.onBackPressed();
    }

    /**
     * Handles both the three views wired by the binder and the popup buttons registered in
     * initListener, which is why the switch covers ids beyond those in the annotation.
     */
    @OnClick({R.id.tvBack, R.id.originalTv, R.id.actionLinearLayout})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
            case R.id.originalTv:
                // Closing reports RESULT_OK only if something changed, and clears the flag so it
                // is reported once.
                if (shouldUpdate) {
                    setResult(RESULT_OK);
                    shouldUpdate = false;
                }
                finish();
                break;

            case R.id.replyBtn:
                mOperatorPopupWindow.dismiss();
                //回复
                Intent intent = new Intent(this, AlbumCommentActivity.class);
                intent.putExtra("xid", xid);
                intent.putExtra("nickname", replyName);
                // Replying to a reply sends that reply's pl_id and pl_id_parent, so the new entry
                // is threaded under it; the result comes back through request 2013.
                intent.putExtra("id", mComment.getId());
                intent.putExtra("pl_id", mReply.getPl_id());
                intent.putExtra("pl_id_parent", mReply.getPl_id_parent());
                startActivityForResult(intent, 2013);
                break;

            case R.id.deleteBtn:
                mOperatorPopupWindow.dismiss();
                //删除
                if (mReply != null) {
                    delete(mReply);
                }
                break;

            case R.id.mCancelBtn:
                mOperatorPopupWindow.dismiss();
                break;

            case R.id.actionLinearLayout:
                //回复
                intent = new Intent(this, AlbumCommentActivity.class);
                intent.putExtra("xid", xid);
                intent.putExtra("nickname", userName);
                intent.putExtra("id", mComment.getId());
                // A top-level comment has "0" in these fields, so its own id is sent instead; for
                // example pl_id "0" with id "57" sends pl_id "57".
                intent.putExtra("pl_id", "0".equals(mComment.getPl_id()) ? mComment.getId() : mComment.getPl_id());
                intent.putExtra("pl_id_parent", "0".equals(mComment.getPl_id_parent()) ? mComment.getId() : mComment.getPl_id_parent());
                startActivityForResult(intent, 2013);
                break;
        }
    }

    /**
     * Posts the reply's xid, id, pl_id and pl_id_parent. The server message is toasted whatever
     * the code is, but only code "200" marks the screen changed and reloads it; a null bean shows
     * nothing.
     */
    private void delete(final Comment comment) {
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {
            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.ALBUM_DEL_COMMENT_URL;
                Map<String, String> params = new HashMap<>();
                params.put("xid", xid);
                params.put("id", comment.getId());
                params.put("pl_id", comment.getPl_id());
                params.put("pl_id_parent", comment.getPl_id_parent());
                DialogUtils.showLog(TAG, "delplnew url:" + url + ",params:" + params.toString());
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "delplnew str:" + str);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(str, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    if ("200".equals(bean.getCode())) {
                        shouldUpdate = true;
                        initData();
                    }
                }
            }
        };
        pg.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both reply paths launch with 2013, so either one returning RESULT_OK marks the screen
        // changed and refetches the replies.
        if (requestCode == 2013 && resultCode == RESULT_OK) {
            shouldUpdate = true;
            initData();
        }
    }
}

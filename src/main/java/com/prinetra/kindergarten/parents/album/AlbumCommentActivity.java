/*
 * Lets the user write a comment, or a reply when a nickname is passed, on an album item and post
 * it to the server. The intent extras are read once in myInit and decide reply mode, which sets
 * the title, input hint, request URL and extra parameters. A soft-keyboard listener lifts
 * menuLayout above the keyboard. Sending posts the form through a ProgressExecutor, parses the
 * JSON into ExeResult and closes with RESULT_OK when the code is "200".
 */
package com.prinetra.kindergarten.parents.album;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.SoftKeyBoardListener;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.HashMap;
import java.util.Map;

public class AlbumCommentActivity extends MyActivity implements View.OnClickListener {
    private static final String TAG = "AlbumCommentActivity";
    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.emoIv)
    ImageView emoIv;
    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;
    @Bind(R.id.menuLayout)
    LinearLayout menuLayout;
    @Bind(R.id.ivEdit)
    ImageView mEditIv;
    @Bind(R.id.tvTitle)
    TextView mTitleTv;
    private String id;
    /**
     * Screen and status bar heights, compared in keyBoardShow with bottomLayout's bottom edge.
     */
    private int windowsHeight;
    private String xid;
    private int statusHeight;
    private String name;
    /**
     * True when the nickname extra is non-empty.
     */
    private boolean isReplyMode;
    /**
     * Formatted reply hint, set only in reply mode; send puts it in front of the typed text.
     */
    private String hint;
    private String p_id;
    private String p_p_id;
    @Override
    public int getLayoutResID() {
        return R.layout.album_comment;
    }

    @Override
    public void myInit() {
        ButterKnife.bind(this);
        xid = getIntent().getStringExtra("xid");
        name = getIntent().getStringExtra("nickname");
        id = getIntent().getStringExtra("id");
        // pl_id and pl_id_parent are sent only in reply mode.
        p_id = getIntent().getStringExtra("pl_id");
        p_p_id = getIntent().getStringExtra("pl_id_parent");
        initView();
        initListener();
    }

    private void initView() {
        windowsHeight = Utils.getScreenHeight(this);
        statusHeight = getStatusBarHeight();
        mEditIv.setImageResource(R.drawable.ic_send);
        mEditIv.setVisibility(View.VISIBLE);
        isReplyMode = !TextUtils.isEmpty(name);
        if (isReplyMode) {
            mTitleTv.setText(R.string.album_add_reply);
            hint = getString(R.string.reply_hint, name);
            //设置回复名字
            contentEt.setHint(hint);
        }else{
            mTitleTv.setText(R.string.album_add_comment);

        }
    }

    private void initListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        menuLayout.getLayoutParams();
                DialogUtils.showLog(TAG, "bottomLayout Bottom:" + bottomLayout.getBottom() +
                        ",windowsHeight:" + windowsHeight + ",statusHeight:" + statusHeight);
                // The margin is applied only when bottomLayout reaches the bottom of the visible
                // area; for example with a 1920 screen and a 60 status bar the threshold is 1860,
                // so a bottom of 1860 or more gets a bottom margin equal to the keyboard height.
                if (bottomLayout.getBottom() >= windowsHeight - statusHeight) {
                    //当前界面可视区域高度
                    //设置 menu layout margin_bottom=软件盘的高度

                    params.setMargins(0, 0, 0, height);
                    menuLayout.setLayoutParams(params);

                }
            }

            @Override
            public void keyBoardHide(int height) {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)
                        menuLayout.getLayoutParams();
                // Resets the margin that keyBoardShow may have set.
                params.setMargins(0, 0, 0, 0);
                menuLayout.setLayoutParams(params);
            }
        });
    }

    @OnClick({R.id.tvBack, R.id.emoIv, R.id.ivEdit})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                Utils.hideSystemKeyBoard(this, contentEt);
                final String content = contentEt.getText().toString();
                // Empty input closes at once; otherwise a confirmation pop-up appears, and its
                // callback finishes whatever flag it receives.
                if (TextUtils.isEmpty(content)) {
                    finish();
                } else {
                    DialogUtils.showTipPop(this, getString(R.string.cancel_comment), v,new CallBackListener() {
                        @Override
                        public void onCallBack(boolean flag) {
                            Utils.hideSystemKeyBoard(AlbumCommentActivity.this, v);
                            finish();
                        }
                    });
                }
                break;
            case R.id.emoIv:
                // The keyboard is hidden before the emoji pop-up opens over the input.
                Utils.hideSystemKeyBoard(this, v);
                DialogUtils.showEmoPopWindowNew(this, contentEt, emoIv);
                break;
            case R.id.ivEdit:
                Utils.hideSystemKeyBoard(this, v);
                send();
                break;
            default:
                break;
        }
    }

    private void send() {
        Map<String, String> params = new HashMap<>();
        params.put("xid", xid);
        String content = contentEt.getText().toString();
        // Empty text shows a toast and returns before any request is made, so the map with only
        // xid is dropped.
        if (TextUtils.isEmpty(content)) {
            DialogUtils.showShortToast(this, R.string.album_comment_hint, contentEt);
            return;
        } else {
            if(isReplyMode){
                // The sent reply is the hint text followed by the typed text, e.g. the hint then
                // "hello".
                params.put("content", hint + content);
                params.put("pl_id", p_id);
                params.put("pl_id_parent", p_p_id);
            }else{
                params.put("content", content);
            }

        }
        // execute picks the URL by mode, posts the parameters and parses the response; doResult
        // receives that ExeResult.
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {

            @Override
            public ExeResult execute() throws Exception {
                String url;
                if (isReplyMode) {
                    url = HttpConstants.ALBUM_REPLY_URL;
                } else {
                    url = HttpConstants.ALBUM_COMMENT_URL;
                }
                DialogUtils.showLog(TAG, "add pl url:" + url + ",params:" + params.toString());
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "add pl str:" + str);
                Gson gson = new Gson();
                // Gson returns null for empty input, which doResult's null check covers.
                ExeResult result = gson.fromJson(str, ExeResult.class);
                return result;
            }

            @Override
            public void doResult(ExeResult bean) {
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    // Only code "200" sets RESULT_OK and closes; any other code shows the server
                    // message and keeps the screen open so the user can send again.
                    if ("200".equals(bean.getCode())) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            }
        };
        pg.start();
    }

}

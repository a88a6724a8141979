/*
 * Lets a parent reply to a teacher's remark. The Remark being answered arrives as a serializable
 * intent extra, and a soft-keyboard listener lifts the menu bar above the keyboard. Clicks open an
 * emoji popup, confirm before discarding typed text on back, or post the reply with the remark id
 * and child hid. A "200" reply code sets RESULT_OK and closes the screen.
 */
package com.prinetra.kindergarten.parents.growth;

import android.app.Activity;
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
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.growth.bean.Remark;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.SoftKeyBoardListener;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 对老师评语回复的评论界面
 */
public class RemarkCommentActivity extends MyActivity implements View.OnClickListener {

    /**
     * Used only as the tag for this class's showLog messages.
     */
    private static final String TAG = "AlbumCommentActivity";

    @Bind(R.id.tvTitle)
    TextView mTitleTv;
    @Bind(R.id.ivEdit)
    ImageView mEditIv;

    @Bind(R.id.contentEt)
    EditText contentEt;
    @Bind(R.id.emoIv)
    ImageView emoIv;

    @Bind(R.id.bottomLayout)
    RelativeLayout bottomLayout;

    @Bind(R.id.menuLayout)
    LinearLayout menuLayout;

    /**
     * Screen height and status bar height, captured once in initView and compared with
     * bottomLayout's position each time the keyboard appears.
     */
    private int windowsHeight;
    private int statusHeight;

    /**
     * The caller must supply this under the "remark" extra. send reads its id inside the request,
     * so a missing extra fails there.
     */
    private Remark remark;

    @Override
    public int getLayoutResID() {
        return R.layout.activity_remark_comment;
    }

    @Override
    public void myInit() {
        ButterKnife.bind(this);
        remark = (Remark) getIntent().getSerializableExtra("remark");
        initView();
        initListener();
    }

    private void initView() {
        windowsHeight = Utils.getScreenHeight(this);
        statusHeight = getStatusBarHeight();
        mEditIv.setImageResource(R.drawable.ic_send);
        mEditIv.setVisibility(View.VISIBLE);
        mTitleTv.setText("回复评语");
        contentEt.setHint("输入对老师评语的回复...");
    }

    private void initListener() {
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // This cast assumes menuLayout's parent is a RelativeLayout.
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
                DialogUtils.showLog(TAG, "bottomLayout Bottom:" + bottomLayout.getBottom() + ",windowsHeight:" + windowsHeight + ",statusHeight:" + statusHeight);
                // The margin is added only while bottomLayout still reaches the bottom of the
                // usable window. Example: a 1920 screen with a 60 status bar gives 1860. A bottom
                // of 1860 lifts menuLayout by the keyboard height, while a bottom of 1200 leaves
                // it alone.
                if (bottomLayout.getBottom() >= windowsHeight - statusHeight) {
                    layoutParams.setMargins(0, 0, 0, height);
                    menuLayout.setLayoutParams(layoutParams);
                }

            }

            @Override
            public void keyBoardHide(int height) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) menuLayout.getLayoutParams();
                // Hiding the keyboard always resets the margin to zero, whether or not
                // keyBoardShow had set one.
                layoutParams.setMargins(0, 0, 0, 0);
                menuLayout.setLayoutParams(layoutParams);

            }
        });
    }

    @OnClick({R.id.emoIv, R.id.tvBack, R.id.ivEdit})
    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.emoIv:
                Utils.hideSystemKeyBoard(this, v);
                DialogUtils.showEmoPopWindowNew(this, contentEt, emoIv);
                break;
            case R.id.tvBack:
                Utils.hideSystemKeyBoard(this, contentEt);
                String text = contentEt.getText().toString();
                // With nothing typed, the screen closes at once. Otherwise a popup asks first, and
                // its callback hides the keyboard again and closes the screen.
                if (TextUtils.isEmpty(text)) {
                    finish();
                } else {
                    DialogUtils.showTipPop(RemarkCommentActivity.this, "是否取消评语？", v, new CallBackListener() {
                        @Override
                        public void onCallBack(final boolean result) {
                            Utils.hideSystemKeyBoard(RemarkCommentActivity.this, v);
                            RemarkCommentActivity.this.finish();
                        }
                    });
                }
                break;
            case R.id.ivEdit:
                Utils.hideSystemKeyBoard(this, v);
                send();
                break;
        }
    }

    private void send() {

        // The text is read once here and captured as final, so the request sends it as it was when
        // send was tapped.
        final String content = contentEt.getText().toString();
        // Empty text shows the comment hint toast and returns before any request is made.
        if (TextUtils.isEmpty(content)) {
            DialogUtils.showShortToast(this, R.string.comment_hint, contentEt);
            return;
        }

        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {

            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.GROWTH_PINGYU_COMMENT_URL;
                Map<String, String> params = new HashMap<>();
                params.put("id", remark.getId());
                params.put("hid", LoginBean.getChildHid());
                params.put("content", content);
                DialogUtils.showLog(TAG, "add pingyu url:" + url + ",params:" + params.toString());
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "add pingyu str:" + str);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(str, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                // Gson yields null for an empty reply, so nothing is shown then. Any code other
                // than "200" only shows the server message and keeps the typed text for another
                // try.
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    if ("200".equals(bean.getCode())) {
                        // RESULT_OK is set before finish, so the caller can tell a posted reply
                        // from a cancelled one.
                        RemarkCommentActivity.this.setResult(Activity.RESULT_OK);
                        RemarkCommentActivity.this.finish();
                    }
                }
            }
        };
        pg.start();
    }

}

/*
 * Shows one remark for the current child: a date range, the read state, six star ratings and the
 * teacher's and parent's comments, with a way into RemarkCommentActivity. myInit binds the views
 * and reads the remark id from the launching intent. initData then requests the remark by id and
 * child hid, parses the JSON into the remark field and hands a success flag to doResult, which
 * fills the views. gotoRemarkComment passes that remark on under request code 2007, and a
 * RESULT_OK return for that code runs initData again.
 */
package com.prinetra.kindergarten.parents.growth;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.growth.bean.Remark;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.StarRatingBox;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class RemarkDetailActivity extends MyActivity implements View.OnClickListener {

    private static final String TAG = "RemarkDetailActivity";
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.contentLayout)
    LinearLayout contentLayout;
    @Bind(R.id.remarkIv)
    ImageView remarkIv;
    @Bind(R.id.weekTv)
    TextView weekTv;
    @Bind(R.id.allGoodIv)
    ImageView allGoodIv;
    @Bind(R.id.sleepStarBox)
    StarRatingBox sleepStarBox;
    @Bind(R.id.actStarBox)
    StarRatingBox actStarBox;
    @Bind(R.id.mannerStarBox)
    StarRatingBox mannerStarBox;
    @Bind(R.id.healthStarBox)
    StarRatingBox healthStarBox;
    @Bind(R.id.eatStarBox)
    StarRatingBox eatStarBox;
    @Bind(R.id.sportStarBox)
    StarRatingBox sportStarBox;
    @Bind(R.id.newIv)
    ImageView newIv;
    @Bind(R.id.editTv)
    TextView editTv;
    @Bind(R.id.teacherCommentTv)
    TextView teacherCommentTv;
    @Bind(R.id.parentTv)
    TextView parentTv;
    @Bind(R.id.parentIv)
    ImageView parentIv;
    @Bind(R.id.parentLayout)
    RelativeLayout parentLayout;
    @Bind(R.id.teacherLayout)
    LinearLayout teacherLayout;
    /**
     * Remark id read from the launching intent's "id" extra and sent as the id query parameter.
     */
    private String id;
    @Bind(R.id.tv_comment)
    TextView tv_comment;
    private int windowsHeight, statusHeight;
    /**
     * Last successfully parsed remark, written by execute and read by doResult and
     * gotoRemarkComment. A request that fails keeps the previous value.
     */
    private Remark remark;

    @Override
    public int getLayoutResID() {
        return R.layout.growth_remark_detail;
    }

    /**
     * Order matters: initView binds the views and reads id, and both initData's request and its
     * doResult depend on them.
     */
    @Override
    public void myInit() {
        initView();
        initData();
        initListener();
    }

    private void initListener() {
    }

    private void initView() {
        ButterKnife.bind(this);
        titleTv.setText(R.string.review);

        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }

        // 获取屏幕的长度
        windowsHeight = Utils.getScreenHeight(this);
        // 获取状态栏的高度
        statusHeight = getStatusBarHeight();

    }

    /**
     * Builds and starts one request per call. It runs at start-up and again after the comment
     * screen returns RESULT_OK.
     */
    private void initData() {

        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            @Override
            public Boolean execute() throws Exception {
                boolean b = false;
                JSONObject jObj;

                // With id 15 and a child hid of 3, this gives the detail URL followed by
                // ?id=15&hid=3.
                String url = HttpConstants.GROWTH_PINGYU_DETAIL_URL + "?id="
                        + id + "&hid=" + LoginBean.getChildHid();

                DialogUtils.showLog(TAG, "get pingyu url:" + url);

                String str = HttpFactory.getHttp(RemarkDetailActivity.this)
                        .getUrlContext(url);

                DialogUtils.showLog(TAG, "get pingyu str:" + str);

                // A response body that is not a JSON object makes this constructor throw, ending
                // execute before remark is touched.
                jObj = new JSONObject(str);

                String code = jObj.getString("code");// 获得状态
                // Only the string "200" counts as success. Any other code logs the server's
                // message, returns false and leaves remark as it was.
                if ("200".equals(code)) {
                    String extra = jObj.getString("extraData");
                    Gson gson = new Gson();
                    Type type = new TypeToken<Remark>() {
                    }.getType();
                    remark = gson.fromJson(extra, type);
                    b = true;
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                // Both the success flag and a parsed remark are needed, so a failed load changes
                // none of the views.
                if (result && remark != null) {

                    // An isRead of "1" means read: read icon, remark_text colour and no new badge.
                    // Any other value, null included, gets the unread icon, the theme colour and
                    // the badge.
                    remarkIv.setImageResource("1".equals(remark.isRead()) ?
                            R.drawable.remark_read :
                            R.drawable.remark_unread);

                    // The start date carries the year and the end date only month and day; the two
                    // are joined by "~" into one range.
                    String startTime = Utils.getTimeStr("yyyy年MM月dd日", Utils
                            .getTimeMillis(remark.getBdate()) / 1000);

                    String endTime = Utils.getTimeStr("MM月dd日", Utils
                            .getTimeMillis(remark.getEdate()) / 1000);

                    weekTv.setText(startTime + "~" + endTime);
                    weekTv.setTextColor("1".equals(remark.isRead()) ?
                            ContextCompat.getColor(getContext(), R.color.remark_text) :
                            ContextCompat.getColor(getContext(), R.color.theme));

                    newIv.setVisibility("1".equals(remark.isRead()) ?
                            View.GONE :
                            View.VISIBLE);

                    allGoodIv.setVisibility(Utils.isAllGood(remark) ?
                            View.VISIBLE :
                            View.GONE);

                    // Each rating must be a whole-number string. Integer.valueOf throws on null or
                    // other text, which stops the updates below.
                    sleepStarBox.setRating(Integer.valueOf(remark.getSm()));
                    actStarBox.setRating(Integer.valueOf(remark.getHd()));
                    mannerStarBox.setRating(Integer.valueOf(remark.getLm()));
                    healthStarBox.setRating(Integer.valueOf(remark.getWs()));
                    eatStarBox.setRating(Integer.valueOf(remark.getJc()));
                    sportStarBox.setRating(Integer.valueOf(remark.getDl()));

                    // An empty teacher comment leaves whatever text the view already holds.
                    if (!TextUtils.isEmpty(remark.getComment_t())) {
                        teacherCommentTv.setText(remark.getComment_t());
                    }

                    // Without a parent comment, the tv_comment prompt is shown in place of the
                    // parent section. With one, the section shows the text and the prompt is
                    // hidden.
                    if (TextUtils.isEmpty(remark.getComment_p())) {
                        tv_comment.setVisibility(View.VISIBLE);
                        parentLayout.setVisibility(View.GONE);
                        parentIv.setVisibility(View.GONE);
                    } else {
                        tv_comment.setVisibility(View.GONE);
                        parentLayout.setVisibility(View.VISIBLE);
                        parentIv.setVisibility(View.VISIBLE);
                        parentTv.setText(remark.getComment_p());
                    }

                    contentLayout.setVisibility(View.VISIBLE);

                }
            }
        };
        pg.start();
    }

    @Override
    @OnClick({R.id.tvBack, R.id.editTv, R.id.tv_comment})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.tv_comment:
                gotoRemarkComment();
                break;
            case R.id.editTv:
                gotoRemarkComment();
                break;
        }
    }

    private void gotoRemarkComment() {
        // Does nothing until a remark has loaded. Request code 2007 is the one onActivityResult
        // checks for.
        if (remark != null) {
            Intent intent = new Intent(RemarkDetailActivity.this,
                    RemarkCommentActivity.class);
            intent.putExtra("remark", remark);
            startActivityForResult(intent, 2007);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2007:
                    initData();
                    break;
            }
        }

    }


}

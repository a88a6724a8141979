/*
 * Shows one homework item to a parent, either as the assignment's details or as the child's
 * completed submission with its comments, switching between the two with two tab labels. myInit
 * reads ids and flags from the launching intent and picks a mode. The details mode calls initData
 * and the submission mode calls initChildData; each fetches its bean over HTTP and fills the
 * shared header, content, image grid and status views. The ids chw_id and hw_id learned from one
 * response are written back to childHomeworkId and homeworkID, so later requests and the edit,
 * commit and confirm actions reuse them. A successful return from HwkNewActivity reloads the
 * submission view.
 */
package com.prinetra.kindergarten.parents.childHomework;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.adapter.SimpleImageGridAdapter;
import com.prinetra.kindergarten.parents.bean.BaseBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.childHomework.adapter.HwkCommentAdapter;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkCompleteDetailsBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChildHomeworkDetailBean;
import com.prinetra.kindergarten.parents.childHomework.bean.ChwCommentBean;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpManagerModel;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.JsonCallback;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyGridView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Views are injected by ButterKnife.bind inside initView, so every m-prefixed field below is null
 * until myInit has called initView.
 */
public class HwkDetailActivity extends MyActivity {

    private static final String TAG = "HwkDetailActivity";
    @Bind(R.id.tvBack)
    TextView mTvBack;
    @Bind(R.id.remarkTv)
    TextView mRemarkTv;
    @Bind(R.id.fileTv)
    TextView mFileTv;
    @Bind(R.id.titleTv)
    TextView mTitleTv;
    @Bind(R.id.userIv)
    ImageView mUserIv;
    @Bind(R.id.authorTv)
    TextView mAuthorTv;
    @Bind(R.id.classTv)
    TextView mClassTv;
    @Bind(R.id.timeTv)
    TextView mTimeTv;
    @Bind(R.id.notCompleteTv)
    TextView mNotCompleteTv;
    @Bind(R.id.completeTv)
    TextView mCompleteTv;
    @Bind(R.id.contentTv)
    TextView mContentTv;
    @Bind(R.id.imgGv)
    MyGridView mImgGv;
    @Bind(R.id.contentLayout)
    LinearLayout mContentLayout;
    @Bind(R.id.leftLayout)
    LinearLayout mLeftLayout;
    @Bind(R.id.setLayout)
    LinearLayout mSetLayout;
    @Bind(R.id.rvHomeworkComment)
    RecyclerView mRvHomeworkComment;
    @Bind(R.id.editLayout)
    LinearLayout mEditLayout;
    @Bind(R.id.commitLayout)
    LinearLayout mCommitLayout;
    @Bind(R.id.sureLayout)
    LinearLayout mSureLayout;
    @Bind(R.id.isSureLayout)
    LinearLayout mIsSureLayout;
    /**
     * Holds the assignment's image paths once initData has loaded them. The grid's click listener
     * reads this field at tap time, so it always previews the list loaded most recently.
     */
    private ArrayList<String> data = new ArrayList<>();
    private ChildHomeworkDetailBean mChildHomeworkDetailBean;
    private ChildHomeworkCompleteDetailsBean mChildHomeworkCompleteDetailsBean;
    private HwkCommentAdapter mCommentAdapter;
    /**
     * Starts as null and is handed to the adapter in that state. It is replaced only by the
     * comment list of a submission response.
     */
    private ArrayList<ChwCommentBean> commentDatas;

    /**
     * The default is overwritten in myInit by an intent extra that may be null. The check in
     * myInit therefore treats both null and any value other than "1" as the normal detail mode.
     */
    private String isFromRecordActivity = "0";
    private String ch_id = "";
    private boolean isFinish;
    private String isWan;
    private String type;
    private String homeworkTitle;
    /**
     * Comes from the intent at first. initData overwrites it with the response's chw_id when that
     * is non-null, and initChildData and the confirm request then use that value.
     */
    private String childHomeworkId;
    /**
     * Image paths of the child's submission. They are kept apart from data so that each grid's
     * preview reads the list that matches the tab being shown.
     */
    private ArrayList<String> chw_imgs = new ArrayList<>();
    /**
     * Taken from LoginBean when the screen starts and sent as the first argument of the homework
     * detail request.
     */
    private String id;
    /**
     * Starts as the intent's HOMEWORK_ID. A submission response with a non-null hw_id replaces it,
     * and the edit, commit and confirm actions send whichever value is current.
     */
    private String homeworkID;

    /**
     * Inflated by MyActivity, which must do so before myInit because myInit binds views from this
     * layout.
     */
    @Override
    public int getLayoutResID() {
        return R.layout.activity_homework_detail_tab;
    }

    @Override
    public void myInit() {
        homeworkID = getIntent().getStringExtra("HOMEWORK_ID");
        isWan = getIntent().getStringExtra("HOMEWORK_WAN");
        type = getIntent().getStringExtra("HOMEWORK_TIPE");
        //宝贝作业的id
        childHomeworkId = getIntent().getStringExtra("CHILD_HOMEWORK_ID");
        // Read from the login state rather than the intent, so every detail request is made for
        // the child stored in LoginBean.
        id = LoginBean.getChildHid();
        isFromRecordActivity = getIntent().getStringExtra("HOMEWORK_FROM_FLAG");
        homeworkTitle = getIntent().getStringExtra("CHILD_HOMEWORK_TITLE");

        // Has to run before either branch, because both branches touch the bound views and the
        // comment adapter.
        initView();
        // A missing flag, or any value but "1", opens the assignment details. Only "1" allows the
        // submission view, and even then only when type is not "2".
        if (isFromRecordActivity == null || !isFromRecordActivity.equals("1")) {
            setHwkDeailsView();
            initData();
        } else {
            // Falls back to the string resource when the intent carries no title. In the details
            // branch initData later replaces the title with the one from the response.
            mTitleTv.setText(homeworkTitle == null ? getResources().getString(R.string.homework_complete_detail) : homeworkTitle);
            // Type "2" keeps the details view even when the screen is opened with the record flag.
            // In that mode initData shows the confirm controls instead of edit and commit.
            if (type != null && type.equals("2")) {
                setHwkDeailsView();
                initData();
            } else {
                setCompleteHwkView();
                initChildData();
            }
        }
        // Hides the submission tab whatever mode was chosen. A later initData response whose
        // ispost is "1", or any initChildData response, makes it visible again.
        mFileTv.setVisibility(View.GONE);
    }

    private void initChildDataJustForId() {

    }

    /**
     * Styles the details tab as selected, with theme-colored text on the drawable background, and
     * the submission tab as unselected, with white text and no background. It also hides both
     * confirm layouts; initData may show one of them again once its response arrives.
     */
    private void setHwkDeailsView() {
        mFileTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        mFileTv.setBackgroundResource(0);
        mRemarkTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
        mRemarkTv.setBackgroundResource(R.drawable.album_left_bg);
        mSureLayout.setVisibility(View.GONE);
        mIsSureLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The reverse of setHwkDeailsView: it styles the submission tab as selected. It also shows
     * edit and hides commit, because a submission already exists when this view is shown.
     */
    private void setCompleteHwkView() {
        mFileTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
        mFileTv.setBackgroundResource(R.drawable.album_right_bg);
        mRemarkTv.setTextColor(ContextCompat.getColor(this, R.color.white));
        mRemarkTv.setBackgroundResource(0);
        mSureLayout.setVisibility(View.GONE);
        mIsSureLayout.setVisibility(View.GONE);
        mCommitLayout.setVisibility(View.GONE);
        mEditLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Runs once from myInit. The adapter object created here is kept and later fed new lists
     * through setVDatas, rather than being replaced.
     */
    private void initView() {
        ButterKnife.bind(this);
        //初始化数据
        mCommentAdapter = new HwkCommentAdapter(HwkDetailActivity.this, commentDatas);
        // Comments are laid out as a vertical list. The RecyclerView stays hidden until a
        // submission response contains at least one comment.
        mRvHomeworkComment.setLayoutManager(new LinearLayoutManager(HwkDetailActivity.this));
        mRvHomeworkComment.setAdapter(mCommentAdapter);
    }

    /**
     * Fetches the assignment for homeworkID as the current child and fills the header, status,
     * action buttons and image grid from it. A null result or null bean leaves the views as they
     * are. On failure the exception message is shown as a toast.
     */
    private void initData() {
        // Comments belong only to the submission view, so the list is hidden before the request
        // starts.
        mRvHomeworkComment.setVisibility(View.GONE);
        HttpManagerModel.getInstance().getHomeworkDetailUrl(id, homeworkID, new HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkDetailBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                // Every field is read from getExtraData of the result, cast to
                // ChildHomeworkDetailBean.
                if (result != null) {
                    mChildHomeworkDetailBean = (ChildHomeworkDetailBean) result.getExtraData();
                    if (mChildHomeworkDetailBean != null) {
                        if (mChildHomeworkDetailBean.getChw_id() != null) {
                            //获取父母端作业内容的Id
                            childHomeworkId = mChildHomeworkDetailBean.getChw_id();
                        }
                        //显示头像
                        String iconUrl = mChildHomeworkDetailBean.getHead();
                        if (iconUrl != null && !iconUrl.startsWith("http://") && !iconUrl.startsWith("https://")) {
                            iconUrl = Constants.HEAD_PREFIX + iconUrl;
                        }
                        ImageLoaderUtil.getInstance().loadCornerImg(iconUrl, mUserIv, R.drawable.hp_default_photo, 2);
                        //显示作者
                        mAuthorTv.setText(mChildHomeworkDetailBean.getName());

                        //显示时间
                        long time = Long.valueOf(mChildHomeworkDetailBean.getTime());
                        // The time string is parsed with Long.valueOf, so a null or non-numeric
                        // value throws here before anything after it is shown. The year of the
                        // time is then compared as text with the device's current year.
                        String year = Utils.getTimeStr("yyyy", time);
                        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                        // A timestamp in the current year is shown as month, day and time only.
                        // Any other year adds a two-digit year in front.
                        if (currentYear.equals(year)) {
                            mTimeTv.setText(Utils.getTimeStr("MM月dd日 HH:mm", time));
                        } else {
                            mTimeTv.setText(Utils.getTimeStr("yy年MM月dd日 HH:mm", time));
                        }

                        //显示标题，内容
                        mContentTv.setText(mChildHomeworkDetailBean.getContent());
                        mTitleTv.setText(mChildHomeworkDetailBean.getTitle());

                        // Type "2" is confirm mode. A null or "0" wan shows the not-complete label
                        // with the confirm button; any other value shows the complete label with
                        // the already-confirmed layout. In the other mode, ispost "1" shows
                        // complete with edit and the submission tab, and anything else shows
                        // not-complete with commit. A null ispost throws there, because equals is
                        // called on it.
                        if (type != null && type.equals("2")) {
                            //根据字段判断该条作业是否确认到家
                            if (mChildHomeworkDetailBean.getWan() == null || mChildHomeworkDetailBean.getWan().equals("0")) {
                                mNotCompleteTv.setVisibility(View.VISIBLE);
                                mCompleteTv.setVisibility(View.GONE);
                                mSureLayout.setVisibility(View.VISIBLE);
                                mIsSureLayout.setVisibility(View.GONE);
                            } else {
                                mNotCompleteTv.setVisibility(View.GONE);
                                mCompleteTv.setVisibility(View.VISIBLE);
                                mSureLayout.setVisibility(View.GONE);
                                mIsSureLayout.setVisibility(View.VISIBLE);
                            }
                            // In confirm mode neither edit nor commit is offered, and the
                            // submission tab stays hidden.
                            mCommitLayout.setVisibility(View.GONE);
                            mEditLayout.setVisibility(View.GONE);
                            mFileTv.setVisibility(View.GONE);
                        } else {
                            //根据字段判断该条作业是否已提交
                            if (mChildHomeworkDetailBean.getIspost().equals("1")) {
                                //已提交作业，显示已完成
                                mNotCompleteTv.setVisibility(View.GONE);
                                mCompleteTv.setVisibility(View.VISIBLE);
                                mEditLayout.setVisibility(View.VISIBLE);
                                mCommitLayout.setVisibility(View.GONE);
                                mFileTv.setVisibility(View.VISIBLE);
                            } else {
                                //未提交作业，显示未完成
                                mNotCompleteTv.setVisibility(View.VISIBLE);
                                mCompleteTv.setVisibility(View.GONE);
                                mEditLayout.setVisibility(View.GONE);
                                mCommitLayout.setVisibility(View.VISIBLE);
                                mFileTv.setVisibility(View.GONE);
                            }
                        }
                        // When exactly one of the two tabs is visible, the details tab gets a
                        // plain theme-colored background with white text. This replaces the
                        // selected styling set by setHwkDeailsView.
                        if ((mFileTv.getVisibility() == View.VISIBLE && mRemarkTv.getVisibility() == View.GONE) ||
                                (mFileTv.getVisibility() == View.GONE && mRemarkTv.getVisibility() == View.VISIBLE)) {
                            mRemarkTv.setBackgroundColor(getResources().getColor(R.color.theme));
                            mRemarkTv.setTextColor(ContextCompat.getColor(HwkDetailActivity.this, R.color.white));
                        }

                        // With no images, or an empty list, the grid is hidden, so it shows
                        // nothing left over from the other tab.
                        if (mChildHomeworkDetailBean.getHw_imgs() != null && mChildHomeworkDetailBean.getHw_imgs().size() > 0) {
                            mImgGv.setVisibility(View.VISIBLE);
                            // The field is reassigned, not copied into, so the click listener
                            // below previews these paths.
                            data = mChildHomeworkDetailBean.getHw_imgs();
                            SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(HwkDetailActivity.this, data, R.layout.simple_big_img_item);
                            mImgGv.setVisibility(View.VISIBLE);
                            // A single image uses one column and the larger one-item layout.
                            // Otherwise 3 columns are set explicitly.
                            if (data.size() == 1) {
                                imgAdapter = new SimpleImageGridAdapter(HwkDetailActivity.this, data, R.layout.simple_one_img_item_big);
                                mImgGv.setNumColumns(1);
                            } else {
                                mImgGv.setNumColumns(3);
                            }
                            mImgGv.setAdapter(imgAdapter);
                            // Taps on the grid open a full-screen preview of the assignment
                            // images.
                            mImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A tap on an empty path does nothing. Otherwise every path,
                                    // the empty ones included, is prefixed with
                                    // Constants.PIC_PREFIX and passed on, so the preview's
                                    // positions line up with the grid's. Tapping the second of
                                    // three images opens a three-item preview at index 1.
                                    if (!TextUtils.isEmpty(data.get(position))) {
                                        List<LocalMedia> localMedias = new ArrayList<>();
                                        for (String path : data) {
                                            LocalMedia localMedia = new LocalMedia();
                                            localMedia.setPath(Constants.PIC_PREFIX + path);
                                            localMedias.add(localMedia);
                                        }
                                        PictureSelector.create(HwkDetailActivity.this).externalPicturePreview(position, localMedias);
                                    }
                                }
                            });
                            // Returns false for every invalid-position touch; what that return
                            // means is decided inside MyGridView.
                            mImgGv.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int motionEvent) {
                                    return false;
                                }
                            });
                        } else {
                            mImgGv.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Only a toast is shown. The views keep whatever a previous load set.
            @Override
            public void onFail(BaseException e) {
                DialogUtils.showShortToast(HwkDetailActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Fetches the child's submission for homeworkID and shows its time, content, images and
     * comments. The author is the child name from LoginBean rather than a value from the response.
     */
    private void initChildData() {
        // Prefers chw_id from the loaded homework detail and falls back to childHomeworkId from
        // the intent when no detail has loaded or its chw_id is null.
        String chwId = mChildHomeworkDetailBean == null || mChildHomeworkDetailBean.getChw_id() == null ? childHomeworkId : mChildHomeworkDetailBean.getChw_id();
        // The same request is used on first open, when switching tabs and after a successful edit,
        // so each call rebuilds the comment list and image grid from scratch.
        HttpManagerModel.getInstance().getHomeworkChildCompleteDetailsUrl(homeworkID, chwId, new HttpModelCallback.HttpModelGsonCallbacks<ChildHomeworkCompleteDetailsBean>() {
            @Override
            public void onSuccess(BaseBean result) {
                if (result != null) {
                    // Writes the whole result to the log under the Okgo tag before it is parsed.
                    DialogUtils.showLog("Okgo", result.toString());
                    mChildHomeworkCompleteDetailsBean = (ChildHomeworkCompleteDetailsBean) result.getExtraData();
                    if (mChildHomeworkCompleteDetailsBean != null) {
                        //显示作者
                        mAuthorTv.setText(LoginBean.getChildName());
                        //显示时间
                        long time = Long.valueOf(mChildHomeworkCompleteDetailsBean.getTime());
                        // Uses the same year check as initData: current-year times omit the year,
                        // while other years show a two-digit year. A null or non-numeric time
                        // throws here too.
                        String year = Utils.getTimeStr("yyyy", time);
                        String currentYear = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
                        if (currentYear.equals(year)) {
                            mTimeTv.setText(Utils.getTimeStr("MM月dd日 HH:mm", time));
                        } else {
                            mTimeTv.setText(Utils.getTimeStr("yy年MM月dd日 HH:mm", time));
                        }

                        // The comment list is shown only when the response has at least one
                        // comment. A null or empty list hides it.
                        if (mChildHomeworkCompleteDetailsBean.getChw_comment() != null && mChildHomeworkCompleteDetailsBean.getChw_comment().size() != 0) {
                            mRvHomeworkComment.setVisibility(View.VISIBLE);

                        } else {
                            mRvHomeworkComment.setVisibility(View.GONE);
                        }

                        // Any submission response at all reveals the submission tab, undoing the
                        // GONE set at the end of myInit.
                        mFileTv.setVisibility(View.VISIBLE);
                        // Keeping the response's hw_id means a later edit or confirm sends the id
                        // of the homework this submission belongs to.
                        if (mChildHomeworkCompleteDetailsBean.getHw_id() != null) {
                            homeworkID = mChildHomeworkCompleteDetailsBean.getHw_id();
                        }
                        //显示作业回复
                        commentDatas = mChildHomeworkCompleteDetailsBean.getChw_comment();
                        // The adapter is reused and given the new list, which may be null when the
                        // response has no comments.
                        mCommentAdapter.setVDatas(commentDatas);
                        mCommentAdapter.notifyDataSetChanged();
                        mContentTv.setText(mChildHomeworkCompleteDetailsBean.getContent());

                        // Uses the same one-column rule as initData, but the single-image case
                        // here uses simple_one_img_item rather than the larger layout used for
                        // assignment images.
                        if (mChildHomeworkCompleteDetailsBean.getChw_imgs() != null && mChildHomeworkCompleteDetailsBean.getChw_imgs().size() > 0) {
                            mImgGv.setVisibility(View.VISIBLE);
                            chw_imgs = mChildHomeworkCompleteDetailsBean.getChw_imgs();
                            SimpleImageGridAdapter imgAdapter = new SimpleImageGridAdapter(HwkDetailActivity.this, chw_imgs, R.layout.simple_big_img_item);
                            mImgGv.setVisibility(View.VISIBLE);
                            if (chw_imgs.size() == 1) {
                                imgAdapter = new SimpleImageGridAdapter(HwkDetailActivity.this, chw_imgs, R.layout.simple_one_img_item);
                                mImgGv.setNumColumns(1);
                            } else {
                                mImgGv.setNumColumns(3);
                            }
                            // Setting a new adapter on each load replaces any grid content from
                            // the details tab.
                            mImgGv.setAdapter(imgAdapter);
                            mImgGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Same preview rule as the details grid, but it reads
                                    // chw_imgs. Empty paths stay in the list so that positions
                                    // match the grid.
                                    if (!TextUtils.isEmpty(chw_imgs.get(position))) {
                                        List<LocalMedia> localMedias = new ArrayList<>();
                                        for (String path : chw_imgs) {
                                            LocalMedia localMedia = new LocalMedia();
                                            localMedia.setPath(Constants.PIC_PREFIX + path);
                                            localMedias.add(localMedia);
                                        }
                                        PictureSelector.create(HwkDetailActivity.this).externalPicturePreview(position, localMedias);
                                    }
                                }
                            });
                            mImgGv.setOnTouchInvalidPositionListener(new MyGridView.OnTouchInvalidPositionListener() {
                                @Override
                                public boolean onTouchInvalidPosition(int motionEvent) {
                                    return false;
                                }
                            });
                        } else {
                            mImgGv.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // Only a toast is shown. The submission tab styling set beforehand by
            // setCompleteHwkView stays in place.
            @Override
            public void onFail(BaseException e) {
                DialogUtils.showShortToast(HwkDetailActivity.this, e.getMessage());
            }
        });
    }

    /**
     * Some ids listed here have no case in the switch. Clicks on them, and on other bound views
     * such as the title or author, fall through without any action.
     */
    @OnClick({R.id.tvBack, R.id.remarkTv, R.id.fileTv, R.id.editLayout, R.id.commitLayout, R.id.sureLayout, R.id.sureTv, R.id.sendTv, R.id.activityRigthFinishIv, R.id.mRemarkEt, R.id.activityRigthFinishLayout, R.id.sendLayout, R.id.cancelLayout, R.id.etLayout, R.id.send_relayout_et})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.remarkTv:
                // Switching tabs always reloads from the server instead of reusing the bean
                // already held.
                setHwkDeailsView();
                initData();
                break;
            case R.id.fileTv:
                // Switches to the submission tab; initChildData falls back to the intent's chw id
                // when no details bean has been loaded.
                setCompleteHwkView();
                initChildData();
                break;
            case R.id.editLayout:
                // Opens the editor in edit mode with the loaded submission bean, which is null if
                // initChildData has not yet succeeded. The details bean's chw_id, title and time
                // are sent when that bean exists; otherwise only childHomeworkId is sent. The
                // extra keys are spelled exactly as HwkNewActivity reads them.
                Intent intent = new Intent(this, HwkNewActivity.class);
                intent.putExtra("HOMEWORK_BEAN", mChildHomeworkCompleteDetailsBean);
                intent.putExtra("HOMEWORK_ISEDIT", true);
                intent.putExtra("HOMEWORK_ID", homeworkID);
                if (mChildHomeworkDetailBean != null) {
                    intent.putExtra("CHILD_HOMEWORK_ID", mChildHomeworkDetailBean.getChw_id());
                    intent.putExtra("HOMEWROK_TITLE", mChildHomeworkDetailBean.getTitle());
                    intent.putExtra("HOMEWROK_TIME", mChildHomeworkDetailBean.getTime());
                } else {
                    intent.putExtra("CHILD_HOMEWORK_ID", childHomeworkId);
                }
                // Code 1011 is used for both edit and commit. onActivityResult looks only at the
                // result code.
                startActivityForResult(intent, 1011);
                break;
            case R.id.commitLayout:
                Intent mIntent = new Intent(this, HwkNewActivity.class);
                // Committing needs the details bean for its title, time and chw_id. Before
                // initData has succeeded, the tap does nothing.
                if (mChildHomeworkDetailBean != null) {
                    mIntent.putExtra("HOMEWORK_ISEDIT", false);
                    mIntent.putExtra("HOMEWROK_TITLE", mChildHomeworkDetailBean.getTitle());
                    mIntent.putExtra("HOMEWROK_TIME", mChildHomeworkDetailBean.getTime());
                    mIntent.putExtra("HOMEWORK_ID", homeworkID);
                    mIntent.putExtra("CHILD_HOMEWORK_ID", mChildHomeworkDetailBean.getChw_id());
                    startActivityForResult(mIntent, 1011);
                }
                break;
            case R.id.sureLayout:
                // Confirms at home by sending homeworkID as id and the current childHomeworkId as
                // chw_id. The screen changes only in onSuccess.
                OkGo.<BaseBean<String>>get(HttpConstants.HP_HWK_CONFIRM_URL).params("id", homeworkID).params("chw_id",childHomeworkId)
                        .execute(new JsonCallback<BaseBean<String>>() {
                    @Override
                    public void afterConvertSuccess(BaseBean<String> stringBaseBean) {

                    }

                    @Override
                    public void onSuccess(Response<BaseBean<String>> response) {
                        DialogUtils.showShortToast(HwkDetailActivity.this, getResources().getString(R.string.homework_cofirm));
                        // Swaps the confirm button for the confirmed layout locally. The status
                        // labels are left unchanged until the next load.
                        mIsSureLayout.setVisibility(View.VISIBLE);
                        mSureLayout.setVisibility(View.GONE);
                    }
                });
                break;
        }
    }

    /**
     * Any RESULT_OK reloads the submission and switches to its tab, whether the editor was opened
     * from edit or from commit. Cancelled or other results leave the screen as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:
                mFileTv.setVisibility(View.VISIBLE);
                // The submission tab is made visible and the request started before the tab
                // styling is applied, so the tab is shown even if the request later fails.
                initChildData();
                setCompleteHwkView();
                break;
        }
    }
}

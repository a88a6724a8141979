/*
 * Shows a child's profile for editing (name, birthday, gender, head image) and sends the changes
 * through ChangeBabyPresenter. initViews picks the child record, fills the views and downloads the
 * current head image to a local file. Taps go to onViewClicked: rl_head opens the image picker,
 * whose result arrives in onActivityResult; tv_date opens a date pop-up; the gender views set
 * mSex. Saving reads the image file at filePath, Base64-encodes it and hands it to the presenter
 * with the other fields. saveSuccess returns RESULT_OK to the caller.
 */
package com.prinetra.kindergarten.parents.changebaby.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetra.baselibrary.utils.FileIOUtils;
import com.prinetra.baselibrary.utils.TimeUtils;
import com.prinetra.baselibrary.widget.datePicker.CustomMonthDayDatePickerPopWindow;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.baselibrary.widget.imageloader.listener.ImageDownloadListener;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.changebaby.presenter.ChangeBabyPresenter;
import com.prinetra.kindergarten.parents.changebaby.view.ChangeBabyView;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own ChangeBabyView, so the presenter reports results back through saveSuccess and
 * saveError.
 */
public class EditChildInfoActivity extends MyMvpActivity<ChangeBabyView, ChangeBabyPresenter> implements ChangeBabyView {
    @Bind(R.id.tvBack)
    TextView               mTvBack;
    @Bind(R.id.tvMenuLeft)
    TextView               mTvMenuLeft;
    @Bind(R.id.tvTitle)
    TextView               mTvTitle;
    @Bind(R.id.ivEdit)
    ImageView              mIvEdit;
    @Bind(R.id.tvMore)
    TextView               mTvMore;
    @Bind(R.id.iv_head)
    ImageView              mIvHead;
    @Bind(R.id.iv_set_head)
    ImageView              mIvSetHead;
    @Bind(R.id.rl_head)
    RelativeLayout         mRlHead;
    @Bind(R.id.et_name)
    EditText               mEtName;
    @Bind(R.id.tv_date)
    TextView               mTvDate;
    @Bind(R.id.rb_man)
    TextView               mRbMan;
    @Bind(R.id.rb_woman)
    TextView               mRbWoman;
    @Bind(R.id.fl_head)
    FrameLayout            mFlHead;
    /**
     * The birthday is kept in two forms: the year-month-day pattern with 年, 月 and 日 is shown on
     * screen, and the yyyy-MM-dd form is sent to the server.
     */
    public  DateFormat     mChineseFormat    = new SimpleDateFormat("yyyy年MM月dd日", Locale.getDefault());
    public  DateFormat     mHttpFormat       = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * mHttpDate and mChiDate always describe the same day and are updated together.
     */
    private String         mHttpDate;
    private String         mChiDate;
    /**
     * Holds the chosen birthday; the date picker opens at this value.
     */
    private Calendar       mCalender;
    private CustomMonthDayDatePickerPopWindow mCustomMonthDayDatePickerPopWindow;
    /**
     * Gender code sent on save: 1 for the man view, 2 for the woman view, and otherwise the value
     * loaded from the record.
     */
    private String         mSex    = "";
    /**
     * Local path of the image that save uploads; either the downloaded current head or the picked
     * or cropped file.
     */
    private String         filePath;
    private LoginBean.InfoBean  mInfoBean;

    @Override
    public ChangeBabyPresenter initPresenter() {

        return new ChangeBabyPresenter();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTvTitle.setText("编辑宝宝信息");
        mTvMore.setVisibility(View.VISIBLE);
        mTvMore.setText(R.string.save);
        // When the extra is absent it defaults to 100 and the current child is used; an index past
        // the end of the list also falls back to the current child. For example, index 2 with a
        // two-item list uses getChildBean().
        int selectPosition = getIntent().getIntExtra("SELECT_CHILD_POSITION", 100);
        if (selectPosition == 100) {
            mInfoBean = LoginBean.getChildBean();
        } else {
            if (LoginBean.getChildBeanList() != null && LoginBean.getChildBeanList().size() > selectPosition) {
                mInfoBean = LoginBean.getChildBeanList().get(selectPosition);
            } else {
                mInfoBean = LoginBean.getChildBean();
            }
        }
        // If no child record is found, every view keeps its layout default and mInfoBean stays
        // null.
        if (mInfoBean != null) {
            mSex = mInfoBean.getSex();
            if (!TextUtils.isEmpty(mInfoBean.getBirthday())) {
                mHttpDate = mInfoBean.getBirthday();
                // A birthday such as 2018-03-05 is parsed with mHttpFormat, so the server value
                // must be in yyyy-MM-dd form.
                Date date = TimeUtils.string2Date(mHttpDate, mHttpFormat);
                mCalender = Calendar.getInstance();
                mCalender.setTime(date);
                mChiDate = TimeUtils.date2String(date, mChineseFormat);
            } else {
                // With no birthday, today's date (seconds since the epoch) is formatted by Utils
                // and parsed back with mHttpFormat, so it must come back as yyyy-MM-dd; mCalender
                // is left at the current time.
                mHttpDate = Utils.getTimeStr(System.currentTimeMillis() / 1000l);
                mCalender = Calendar.getInstance();
                mChiDate = TimeUtils.date2String(TimeUtils.string2Date(mHttpDate, mHttpFormat), mChineseFormat);
            }
            mTvDate.setText(mChiDate);
            mEtName.setText(mInfoBean.getName());
            // The head is downloaded, not just displayed, so that filePath points to a local file
            // that save can read even if the user never picks a new image.
            ImageLoaderUtil.getInstance().downloadOnly(this, mInfoBean.getTrueHead(), new ImageDownloadListener() {
                @Override
                public void onSuccess(String path) {
                    filePath = path;
                    ImageLoaderUtil.getInstance().loadCornerImg(filePath, mIvHead, R.drawable.hp_default_photo, 2);
                }

                @Override
                public void onFail() {

                }
            });
            // A null or 0 sex leaves both views unselected, 1 selects man, and any other value
            // selects woman.
            if (mInfoBean.getSex() == null || mInfoBean.getSex().equals("0")) {
                mRbWoman.setSelected(false);
                mRbMan.setSelected(false);
            } else {
                if (mInfoBean.getSex().equals("1")) {
                    mRbWoman.setSelected(false);
                    mRbMan.setSelected(true);
                } else {
                    mRbWoman.setSelected(true);
                    mRbMan.setSelected(false);
                }
            }

        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_baby;
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {
    }

    /**
     * One handler serves every clickable view; it is reached through the view binder's debouncing
     * listeners.
     */
    @OnClick({R.id.rl_head, R.id.tv_date, R.id.rb_man, R.id.rb_woman, R.id.tvBack, R.id.tvMore})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Request code CHOOSE_REQUEST must match the case in onActivityResult. The crop is fixed at
            // 160x160 with a 1:1 ratio.
            case R.id.rl_head:
                // single selection, third compression grade
                PictureSelector.create(EditChildInfoActivity.this)
                               .openGallery(PictureMimeType.ofImage())
                               .theme(R.style.picture_theme_style)
                               .imageSpanCount(3)
                               .selectionMode(PictureConfig.SINGLE)
                               .compressGrade(Luban.THIRD_GEAR)
                               .isCamera(true)
                               .enableCrop(true)
                               .cropWH(160, 160)
                               .withAspectRatio(1, 1)
                               .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tv_date:
                // The pop-up is created on first use and reused afterwards, while its date and
                // limits are reset on every open.
                if (mCustomMonthDayDatePickerPopWindow == null) {
                    mCustomMonthDayDatePickerPopWindow = new CustomMonthDayDatePickerPopWindow(EditChildInfoActivity.this, true, true, true);
                }
                mCustomMonthDayDatePickerPopWindow.setLimitDay(true);
                // Opens at the current birthday; setNowData passes today's date to the pop-up.
                mCustomMonthDayDatePickerPopWindow.setDate(mCalender);
                mCustomMonthDayDatePickerPopWindow.setNowData(Calendar.getInstance());

                // A new listener is added on every tap; when a date is confirmed it updates
                // mCalender and both string forms so the screen and the saved value match.
                mCustomMonthDayDatePickerPopWindow.addDateListener(new CustomMonthDayDatePickerPopWindow.onDateListener() {
                    @Override
                    public void dateFinish(Calendar c) {
                        Date date = c.getTime();
                        mCalender.setTime(date);
                        mHttpDate = TimeUtils.date2String(date, mHttpFormat);
                        mChiDate = TimeUtils.date2String(date, mChineseFormat);
                        mTvDate.setText(mChiDate);
                    }
                });
                mCustomMonthDayDatePickerPopWindow.show(view);
                break;
            case R.id.rb_man:
                // Selection state is toggled by hand so that only one gender view shows as
                // selected.
                mRbMan.setSelected(true);
                mRbWoman.setSelected(false);
                mSex = "1";
                break;
            case R.id.rb_woman:
                mRbMan.setSelected(false);
                mRbWoman.setSelected(true);
                mSex = "2";
                break;
            case R.id.tvBack:
                // Leaves without a result, so the caller sees RESULT_CANCELED.
                finish();
                break;
            case R.id.tvMore:
                save();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the save request from the current fields; the presenter is called only when the image
     * at filePath reads as a non-empty byte array, so the image is required for any save.
     */
    private void save() {
        String imgType = "";
        if (filePath != null) {
            // Keeps the part of the image MIME type after the slash, so image/png becomes png.
            imgType = PictureMimeType.createImageType(filePath).split("/")[1];
        }
        byte[] bytes = FileIOUtils.readFile2BytesByStream(filePath);
        if (bytes != null && bytes.length != 0) {
            // The image is sent inline as Base64 text, not as a file upload.
            String img = Base64.encodeToString(bytes, Base64.DEFAULT);
            // Uses mInfoBean's id, so a child record must have been found in initViews.
            presenter.saveChildInfo(EditChildInfoActivity.this, mInfoBean.getHid(), mEtName.getText().toString(), mHttpDate, img, imgType, mSex);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancelled picker, change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            LocalMedia media = selectList.get(0);
                            filePath = media.getPath();
                            // When cropping ran, the 160x160 cropped file replaces the original
                            // path, so that is the one uploaded.
                            if (media.isCut()) {
                                filePath = media.getCutPath();
                            }
                            ImageLoaderUtil.getInstance().loadCornerImg(filePath, mIvHead, R.drawable.hp_default_photo, 2);
                            // fl_head is hidden once an image is chosen and shown again if the
                            // picker returns an empty list.
                            mFlHead.setVisibility(View.GONE);
                        } else {
                            mFlHead.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void saveSuccess() {
        // Reports RESULT_OK so the calling screen knows the child info changed.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void saveError(BaseException e) {
    }
}

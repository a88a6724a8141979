/*
 * Shows one day's menu for the logged-in child, chosen with a Monday-to-Friday tab row and a
 * year/week picker. updateView turns a year and week number into that week's five dates, as
 * 'MM月dd日' labels and yyyy-MM-dd request dates. updateContent then highlights one weekday code (2
 * = Monday through 6 = Friday, as in Calendar.DAY_OF_WEEK) and copies its date into mSelectDay.
 * initData asks CookBookPresenter for that day's menu; getFoodSuccess shows it and requests images
 * by the joined dish ids, and getImgSuccess attaches those images dish by dish.
 */
package com.prinetra.kindergarten.parents.hp.cookbook.ui;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetra.baselibrary.utils.LogUtils;
import com.prinetra.baselibrary.widget.datePicker.CustomDatePickerPopWindow;
import com.prinetra.kindergarten.parents.MyMvpActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ImageBean;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.adapter.CookbookNewAdapter;
import com.prinetra.kindergarten.parents.hp.bean.CookbookNew;
import com.prinetra.kindergarten.parents.hp.cookbook.presenter.CookBookPresenter;
import com.prinetra.kindergarten.parents.hp.cookbook.view.CookbookView;
import com.prinetra.kindergarten.parents.http.httpOkGo.base.BaseException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Describe:食谱
 */

public class CookbookNewActivity extends MyMvpActivity<CookbookView, CookBookPresenter> implements CookbookView {
    private static final String TAG = "CookbookNewActivity";
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.tvMore)
    TextView tvMore;
    @Bind(R.id.monTv)
    TextView monTv;
    @Bind(R.id.tueTv)
    TextView tueTv;
    @Bind(R.id.wedTv)
    TextView wedTv;
    @Bind(R.id.thuTv)
    TextView thuTv;
    @Bind(R.id.friTv)
    TextView friTv;
    @Bind(R.id.monDateTv)
    TextView monDateTv;
    @Bind(R.id.tueDateTv)
    TextView tueDateTv;
    @Bind(R.id.wedDateTv)
    TextView wedDateTv;
    @Bind(R.id.thuDateTv)
    TextView thuDateTv;
    @Bind(R.id.friDateTv)
    TextView friDateTv;
    @Bind(R.id.monLine)
    ImageView monLine;
    @Bind(R.id.tueLine)
    ImageView tueLine;
    @Bind(R.id.wedLine)
    ImageView wedLine;
    @Bind(R.id.thuLine)
    ImageView thuLine;
    @Bind(R.id.friLine)
    ImageView friLine;
    @Bind(R.id.cookbookRv)
    RecyclerView cookbookRv;
    @Bind(R.id.weekView)
    View weekView;
    @Bind(R.id.valueTv)
    TextView valueTv;
    @Bind(R.id.emptyView)
    ImageView emptyView;

    private String ybid;
    private String ybname;
    private CookbookNewAdapter mAdapter;
    private HashMap<String, List<ImageBean>> imgMap;
    private boolean isEditMode;
    /**
     * Selected weekday code, 2 to 6 once settled; initViews first stores today's raw DAY_OF_WEEK
     * (1 to 7) here, and updateContent(getWeek()) at the end of initViews replaces it.
     */
    private int week;
    private String bTime;
    private String eTime;
    private int mYear;
    /**
     * yyyy-MM-dd date sent as cday; only updateContent assigns it, from bTime, tueTime, wedTime,
     * thuTime or eTime.
     */
    private String mSelectDay;
    private SimpleDateFormat httpformat;
    private SimpleDateFormat format;
    /**
     * Dishes for the selected day: replaced by each successful load, cleared by initData, and read
     * by getImgSuccess.
     */
    private ArrayList<CookbookNew> mCookbook;
    private CustomDatePickerPopWindow popWindow;
    private String httpday;
    private String tueTime;
    private String wedTime;
    private String thuTime;
    private String friTime;

    /**
     * Today's weekday code as read in GMT+8, always 2 to 6: Saturday (7) and Sunday (1) both
     * become 2, so Monday is selected on weekends. Example: Sunday yields "1", matches the check,
     * and 2 is returned.
     */
    public static int getWeek() {
        Calendar c = Calendar.getInstance();
        // setTimeZone makes the get below read the weekday in GMT+8 rather than in the device's
        // zone.
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay) || "7".equals(mWay)) {
            mWay = "2";

        }
        return Integer.valueOf(mWay);
    }


    /**
     * Needs httpformat, format and popWindow to exist already; ends by reselecting the stored
     * weekday, so a new week keeps the same tab.
     */
    private void updateView(int year, int week) {
        mYear = year;
        LogUtils.d(TAG, "updateView selectYear: " + year + ",selectWeek: " + week);
        Calendar calendar = Calendar.getInstance();
        // A Monday start plus a seven-day minimum make week 1 the first Monday-started week lying
        // wholly inside the year; with YEAR, WEEK_OF_YEAR and DAY_OF_WEEK set, getTime resolves to
        // that week's Monday.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        bTime = httpformat.format(calendar.getTime());
        // The first eight characters of 'yyyy年MM月dd日' are 'yyyy年MM月', so the header shows the
        // month of the week's Monday.
        valueTv.setText(format.format(calendar.getTime()).substring(0, 8));

        // substring(5) drops the four-digit year and 年, leaving 'MM月dd日'.
        monDateTv.setText(format.format(calendar.getTime()).substring(5));
        popWindow.setCurrent(calendar);
        // Setting only DAY_OF_WEEK stays in the same Monday-started week, so these steps move to
        // Tuesday, Wednesday, Thursday and Friday of it.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        tueDateTv.setText(format.format(calendar.getTime()).substring(5));

        tueTime = httpformat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        wedDateTv.setText(format.format(calendar.getTime()).substring(5));

        wedTime = httpformat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        thuDateTv.setText(format.format(calendar.getTime()).substring(5));
        thuTime = httpformat.format(calendar.getTime());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        friDateTv.setText(format.format(calendar.getTime()).substring(5));

        friTime = httpformat.format(calendar.getTime());
        eTime = httpformat.format(calendar.getTime());
        // A newly chosen week keeps the selected weekday (the field, not the week number): its
        // tab stays highlighted and its date in this week is the next request's.
        updateContent(this.week);
    }

    /**
     * reset greys every tab first, so at most one tab is highlighted; a code outside 2 to 6
     * highlights nothing and leaves mSelectDay as it was, which is null before the first match.
     */
    private void updateContent(int w) {
        week = w;
        reset();
        switch (week) {
            case 2:
                monTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                monDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                monLine.setVisibility(View.VISIBLE);
                mSelectDay = bTime;
                break;
            case 3:
                tueTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                tueDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                tueLine.setVisibility(View.VISIBLE);
                mSelectDay = tueTime;
                break;
            case 4:
                wedTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                wedDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                wedLine.setVisibility(View.VISIBLE);
                mSelectDay = wedTime;
                break;
            case 5:
                thuTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                thuDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                thuLine.setVisibility(View.VISIBLE);
                mSelectDay = thuTime;
                break;
            case 6:
                friTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                friDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                friLine.setVisibility(View.VISIBLE);
                mSelectDay = eTime;
                break;
        }
    }

    private void reset() {
        monTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        monDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        monLine.setVisibility(View.INVISIBLE);
        tueTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        tueDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        tueLine.setVisibility(View.INVISIBLE);
        wedTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        wedDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        wedLine.setVisibility(View.INVISIBLE);
        thuTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        thuDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        thuLine.setVisibility(View.INVISIBLE);
        friTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        friDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        friLine.setVisibility(View.INVISIBLE);
    }

    @OnClick({R.id.weekView, R.id.tvBack, R.id.tvMore, R.id.monTv, R.id.tueTv, R.id.wedTv, R.id.thuTv, R.id.friTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weekView:
                popWindow.show(view);
                break;
            case R.id.tvBack:
                if (isEditMode) {
                    isEditMode = false;
                    tvMore.setText(R.string.edit);
                    mAdapter.notifyDataSetChanged();
                } else {
                    finish();
                }
                break;
            case R.id.monTv:
            case R.id.monDateTv:
                // Each weekday tap sets the highlight and mSelectDay before initData, because
                // initData sends mSelectDay as the request date.
                week = 2;
                updateContent(week);
                initData();
                break;
            case R.id.tueTv:
            case R.id.tueDateTv:
                week = 3;
                updateContent(week);
                initData();
                break;
            case R.id.wedTv:
            case R.id.wedDateTv:
                week = 4;
                updateContent(week);
                initData();
                break;
            case R.id.thuTv:
            case R.id.thuDateTv:
                week = 5;
                updateContent(week);
                initData();
                break;
            case R.id.friTv:
            case R.id.friDateTv:
                week = 6;
                updateContent(week);
                initData();
                break;
        }
    }

    @Override
    public CookBookPresenter initPresenter() {
        return new CookBookPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_food;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        titleTv.setText(R.string.cookbook);
        tvMore.setText(R.string.edit);
        httpformat = new SimpleDateFormat("yyyy-MM-dd");
        format = new SimpleDateFormat("yyyy年MM月dd日");

        // Built before the first updateView below, which calls popWindow.setCurrent.
        popWindow = new CustomDatePickerPopWindow(this);
        popWindow.setOnSureListener(new CustomDatePickerPopWindow.onSureListener() {
            @Override
            public void dateFinish(int selectYear, int selectWeek) {
                // The picker supplies a year and a week number; updateView recomputes that week's
                // dates and keeps the selected weekday, and initData then loads that day's menu.
                updateView(selectYear, selectWeek);
                initData();
            }
        });
        weekView.setVisibility(View.VISIBLE);
        weekView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Calendar calendar = Calendar.getInstance();
        week = calendar.get(Calendar.DAY_OF_WEEK);
        //获取年
        mYear = calendar.get(Calendar.YEAR);
        // Shows today's month first; updateView below replaces it with the month of this week's
        // Monday, which differs when the week began in the previous month.
        valueTv.setText(format.format(calendar.getTime()).substring(0, 8));
        // Read with updateView's rules (weeks from Monday, 7 minimal days), from this week's
        // Monday, whose year is the year the week belongs to.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        // (DAY_OF_WEEK + 5) % 7 counts the days since Monday: Monday (2) gives 0, Wednesday (4)
        // gives 2 and Sunday (1) gives 6, so the calendar steps back to this week's Monday.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        updateView(calendar.get(Calendar.YEAR), calendar.get(Calendar.WEEK_OF_YEAR));

        if (LoginBean.getChildBean() != null) {
            ybid = LoginBean.getChildBean().getYbid();
            ybname = LoginBean.getChildBean().getName();
        }

        mAdapter = new CookbookNewAdapter(this);
        imgMap = new HashMap<>();
        mCookbook = new ArrayList<>();
        cookbookRv.setLayoutManager(new LinearLayoutManager(this));
        cookbookRv.setAdapter(mAdapter);
        // Replaces the selection that updateView made from the raw DAY_OF_WEEK: on Saturday or
        // Sunday that call matched no case and set no date, while getWeek maps both to Monday.
        updateContent(getWeek());
        tvMore.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        if (mCookbook != null && mCookbook.size() > 0) {
            mCookbook.clear();
        }
        mAdapter.notifyDataSetChanged();
        // Relies on updateContent having set mSelectDay, since mSelectDay is sent as cday.
        presenter.getFoodData(this, LoginBean.getChildYid(), mSelectDay);
    }

    @Override
    protected void initListener() {

    }

    @Override
    public void getFoodSuccess(ArrayList<CookbookNew> data) {
        // Reapplies the current weekday, which refreshes the highlight and mSelectDay, before the
        // new list replaces mCookbook.
        updateContent(week);
        this.mCookbook = data;
        mAdapter.setData(mCookbook);
        mAdapter.notifyDataSetChanged();
        // Joins the dish ids with commas and no trailing comma: ids a, b, c give "a,b,c", and a
        // single id gives "a"; the presenter passes a non-empty list, so at least one id is sent.
        String id = "";
        for (int i = 0; i < mCookbook.size(); i++) {
            if (i == mCookbook.size() - 1) {
                id = id + mCookbook.get(i).getId();
            } else {
                id = id + mCookbook.get(i).getId() + ",";
            }
        }
        presenter.GetImg(this, "2", id);
        showSuccessLayout();
    }

    @Override
    public void getFoodEmpty() {
        showNullLayout();
    }

    @Override
    public void showNullLayout() {
        super.showNullLayout();
        cookbookRv.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showSuccessLayout() {
        super.showSuccessLayout();cookbookRv.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    @Override
    public void getDataHttpFail(BaseException exception) {

    }

    @Override
    public void getImgSuccess(ArrayList<ImageBean> extraData) {
        // For each dish, collects the images whose type_guid equals the dish id. Example: dishes A
        // and B with images for A, A and B give A two images and B one. If initData has emptied
        // mCookbook since, nothing is assigned.
        for (int i = 0; i < mCookbook.size(); i++) {
            ArrayList<ImageBean> img = new ArrayList<>();
            for (int j = 0; j < extraData.size(); j++) {
                if (mCookbook.get(i).getId().equals(extraData.get(j).getType_guid())) {
                    img.add(extraData.get(j));
                }
                // Runs on every inner pass with the same list, so the dish ends up with all of its
                // matches; extraData is non-empty here, so every dish gets at least an empty list.
                mCookbook.get(i).setImg(img);

            }

        }
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void getImgEmpty() {

    }

    @Override
    public void getImgFail(BaseException exception) {

    }

}

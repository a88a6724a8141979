/*
 * Shows a child's course list for one weekday of a chosen school week. initView binds the views,
 * reads the child's id from the login data, fills the Monday–Friday date labels for the current
 * week and creates the list adapter; myInit then highlights today's weekday and loads its courses.
 * A tab tap re-highlights and reloads, and a week picked in the popup rewrites the dates and
 * reloads the same weekday. Each load clears the list, asks the course endpoint for the child id
 * and date, and shows either the rows or the empty image, with currCalendar, week and extraData
 * carried between these steps.
 */
package com.prinetra.kindergarten.parents.weekCourse;

import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prinetra.baselibrary.utils.LogUtils;
import com.prinetra.baselibrary.widget.datePicker.CustomDatePickerPopWindow;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.PictureUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.DropDownBtn;

import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONObject;

public class CourseActivity extends MyActivity {
    private static final String TAG = "CourseActivity";
    /**
     * These fields are filled by ButterKnife.bind in initView and need package visibility for the
     * binder that writes them.
     */
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.tvMore)
    TextView tvMore;
    @Bind(R.id.v_line)
    View v_line;
    @Bind(R.id.monTv)
    TextView monTv;
    @Bind(R.id.monLine)
    ImageView monLine;
    @Bind(R.id.tueTv)
    TextView tueTv;
    @Bind(R.id.tueLine)
    ImageView tueLine;
    @Bind(R.id.wedTv)
    TextView wedTv;
    @Bind(R.id.wedLine)
    ImageView wedLine;
    @Bind(R.id.thuTv)
    TextView thuTv;
    @Bind(R.id.thuLine)
    ImageView thuLine;
    @Bind(R.id.friTv)
    TextView friTv;
    @Bind(R.id.friLine)
    ImageView friLine;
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
    @Bind(R.id.cookbookRv)
    RecyclerView cookbookRv;
    @Bind(R.id.emptyView)
    ImageView emptyView;
    @Bind(R.id.addLayout)
    View addLayout;
    @Bind(R.id.topLayout)
    View topLayout;
    @Bind(R.id.weekView)
    View weekView;
    @Bind(R.id.valueTv)
    TextView valueTv;
    /**
     * The first 8 characters of a formatted date hold the year and month; from index 5 on, it
     * holds the month and day.
     */
    private SimpleDateFormat format;
    /**
     * The same Calendar object updateView last filled in. updateView leaves it on Friday of the
     * chosen week, and initData moves it to the selected weekday before reading the date.
     */
    private Calendar currCalendar;
    /**
     * Rows of the current load: null until the first successful response, then replaced by each
     * response's list and cleared at the start of the next load.
     */
    private List<CourseBean.ExtraDataBean> extraData;
    private String ybid;
    private CourseAdapter mAdapter;
    private boolean isEditMode;
    /**
     * Selected weekday as a Calendar DAY_OF_WEEK value, from Calendar.MONDAY (2) to
     * Calendar.FRIDAY (6).
     */
    private int week;
    @Bind(R.id.h_line)
    View h_line;
    private String weekStr;
    private CustomDatePickerPopWindow popWindow;
    private DropDownBtn classDropBtn;
    private String ybname;

    // 周六、周日按星期一处理
    public static int getWeek() {
        // DAY_OF_WEEK counts Sunday as 1 and Saturday as 7, so both become 2 (Monday), while
        // Monday to Friday pass through as 2 to 6, which match the cases in updateContent. The day
        // is read in the GMT+8 zone, whatever the device's zone is.
        int Week = 0;
        Calendar c = Calendar.getInstance();
        c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mWay = String.valueOf(c.get(Calendar.DAY_OF_WEEK));
        if ("1".equals(mWay) || "7".equals(mWay)) {
            mWay = "2";
        }
        Week = Integer.valueOf(mWay);
        return Week;
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_course;
    }

    @Override
    public void myInit() {
        // initView must run first because it creates mAdapter and currCalendar, which initData
        // uses when updateContent reaches it.
        initView();
        updateContent(getWeek());
    }

    /**
     * Shows the Monday–Friday dates of the given week of the year. With Monday as the first day
     * and 7 minimal days, week 1 is the first full Monday-to-Sunday week of the year, the same
     * rule initView uses to compute the starting week.
     */
    private void updateView(int year, int week) {
        LogUtils.d(TAG, "updateView selectYear: " + year + ",selectWeek: " + week);
        Calendar calendar = Calendar.getInstance();
        // currCalendar is this very object, not a copy, so the day moves below also change the
        // date that initData later reads.
        currCalendar = calendar;
        calendar.setFirstDayOfWeek(Calendar.MONDAY);

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//定位到星期一
        calendar.setMinimalDaysInFirstWeek(7);// 设置一周最小天数为7天
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        // Both the header and monDateTv are taken while the calendar sits on Monday, so the header
        // shows the year and month of the week's Monday.
        valueTv.setText(format.format(calendar.getTime()).substring(0,8));

        monDateTv.setText(format.format(calendar.getTime()).substring(5));
        // The popup receives the calendar while it is still on Monday.
        popWindow.setCurrent(calendar);
        // Each set moves to that weekday within the same week; Saturday and Sunday are never
        // shown.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        tueDateTv.setText(format.format(calendar.getTime()).substring(5));

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        wedDateTv.setText(format.format(calendar.getTime()).substring(5));

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        thuDateTv.setText(format.format(calendar.getTime()).substring(5));

        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        friDateTv.setText(format.format(calendar.getTime()).substring(5));
    }



    private void initView() {
        ButterKnife.bind(this);
        emptyView.setImageResource(R.drawable.course_empty);
        titleTv.setText(R.string.hp_course);
        tvMore.setText(R.string.save);
        tvMore.setVisibility(View.GONE);

        // The child's id is later sent as the ybid query parameter of every load.
        ybid = LoginBean.getChildYbId();
        ybname = LoginBean.getChildName();

        v_line.setVisibility(View.VISIBLE);

        format = new SimpleDateFormat("yyyy年MM月dd日");
        popWindow = new CustomDatePickerPopWindow(this);
        // Picking a week rewrites the dates and reloads the weekday that is already selected,
        // because week is left unchanged.
        popWindow.setOnSureListener(new CustomDatePickerPopWindow.onSureListener() {
            @Override
            public void dateFinish(int year, int week) {
                updateView(year, week);
                initData();
            }
        });

        Calendar calendar = Calendar.getInstance();
        // Header text from today; updateView below overwrites it with the selected week's Monday.
        valueTv.setText(format.format(calendar.getTime()).substring(0,8));
        // Read with updateView's rules (weeks from Monday, 7 minimal days), from this week's
        // Monday, whose year is the year the week belongs to.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        // Steps back to Monday: (DAY_OF_WEEK + 5) % 7 is 0 for Monday (2), 1 for Tuesday (3), 5
        // for Saturday (7) and 6 for Sunday (1), so a Sunday moves back six days.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        int selectWeek = calendar.get(Calendar.WEEK_OF_YEAR);
        int selectYear = calendar.get(Calendar.YEAR);
        updateView(selectYear, selectWeek);
        weekStr = "1";

        h_line.setVisibility(View.GONE);

        // extraData is still null at this point, so the adapter starts with no rows until the
        // first load finishes.
        mAdapter = new CourseAdapter(this, extraData);
        cookbookRv.setLayoutManager(new LinearLayoutManager(this));
        cookbookRv.setAdapter(mAdapter);
    }

    /**
     * Records the weekday, greys every tab, highlights only the chosen one and then starts a load.
     * A value outside 2 to 6 leaves every tab grey but still loads.
     */
    private void updateContent(int w) {
        week = w;
        reset();
        switch (week) {
            case Calendar.MONDAY:
                monTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                monDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                monLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.TUESDAY:
                tueTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                tueDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                tueLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.WEDNESDAY:
                wedTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                wedDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                wedLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.THURSDAY:
                thuTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                thuDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                thuLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.FRIDAY:
                friTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                friDateTv.setTextColor(ContextCompat.getColor(this, R.color.theme));
                friLine.setVisibility(View.VISIBLE);
                break;
        }
        initData();
    }

    private void reset() {
        // INVISIBLE keeps each underline's space in the layout, so the tab row does not shift when
        // the highlight moves.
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

    public void initData() {
        // Empties the old list and refreshes the adapter before the request, so the previous day's
        // rows disappear while loading; on the first load extraData is null and the adapter
        // receives null.
        if (extraData != null) {
            extraData.clear();
        }
        mAdapter.setvData(extraData);
        mAdapter.notifyDataSetChanged();
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private List<CourseBean.ExtraDataBean> courses;

            @Override
            public Boolean execute() throws Exception {
                Calendar calendar = currCalendar;
                // Moves the shared currCalendar to the selected weekday of the shown week; the
                // time of day stays as it was when updateView created the calendar.
                calendar.set(Calendar.DAY_OF_WEEK, week);
                // Utils.getTimeStr is given seconds since the epoch, hence the division of the
                // milliseconds by 1000.
                String cdate = Utils.getTimeStr(calendar.getTimeInMillis() / 1000);

                String url = HttpConstants.COURSE_LIST_URL + "?ybid=" + ybid + "&cdate=" + cdate;
                DialogUtils.showLog(TAG, "url:" + url);
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "str:" + str);
                // org.json's getString throws when a key is missing, so a body with no code, or a
                // failure body with no message, ends execute with an exception.
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                Boolean b = false;
                // Only the string 200 counts as success. Any other code shows the server's message
                // in a toast and returns false, so doResult leaves the cleared list as it is.
                if ("200".equals(code)) {
                    Gson gson = new Gson();
                    CourseBean bean = gson.fromJson(str, CourseBean.class);
                    bean.handleData();
                    // The response's list replaces extraData, and doResult then hands it to the
                    // adapter.
                    extraData = bean.getExtraData();
                    if (extraData == null || extraData.size() == 0) {
                        b = true;
                    } else {
                        b = true;
                    }
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showShortToast(getContext(), msg);
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                // On success the empty image and the list swap visibility, with the image shown
                // when the response had no rows; the adapter also receives the current edit mode.
                if (result) {
                    if (extraData == null || extraData.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        cookbookRv.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        cookbookRv.setVisibility(View.VISIBLE);
                    }
                    mAdapter.setvData(extraData);
                    mAdapter.setEditMode(isEditMode);
                    mAdapter.notifyDataSetChanged();
                }
            }
        };
        pg.start();
    }


    /**
     * Single handler for the binder's listeners, told apart by id. Day tabs reload through
     * updateContent, weekView opens the week popup anchored to itself, and back closes the
     * activity; tvMore has no case, so its tap does nothing here.
     */
    @OnClick({R.id.tvBack, R.id.tvMore, R.id.ll_mon, R.id.ll_tue, R.id.ll_web, R.id.ll_thu, R.id.ll_fri, R.id.weekView})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.weekView:
                popWindow.show(view);
                break;
            case R.id.ll_mon:
                updateContent(Calendar.MONDAY);
                break;
            case R.id.ll_tue:
                updateContent(Calendar.TUESDAY);
                break;
            case R.id.ll_web:
                updateContent(Calendar.WEDNESDAY);
                break;
            case R.id.ll_thu:
                updateContent(Calendar.THURSDAY);
                break;
            case R.id.ll_fri:
                updateContent(Calendar.FRIDAY);
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2004:
                if (data != null) {
                    // The adapter's position is read here only to be logged.
                    int position = mAdapter.getPos();
                    DialogUtils.showLog(TAG, "position:" + position);
                    Uri uri = data.getData();
                    DialogUtils.showLog(TAG, "uri:" + uri.toString());
                    ContentResolver cr = CourseActivity.this.getContentResolver();
                    InputStream is = null;
                    try {
                        is = cr.openInputStream(uri);
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        bitmap = PictureUtils.getBitmapResize(bitmap, Utils.dip2px(this, 104), Utils.dip2px(this, 104));
                    } catch (Exception e) {
                        DialogUtils.showLog(TAG, "Exception:" + e.getMessage());
                    } finally {
                        if (is != null) {
                            try {
                                is.close();
                            } catch (IOException e) {
                                DialogUtils.showLog(TAG, "Exception:" + e.getMessage());
                            }
                        }
                    }
                }
                break;
        }
    }

}

/*
 * Shows the entries of a weekly cookbook list for one weekday at a time and lets the user pick a
 * week. myInit binds the views, then initView sets up the date format and week picker and fills
 * the Monday to Friday date labels through updateView, then initData fetches the cookbook rows and
 * type list over HTTP. On success doResult stores them in vCook and vType and calls updateContent
 * for today's weekday, and later taps on a day label or row call updateContent for that day.
 * updateContent highlights the chosen day, adds one row per type that has text for that day, and
 * falls back to the empty view when there are none.
 */
package com.prinetra.kindergarten.parents.hp;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prinetra.baselibrary.utils.LogUtils;
import com.prinetra.baselibrary.widget.datePicker.CustomDatePickerPopWindow;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.IdAndName;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.hp.bean.CookBook;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import org.json.JSONObject;

/**
 * 膳食查看
 */

public class CookbookActivity extends MyActivity {
    private static final String TAG = "CookbookActivity";
    @Bind(R.id.tvBack)
    TextView backTv;
    @Bind(R.id.tvTitle)
    TextView titleTv;
    @Bind(R.id.contentLayout)
    LinearLayout contentLayout;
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
    @Bind(R.id.emptyView)
    View emptyView;
    @Bind(R.id.weekView)
    View weekView;
    @Bind(R.id.valueTv)
    TextView valueTv;
    @Bind(R.id.contentSv)
    ScrollView contentSv;
    /**
     * Week picker created in initView. Its sure callback hands the chosen year and week to
     * updateView, and updateView passes the resulting Monday back through setCurrent.
     */
    private CustomDatePickerPopWindow popWindow;

    /**
     * Pattern yyyy年MM月dd日 with two-digit month and day. Its first 8 characters form the
     * year-and-month header, and everything from index 5 on forms the month-and-day label. It is
     * created in initView and read by updateView.
     */
    private SimpleDateFormat format;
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
    @Bind(R.id.ll_mon)
    LinearLayout mLlMon;
    @Bind(R.id.ll_tue)
    LinearLayout mLlTue;
    @Bind(R.id.ll_web)
    LinearLayout mLlWeb;
    @Bind(R.id.ll_thu)
    LinearLayout mLlThu;
    @Bind(R.id.ll_fri)
    LinearLayout mLlFri;

    /**
     * Cookbook rows from the last successful load; each has a typeid and a text for each of Monday
     * to Friday. It stays null until a load returns an info value other than "[]", and
     * updateContent treats null as empty.
     */
    private Vector<CookBook> vCook;
    /**
     * Types from the last successful load. updateContent matches each cookbook row's typeid
     * against these ids, so this must be set whenever vCook is.
     */
    private Vector<IdAndName> vType;
    @Override
    public int getLayoutResID() {
        return R.layout.hp_cookbook;
    }

    /**
     * Binding comes first because initView writes to bound views. initView must run before
     * initData, because the loaded result calls updateContent and the picker and format must
     * already exist.
     */
    @Override
    public void myInit() {
        ButterKnife.bind(this);
        initView();
        initData();

    }

    private void initView() {
        titleTv.setText(R.string.cookbook);
        format = new SimpleDateFormat("yyyy年MM月dd日");
        popWindow = new CustomDatePickerPopWindow(this);
        popWindow.setOnSureListener(new CustomDatePickerPopWindow.onSureListener() {
            @Override
            public void dateFinish(int year, int week) {

                updateView(year,week);
            }
        });
        Calendar calendar = Calendar.getInstance();
        // Puts up the current month's header at once; the updateView call below overwrites it with
        // the month of this week's Monday.
        valueTv.setText(format.format(calendar.getTime()).substring(0,8));
        // Read with updateView's rules (weeks from Monday, 7 minimal days), from this week's
        // Monday, whose year is the year the week belongs to.
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        // Steps back to Monday. In Calendar, Sunday is 1 and Monday is 2, so (1+5)%7 = 6 moves a
        // Sunday back six days, (2+5)%7 = 0 leaves a Monday unchanged, and (7+5)%7 = 5 moves a
        // Saturday back five days.
        calendar.add(Calendar.DAY_OF_MONTH, -((calendar.get(Calendar.DAY_OF_WEEK) + 5) % 7));
        updateView(calendar.get(Calendar.YEAR),calendar.get(Calendar.WEEK_OF_YEAR));

    }
    /**
     * Rebuilds the content list for one Calendar weekday constant and highlights that day's tab.
     * It reads vCook and vType and is called after a load and on day clicks.
     */
    private void updateContent(int week){

        // Old rows are cleared first, so switching days never stacks the previous day's rows under
        // the new ones.
        contentLayout.removeAllViewsInLayout();
        reset();
        // Only Monday to Friday highlight a tab; any other value leaves all tabs greyed by reset
        // and selects no day text.
        switch (week){
            case Calendar.MONDAY:
                monTv.setTextColor(ContextCompat.getColor(this,R.color.theme));
                monDateTv.setTextColor(ContextCompat.getColor(this,R.color.theme));

                monLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.TUESDAY:
                tueTv.setTextColor(ContextCompat.getColor(this,R.color.theme));
                tueDateTv.setTextColor(ContextCompat.getColor(this,R.color.theme));

                tueLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.WEDNESDAY:
                wedTv.setTextColor(ContextCompat.getColor(this,R.color.theme));
                wedDateTv.setTextColor(ContextCompat.getColor(this,R.color.theme));

                wedLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.THURSDAY:
                thuTv.setTextColor(ContextCompat.getColor(this,R.color.theme));
                thuDateTv.setTextColor(ContextCompat.getColor(this,R.color.theme));

                thuLine.setVisibility(View.VISIBLE);
                break;
            case Calendar.FRIDAY:
                friTv.setTextColor(ContextCompat.getColor(this,R.color.theme));
                friDateTv.setTextColor(ContextCompat.getColor(this,R.color.theme));

                friLine.setVisibility(View.VISIBLE);
                break;
        }
        // When no cookbook list has been stored, the method goes straight to the empty view.
        if(vCook==null){
            showEmpty();
        }else {
            for (int j = 0; vCook!=null&&j < vCook.size(); j++) {
                CookBook item=vCook.get(j);
                // Each type whose id equals the row's typeid yields one row. With duplicate ids
                // the same text appears once per match, and a cookbook row without a matching type
                // adds nothing.
                for (int i = 0; i < vType.size(); i++) {
                    IdAndName bean = vType.get(i);
                    if (bean.getId().equals(item.getTypeid())) {
                        String cook="";
                        switch (week) {
                            case Calendar.MONDAY:
                                cook = item.getMon();
                                break;
                            case Calendar.TUESDAY:
                                cook = item.getTue();
                                break;
                            case Calendar.WEDNESDAY:
                                cook = item.getWed();
                                break;
                            case Calendar.THURSDAY:
                                cook = item.getThu();
                                break;
                            case Calendar.FRIDAY:
                                cook = item.getFri();
                                break;
                        }

                        DialogUtils.showLog(TAG,"cook:"+cook);
                        // A day whose text is null or empty adds no row.
                        if(!TextUtils.isEmpty(cook)){

                            LinearLayout v= (LinearLayout) LayoutInflater.from(this).inflate(R.layout.cookbook_item,null,false);
                            TextView titleTv=(TextView)v.findViewById(R.id.titleTv);
                            TextView contentTv=(TextView)v.findViewById(R.id.contentTv);
                            ImageView typeIv=(ImageView)v.findViewById(R.id.typeIv);
                            titleTv.setText(bean.getType());
                            contentTv.setText(cook);
                            // Types named by one of the three listed strings get cookbook_icon;
                            // every other type gets cookbook_add_icon.
                            if(bean.getType().equals("早餐")||bean.getType().equals("午餐")||bean.getType().equals("晚餐")){
                            typeIv.setImageResource(R.drawable.cookbook_icon);
                            }else {
                            typeIv.setImageResource(R.drawable.cookbook_add_icon);
                            }
                            contentLayout.addView(v);
                            // Each added row switches the scroll view on and the empty view off,
                            // undoing any earlier showEmpty.
                            contentSv.setVisibility(View.VISIBLE);
                            emptyView.setVisibility(View.GONE);
                        }
                    }
                }
            }
            DialogUtils.showLog(TAG,"child count:"+contentLayout.getChildCount());
            // Covers a loaded list with no text for this day. For example, rows filled only for
            // Monday leave Tuesday with zero children, which shows the empty view.
            if(contentLayout.getChildCount()==0){
                showEmpty();
            }
        }

    }
    /**
     * Resolves the Monday of the given Monday-first week of year, then writes the header, the five
     * date labels and the picker's position. The listed content is left as it is; only
     * updateContent changes it.
     */
    private void updateView(int year, int week) {
        LogUtils.d(TAG, "updateView selectYear: " + year + ",selectWeek: " + week);
        Calendar calendar = Calendar.getInstance();
        calendar.setFirstDayOfWeek(Calendar.MONDAY);
        // DAY_OF_WEEK, YEAR and WEEK_OF_YEAR are all set, so Calendar resolves the date from year,
        // week and weekday. With Monday-first weeks and 7 minimal days, week 1 is the first full
        // Monday to Sunday week of the year, and earlier days belong to the previous year's last
        // week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        calendar.setMinimalDaysInFirstWeek(7);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.WEEK_OF_YEAR, week);
        // The first 8 characters of yyyy年MM月dd日 give yyyy年MM月, so the header shows the month of
        // the week's Monday.
        valueTv.setText(format.format(calendar.getTime()).substring(0, 8));
        // From index 5 the text is MM月dd日, the Monday label without the year.
        monDateTv.setText(format.format(calendar.getTime()).substring(5));
        // setCurrent is handed this Calendar while it still points at Monday; the same object is
        // then moved to the later weekdays below.
        popWindow.setCurrent(calendar);
        // Changing only DAY_OF_WEEK keeps the year and week, so each step lands on Tuesday,
        // Wednesday, Thursday and then Friday of the same week.
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.TUESDAY);
        tueDateTv.setText(format.format(calendar.getTime()).substring(5));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.WEDNESDAY);
        wedDateTv.setText(format.format(calendar.getTime()).substring(5));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.THURSDAY);
        thuDateTv.setText(format.format(calendar.getTime()).substring(5));
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.FRIDAY);
        friDateTv.setText(format.format(calendar.getTime()).substring(5));
    }

    @OnClick({R.id.weekView, R.id.monTv, R.id.tueTv, R.id.wedTv, R.id.thuTv, R.id.friTv, R.id.tvBack,R.id.ll_mon,R.id.ll_tue,R.id.ll_web,
    R.id.ll_thu,R.id.ll_fri})
    public void onClick(View view) {
        // Each day label and each day row maps to the same Calendar weekday for updateContent.
        switch (view.getId()) {
            case R.id.weekView:
                // Opens the week picker anchored at the tapped view; the chosen week comes back
                // through the sure listener set in initView.
                popWindow.show(view);
                break;
            case R.id.ll_mon:
                updateContent(Calendar.MONDAY);
                break;
            case R.id.monTv:
                updateContent(Calendar.MONDAY);
                break;
            case R.id.ll_tue:
                updateContent(Calendar.TUESDAY);
                break;
            case R.id.tueTv:
                updateContent(Calendar.TUESDAY);
                break;
            case R.id.ll_web:
                updateContent(Calendar.WEDNESDAY);
                break;
            case R.id.wedTv:
                updateContent(Calendar.WEDNESDAY);
                break;
            case R.id.ll_thu:
                updateContent(Calendar.THURSDAY);
                break;
            case R.id.thuTv:
                updateContent(Calendar.THURSDAY);
                break;
            case R.id.ll_fri:
                updateContent(Calendar.FRIDAY);
                break;
            case R.id.friTv:
                updateContent(Calendar.FRIDAY);
                break;
            case R.id.tvBack:
                finish();
                break;
        }
    }
    //今天是星期几（Calendar 值），周末按周一算
    public static int getWeek() {
        Calendar calendar = Calendar.getInstance();
        // The weekday is computed in the GMT+8 zone, whatever the device's own zone is.
        calendar.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        String mWay = String.valueOf(calendar.get(Calendar.DAY_OF_WEEK));
        // Both weekend values map to 2, so the result is always between 2 and 6; for example, a
        // Saturday's 7 becomes 2.
        if ("1".equals(mWay)) {
            mWay = "2";
        } else if ("7".equals(mWay)) {
            mWay = "2";
        }
        return Integer.valueOf(mWay);
    }
    /**
     * Hides the list and shows the empty placeholder; callers decide when no rows exist.
     */
    private void showEmpty() {
        contentSv.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }
    /**
     * INVISIBLE rather than GONE keeps each underline's space, so the tabs do not shift when the
     * highlight moves to another day.
     */
    private void reset(){

        monTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));
        monDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));

        monLine.setVisibility(View.INVISIBLE);
        tueTv.setTextColor(ContextCompat.getColor(this,R.color.common_grey_text));
        tueDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));

        tueLine.setVisibility(View.INVISIBLE);
        wedTv.setTextColor(ContextCompat.getColor(this,R.color.common_grey_text));
        wedDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));

        wedLine.setVisibility(View.INVISIBLE);
        thuTv.setTextColor(ContextCompat.getColor(this,R.color.common_grey_text));
        thuDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));

        thuLine.setVisibility(View.INVISIBLE);
        friTv.setTextColor(ContextCompat.getColor(this,R.color.common_grey_text));
        friDateTv.setTextColor(ContextCompat.getColor(this, R.color.common_grey_text));

        friLine.setVisibility(View.INVISIBLE);
    }
    /**
     * Loads the cookbook with a ProgressExecutor. execute fills the anonymous class's cookbooks
     * and types fields and returns whether the response code was "200", and doResult then receives
     * that result and reads those fields.
     */
    private void initData() {
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(this) {
            private Vector<CookBook> cookbooks;
            private Vector<IdAndName> types;

            @Override
            public Boolean execute() throws Exception {
                boolean rtn = false;
                // The request is keyed by the hid returned from LoginBean.getChildHid.
                String url = HttpConstants.HP_COOK_URL + "?hid=" + LoginBean.getChildHid();

                DialogUtils.showLog(TAG, "cookbook url:" + url);
                String str = HttpFactory.getHttp(CookbookActivity.this).getUrlContext(url);
                DialogUtils.showLog(TAG, "cookbook str:" + str);
                // JSONObject throws on a body that is not a JSON object, and getString throws when
                // code, message or an extraData key is missing, so execute throws in these cases.
                JSONObject jObj = new JSONObject(str);
                String code = jObj.getString("code");
                if ("200".equals(code)) {
                    JSONObject extra = jObj.getJSONObject("extraData");
                    String typesJson = extra.getString("types");
                    Gson gson = new Gson();
                    Type type = new TypeToken<Vector<IdAndName>>() {
                    }.getType();
                    types = gson.fromJson(typesJson, type);

                    String info = extra.getString("info");
                    // An info value of exactly "[]" leaves cookbooks null, which later produces
                    // the empty view; any other text is parsed by Gson as a list of CookBook.
                    if (!"[]".equals(info)) {
                        Type cookbookType = new TypeToken<Vector<CookBook>>() {
                        }.getType();
                        cookbooks = gson.fromJson(info, cookbookType);
                    }
                    rtn = true;
                } else {
                    String msg = jObj.getString("message");
                    // A non-200 code shows the server's message as a toast and returns false, so
                    // doResult stores nothing and draws nothing.
                    DialogUtils.showShortToast(CookbookActivity.this, msg);
                }
                return rtn;
            }

            @Override
            public void doResult(Boolean result) {
                if (result) {
                    if(cookbooks!=null) {
                        vCook = new Vector<>();
                        vCook.addAll(cookbooks);
                    }
                    if(types!=null) {
                        vType = new Vector<>();
                        vType.addAll(types);
                    }
                    updateContent(getWeek());
                }
            }
        };
        pg.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }




    /**
     * Every case only breaks, so taps on the day rows take effect through onClick, which the
     * binder calls just before this method.
     */
    @OnClick({R.id.ll_mon, R.id.ll_tue, R.id.ll_web, R.id.ll_thu, R.id.ll_fri})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_mon:
                break;
            case R.id.ll_tue:
                break;
            case R.id.ll_web:
                break;
            case R.id.ll_thu:
                break;
            case R.id.ll_fri:
                break;
        }
    }
}

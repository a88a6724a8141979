/*
 * Shows the parent settings screen: a first menu of profile rows (photo, name, child name,
 * birthday, password) and a second menu for clearing the cache and checking for updates. myInit
 * builds two popups, fills both menus and the year/month/day wheels from LoginBean, and then wires
 * the listeners; each menu click picks its action by comparing the row's title with string
 * resources. A picked photo and a chosen birthday are posted through ProgressExecutor, and when
 * the server answers "200" the matching menu row is refreshed by its fixed index. A changed
 * nickname comes back from ChangeNameActivity under request code 2000. The static calendar C and
 * the day-list cache DAYS are shared by initData, initDay and onChanged to size the day wheel to
 * the chosen month.
 */
package com.prinetra.kindergarten.parents.mine;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextPaint;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.prinetra.baselibrary.utils.FileIOUtils;
import com.prinetra.kindergarten.parents.MyActivity;
import com.prinetra.kindergarten.parents.MyApplication;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.bean.ExeResult;
import com.prinetra.kindergarten.parents.bean.IdAndName;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.ToDo;
import com.prinetra.kindergarten.parents.changebaby.ui.ChangeBabyActivity;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.listener.CallBackListener;
import com.prinetra.kindergarten.parents.listener.LoginCallBackListener;
import com.prinetra.kindergarten.parents.mine.adapter.MenuListAdapter;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.FileManager;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.UpdateManager;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyListView;
import com.prinetra.kindergarten.parents.view.wheel.ArrayWheelAdapter;
import com.prinetra.kindergarten.parents.view.wheel.OnWheelChangedListener;
import com.prinetra.kindergarten.parents.view.wheel.OnWheelScrollListener;
import com.prinetra.kindergarten.parents.view.wheel.WheelView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.compress.Luban;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One onClick serves both the ButterKnife-bound views and the popup views registered in
 * initListener. The wheel listeners keep the day wheel and the bold selection in step.
 */
public class SettingActivity extends MyActivity implements View.OnClickListener, OnWheelChangedListener, OnWheelScrollListener {

    private static final String TAG = "SettingActivity";
    @Bind(R.id.tvBack)
    TextView tvBack;
    @Bind(R.id.tvTitle)
    TextView tvTitle;
    @Bind(R.id.firstMenuList)
    MyListView firstMenuList;
    @Bind(R.id.secondMenuList)
    MyListView secondMenuList;

    /**
     * Row order is fixed: onActivityResult and saveBirthday update rows 0, 1 and 3 by position, so
     * inserting a row would move those targets.
     */
    private Vector<ToDo> vFirstMenu;
    private Vector<ToDo> vSecondMenu;
    private MenuListAdapter mFirstAdapter;
    private MenuListAdapter mSecondAdapter;

    @Override
    public int getLayoutResID() {
        return R.layout.mine_setting;
    }

    @Override
    public void myInit() {
        initView();
        initData();
        initListener();
    }

    /**
     * The photo popup dims the activity to half alpha while it is shown, and its dismiss listener
     * restores full alpha.
     */
    private PopupWindow mIconPopupWindow;
    private TextView cameraTv;
    private TextView galleryTv;
    /**
     * Dismissing the birthday popup in any way, including a tap outside it, saves the wheel
     * selection.
     */
    private PopupWindow mBirthdayPopupWindow;
    private TextView birthdayFinishTv;
    private WheelView yearWheel;
    private WheelView monthWheel;
    private WheelView dayWheel;

    private void initView() {
        // Must run before tvTitle is used and before initData fills the bound lists.
        ButterKnife.bind(this);
        Constants.showNewVersion = false;
        tvTitle.setText(R.string.setting);
        View popWindows = LayoutInflater.from(this).inflate(R.layout.mine_photo_popup, null);
        cameraTv = (TextView) popWindows.findViewById(R.id.cameraTv);
        galleryTv = (TextView) popWindows.findViewById(R.id.galleryTv);
        // The final true makes the popup focusable, so it takes key and touch input while it is
        // shown.
        mIconPopupWindow = new PopupWindow(popWindows, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
        mIconPopupWindow.setTouchable(true);
        mIconPopupWindow.setOutsideTouchable(true);
        // A background drawable together with outside-touchable lets a tap outside close the
        // popup.
        mIconPopupWindow.setBackgroundDrawable(new ColorDrawable());

        popWindows = LayoutInflater.from(this).inflate(R.layout.mine_birthday_popup, null);
        birthdayFinishTv = (TextView) popWindows.findViewById(R.id.birthdayFinishTv);
        yearWheel = (WheelView) popWindows.findViewById(R.id.yearWheel);
        monthWheel = (WheelView) popWindows.findViewById(R.id.monthWheel);
        dayWheel = (WheelView) popWindows.findViewById(R.id.dayWheel);
        mBirthdayPopupWindow = new PopupWindow(popWindows, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mBirthdayPopupWindow.setTouchable(true);
        mBirthdayPopupWindow.setOutsideTouchable(true);
        mBirthdayPopupWindow.setBackgroundDrawable(new ColorDrawable());
    }

    /**
     * Runs after initView, because it sets adapters on the bound lists and on the wheels that
     * initView found.
     */
    private void initData() {
        LoginBean account = LoginBean.getAllData();

        vFirstMenu = new Vector<>();
        ToDo bean = new ToDo();
        bean.setTitle(getString(R.string.photo));
        // The head is only filled when a child bean exists; otherwise the photo row has no image.
        if (LoginBean.getChildBean() != null) {
            bean.setHead(LoginBean.getAllData().getHead());
        }
        vFirstMenu.add(bean);
        bean = new ToDo();
        bean.setTitle(getString(R.string.name));
        bean.setTip(account.getNickname());
        bean.setCls(ChangeNameActivity.class);
        vFirstMenu.add(bean);
        bean = new ToDo();
        bean.setTitle(getString(R.string.child_name));
        bean.setTip(LoginBean.getChildName());
        bean.setHide_jump(true);
        // The click listener checks getCls first, so this row opens ChangeBabyActivity.
        bean.setCls(ChangeBabyActivity.class);
        vFirstMenu.add(bean);
        // Index 3: saveBirthday writes its tip here; with no class, a click opens the wheels.
        bean = new ToDo();
        bean.setTitle(getString(R.string.birthday));
        bean.setTip(LoginBean.getChildBirthday());
        vFirstMenu.add(bean);
        bean = new ToDo();
        bean.setTitle(getString(R.string.change_pwd));
        bean.setCls(ChangePwdActivity.class);
        vFirstMenu.add(bean);


        mFirstAdapter = new MenuListAdapter(this, vFirstMenu);
        firstMenuList.setAdapter(mFirstAdapter);

        vSecondMenu = new Vector<>();
        bean = new ToDo();
        bean.setTitle(getString(R.string.clear_cache));
        vSecondMenu.add(bean);
        bean = new ToDo();
        bean.setTitle(getString(R.string.update));
        if (getIntent() != null) {
            bean.setHas_new(Constants.hasNewVersion);
        }
        // The installed version name shows as the update row's tip.
        bean.setTip(UpdateManager.getVersionName(this));
        vSecondMenu.add(bean);

        mSecondAdapter = new MenuListAdapter(this, vSecondMenu);
        secondMenuList.setAdapter(mSecondAdapter);

        // The year list has one entry per year from 1900 to the current year, so its size is
        // currentYear minus 1899.
        vYearData = new Vector<>();
        vMonthData = new Vector<>();
        vDayData = new Vector<>();
        int i;
        // The upper bound is today's year, read from a fresh calendar rather than the shared C,
        // whose year onChanged sets.
        for (i = 1900; i <= Calendar.getInstance().get(Calendar.YEAR); i++) {
            vYearData.add(new IdAndName(String.valueOf(i), String.valueOf(i) + "年"));
        }
        for (i = 1; i <= 12; i++) {
            vMonthData.add(new IdAndName(String.valueOf(i), String.valueOf(i) + "月"));
        }
        // maxDay starts at 0, and any month has at least 28 days, so this first call always sets
        // vDayData from C's current month before the day adapter is made.
        initDay();
        yearWheel.setViewAdapter(new ArrayWheelAdapter<>(this, vYearData));
        yearWheel.setVisibleItems(6);
        monthWheel.setViewAdapter(new ArrayWheelAdapter<>(this, vMonthData));
        monthWheel.setVisibleItems(6);
        dayWheel.setViewAdapter(new ArrayWheelAdapter<>(this, vDayData));
        dayWheel.setVisibleItems(6);

        // The birthday must be a "year-month-day" string with at least three parts; the parts are
        // matched against the wheel ids.
        String[] temps = LoginBean.getChildBirthday().split("-");
        year = temps[0];
        // There is no break, and if nothing matches the wheel keeps its default item.
        for (i = 0; i < vYearData.size(); i++) {
            if (vYearData.get(i).getId().equals(year)) {
                yearWheel.setCurrentItem(i);
            }
        }
        // Drops one leading zero so the part matches the unpadded ids: "07" becomes "7", while
        // "12" stays "12".
        month = temps[1].startsWith("0") ? temps[1].substring(1, 2) : temps[1];
        for (i = 0; i < vMonthData.size(); i++) {
            if (vMonthData.get(i).getId().equals(month)) {
                monthWheel.setCurrentItem(i);
            }
        }
        // The day is set to 1 first, so setting the month can't roll over; for example, the 31st
        // with February would spill into March and give the wrong month length.
        C.set(Calendar.DAY_OF_MONTH, 1);
        C.set(Calendar.YEAR, Integer.valueOf(year));
        C.set(Calendar.MONTH, Integer.valueOf(month) - 1);
        // Rebuilds the day list for the birthday's month, and the next line gives the wheel an
        // adapter over the new list.
        initDay();
        dayWheel.setViewAdapter(new ArrayWheelAdapter<>(this, vDayData));
        day = temps[2].startsWith("0") ? temps[2].substring(1, 2) : temps[2];
        // vDayData now follows the birthday's month, so its day finds a match.
        for (i = 0; i < vDayData.size(); i++) {
            if (vDayData.get(i).getId().equals(day)) {
                dayWheel.setCurrentItem(i);
            }
        }
    }

    private Vector<IdAndName> vYearData;
    private Vector<IdAndName> vMonthData;
    private Vector<IdAndName> vDayData;
    /**
     * Static, so every instance of this screen shares one calendar; only its year and month matter
     * here, and the day is always reset to 1 before use.
     */
    private static final Calendar C = Calendar.getInstance();
    /**
     * Caches one day list per month length (28 to 31 entries). The same Vector is handed to every
     * adapter that needs that length.
     */
    private static final HashMap<Integer, Vector<IdAndName>> DAYS = new HashMap<>();
    /**
     * The length of the current vDayData; it stays 0 until initDay first runs.
     */
    private int maxDay;

    /**
     * Reads the month length from C and only swaps vDayData when the length changes. For example,
     * going from a 31-day month to a 28-day February builds "1日".."28日" once, stores it in DAYS,
     * and reuses it after that.
     */
    private void initDay() {
        int maxDay = C.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (maxDay != this.maxDay) {
            this.maxDay = maxDay;
            Vector<IdAndName> days;
            if (DAYS.containsKey(maxDay)) {
                days = DAYS.get(maxDay);
            } else {
                days = new Vector<>();
                for (int i = 1; i <= maxDay; i++) {
                    IdAndName day = new IdAndName(String.valueOf(i), String.valueOf(i) + "日");
                    days.add(day);
                }
                DAYS.put(maxDay, days);
            }
            vDayData = days;
        }
    }

    private void initListener() {
        firstMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToDo bean = (ToDo) parent.getItemAtPosition(position);
                // Any row with a class opens it. The name row uses request code 2000 so that its
                // result can update row 1.
                if (bean.getCls() != null) {
                    Intent intent = new Intent(SettingActivity.this, bean.getCls());
                    if (bean.getTitle().equals(getString(R.string.name))) {
                        startActivityForResult(intent, 2000);
                    } else {
                        startActivity(intent);
                    }
                } else if (bean.getTitle().equals(getString(R.string.photo))) {
                    // Dims the window before showing the photo chooser; the popup's dismiss
                    // listener sets the alpha back to 1.0.
                    Utils.setBackgroundAlpha(SettingActivity.this, 0.5f);
                    mIconPopupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
                } else if (bean.getTitle().equals(getString(R.string.birthday))) {
                    // Only shows the wheels; the choice is read and saved when this popup is
                    // dismissed.
                    mBirthdayPopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
                } else {
                    if (bean.isHide_jump()) {
                        DialogUtils.showShortToast(SettingActivity.this, R.string.child_name_un_editable);
                    }
                }
            }
        });
        secondMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToDo bean = (ToDo) parent.getItemAtPosition(position);
                // Rows are told apart by their title text, so changing these strings changes which
                // branch runs.
                if (bean.getTitle().equals(getString(R.string.clear_cache))) {
                    DialogUtils.showTipPop(SettingActivity.this, getString(R.string.clear_cache), getString(R.string.clear_cache_info), view, new CallBackListener() {
                        @Override
                        public void onCallBack(boolean result) {
                            // The toast only appears when clearAllCache reports success.
                            if (FileManager.clearAllCache(SettingActivity.this)) {
                                DialogUtils.showShortToast(SettingActivity.this, R.string.clear_cache_tip);
                            }
                        }
                    });
                } else if (bean.getTitle().equals(getString(R.string.update))) {
                    // Reads the flag at click time, not the has_new value copied into the row.
                    if (Constants.hasNewVersion) {
                        new UpdateManager(SettingActivity.this).showNoticeDialog(view, false);
                    } else {
                        DialogUtils.showShortToast(SettingActivity.this, "已经是最新版本");
                    }
                }
            }
        });
        mIconPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                Utils.setBackgroundAlpha(SettingActivity.this, 1.0f);
            }
        });
        mBirthdayPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // The values come from the wheel positions rather than the year/month/day fields,
                // and each is padded to two digits, so month "3" is sent as "03".
                year = vYearData.get(yearWheel.getCurrentItem()).getId();
                month = vMonthData.get(monthWheel.getCurrentItem()).getId();
                if (month.length() == 1) {
                    month = "0" + month;
                }
                day = vDayData.get(dayWheel.getCurrentItem()).getId();
                if (day.length() == 1) {
                    day = "0" + day;
                }
                // The new date goes into the child bean before saveBirthday, which sends
                // LoginBean.getChildBirthday().
                if (LoginBean.getChildBean() != null) {
                    LoginBean.getChildBean().setBirthday(year + "-" + month + "-" + day);
                }
                DialogUtils.showLog(TAG, LoginBean.getChildBirthday());
                saveBirthday();
            }
        });
        cameraTv.setOnClickListener(this);
        galleryTv.setOnClickListener(this);
        birthdayFinishTv.setOnClickListener(this);
        // Only year and month change listeners are added, since only they change the number of
        // days; all three wheels get scroll listeners so the selected text is set bold.
        yearWheel.addChangingListener(this);
        monthWheel.addChangingListener(this);
        yearWheel.addScrollingListener(this);
        monthWheel.addScrollingListener(this);
        dayWheel.addScrollingListener(this);
    }

    @OnClick({R.id.tvBack,R.id.logoutTv})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvBack:
                finish();
                break;
            case R.id.cameraTv:
                // Dismissing first also restores the background alpha through the dismiss
                // listener.
                mIconPopupWindow.dismiss();
                // Camera and gallery share request code CHOOSE_REQUEST. Both crop to a 180×180 square.
                PictureSelector.create(this).openCamera(PictureMimeType.ofImage()).enableCrop(true).compressGrade(Luban.THIRD_GEAR).cropWH(180, 180).withAspectRatio(1, 1).forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.galleryTv:
                mIconPopupWindow.dismiss();
                // Single selection with three columns, and no camera tile in the grid.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_white_style)
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.SINGLE)
                        .compressGrade(Luban.THIRD_GEAR)
                        .isCamera(false)
                        .enableCrop(true)
                        .cropWH(180, 180)
                        .withAspectRatio(1, 1)
                        .glideOverride(160, 160)
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.birthdayFinishTv:
                // The dismiss listener then reads the wheels and saves the birthday.
                mBirthdayPopupWindow.dismiss();
                break;
            case R.id.logoutTv:
                logout();
                break;
            default:
                break;
        }
    }

    private void logout() {
        // execute runs the logout GET and parses the reply into an ExeResult; doResult then gets
        // that result and shows the server's message.
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {

            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.LOGOUT_URL;
                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(str, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    // On "200" it clears the login data, blanks the stored "pwd" value, calls the
                    // application's exit, and opens LoginActivity.
                    if ("200".equals(bean.getCode())) {
                        LoginBean.logOut();
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("pwd", "");
                        MyShared.getInstance(getContext()).putValues(map);
                        Intent intent = new Intent(getContext(), LoginActivity.class);
                        MyApplication.getApplication().exit();
                        SettingActivity.this.startActivity(intent);
                    }
                }
            }
        };
        pg.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        DialogUtils.showLog("SettingActivity", "setting requestCode:" + requestCode + ",resultCode:" + resultCode);
        // Every branch, including the call to super, runs only when the result is RESULT_OK.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    if (data != null) {
                        List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                        if (selectList != null && selectList.size() > 0) {
                            LocalMedia media = selectList.get(0);
                            String path = media.getPath();
                            // Cropping is on for both pickers, so the cropped file is used when
                            // the picker reports one.
                            if (media.isCut()) {
                                path = media.getCutPath();
                            }
                            try {
                                // save only starts the background upload, so the head row shows
                                // the new path at once, before the server replies.
                                save(path);
                                ToDo bean = vFirstMenu.get(0);
                                bean.setHead(path);
                                vFirstMenu.set(0, bean);
                                mFirstAdapter.notifyDataSetChanged();
                            } catch (Exception e) {
                                DialogUtils.showLog("SettingActivity", "crop error" + e.toString());
                                DialogUtils.showShortToast(this, R.string.save_img_failed);
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                case 2000:
                    if (data != null) {
                        // The "nickname" extra updates both the name row's tip and the cached
                        // login data.
                        String name = data.getStringExtra("nickname");
                        DialogUtils.showLog("SettingActivity", "change name:" + name);
                        ToDo bean = vFirstMenu.get(1);
                        bean.setTip(name);
                        vFirstMenu.set(1, bean);
                        mFirstAdapter.notifyDataSetChanged();
                        LoginBean.getAllData().setNickname(name);
                    }
                    break;
                default:
                    break;
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void saveBirthday() {
        // Posts the child's hid and the birthday already stored in LoginBean. On "200" the
        // birthday row's tip is refreshed from LoginBean; any other code leaves the row unchanged
        // and shows nothing.
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {

            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.MINE_UPDATE_DAY_URL;
                Map<String, String> params = new HashMap<>();
                params.put("hid", LoginBean.getChildHid());
                params.put("birthday", LoginBean.getChildBirthday());
                DialogUtils.showLog(TAG, "change birthday url:" + url + ",params:" + params.toString());
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "change birthday str:" + str);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(str, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult exeResult) {
                if (exeResult != null) {
                    if ("200".equals(exeResult.getCode())) {
                        DialogUtils.showShortToast(getContext(), exeResult.getMessage());
                        ToDo bean = vFirstMenu.get(3);
                        bean.setTip(LoginBean.getChildBirthday());
                        vFirstMenu.set(3, bean);
                        mFirstAdapter.notifyDataSetChanged();
                    }
                }
            }
        };
        pg.start();
    }

    /**
     * Hold the birthday parts. onChanged and the dismiss listener set them, and initData sets them
     * from the stored birthday.
     */
    private String year;
    private String month;
    private String day;

    /**
     * Reads the whole image file, Base64-encodes it with DEFAULT flags (which put in line breaks),
     * and posts it with type "png".
     */
    private void save(final String path) {
        ProgressExecutor<ExeResult> pg = new ProgressExecutor<ExeResult>(this) {
            @Override
            public ExeResult execute() throws Exception {
                String url = HttpConstants.MINE_UPDATE_TX_URL;
                Map<String, String> params = new HashMap<>();
                params.put("head", Base64.encodeToString(FileIOUtils.readFile2BytesByStream(path), Base64.DEFAULT));
                params.put("type", "png");
                DialogUtils.showLog(TAG, "change photo url:" + url);
                String str = HttpFactory.getHttp(getContext()).postUrlContext(url, params);
                DialogUtils.showLog(TAG, "change photo str:" + str);
                Gson gson = new Gson();
                ExeResult bean = gson.fromJson(str, ExeResult.class);
                return bean;
            }

            @Override
            public void doResult(ExeResult bean) {
                if (bean != null) {
                    DialogUtils.showShortToast(getContext(), bean.getMessage());
                    // On success it fetches the child info again and only then records the path as
                    // the user's head; it sets the activity result to OK right away, without
                    // waiting for that fetch.
                    if ("200".equals(bean.getCode())) {
                        ProgressExecutor.getChildInfo(SettingActivity.this, new LoginCallBackListener() {
                            @Override
                            public void onSuccess(boolean result) {
                                LoginBean.getAllData().setUserTrueHead(path);
                            }

                            @Override
                            public void onFail(String msg) {
                            }
                        });
                        SettingActivity.this.setResult(RESULT_OK, getIntent());
                    }
                }
            }
        };
        pg.start();
    }

    /**
     * Called for the year and month wheels only. It rebuilds the day wheel for the new month
     * length and clamps the selected day so it stays in range.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // Resets the day to 1 so that changing the year or month can't roll C into the next month.
        C.set(Calendar.DAY_OF_MONTH, 1);
        if (wheel == yearWheel) {
            year = vYearData.get(newValue).getId();
            C.set(Calendar.YEAR, Integer.valueOf(year));
        }
        if (wheel == monthWheel) {
            month = vMonthData.get(newValue).getId();
            C.set(Calendar.MONTH, Integer.valueOf(month) - 1);
        }
        initDay();
        dayWheel.getViewAdapter().getItemsCount();
        // The new size and the old position are read before the adapter is replaced.
        int newSize = vDayData.size();
        int current = dayWheel.getCurrentItem();
        dayWheel.setViewAdapter(new ArrayWheelAdapter<>(this, vDayData));
        dayWheel.setVisibleItems(6);
        // For example, with day index 30 (the 31st) and a switch to April, newSize is 30, so the
        // selection moves to index 29, the 30th.
        if (current > newSize - 1) {
            dayWheel.setCurrentItem(newSize - 1);
        }
        setTextViewSize(dayWheel);
    }

    @Override
    public void onScrollingStarted(WheelView wheel) {

    }

    @Override
    public void onScrollingFinished(WheelView wheel) {
        // Re-applies bold to the item the wheel stopped on.
        setTextViewSize(wheel);
    }

    /**
     * 设置选中文字加粗
     */
    private void setTextViewSize(WheelView wheel) {
        // Items are matched by their text, so every view from getTextViews whose text equals the
        // selected item's text is set bold, and all other views are cleared.
        ArrayWheelAdapter adapter = (ArrayWheelAdapter) wheel.getViewAdapter();
        adapter.setCurrentItem(wheel.getCurrentItem());
        String text = (String) adapter.getItemText(wheel.getCurrentItem());
        ArrayList<View> arrayList = adapter.getTextViews();
        int size = arrayList.size();
        String currentText;
        for (int i = 0; i < size; i++) {
            TextView textView = (TextView) arrayList.get(i);
            currentText = textView.getText().toString();
            TextPaint tp = textView.getPaint();
            if (text.equals(currentText)) {
                tp.setFakeBoldText(true);
            } else {
                tp.setFakeBoldText(false);
            }

        }

    }
}

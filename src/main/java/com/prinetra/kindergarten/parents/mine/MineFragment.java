/*
 * Builds the account's "mine" tab. It shows a header with the nickname and the child's name,
 * class, age and photo, plus two menus of shortcut entries whose counts come from one server
 * request. resumeData is the refresh path used by lazyLoad, onResume and each RefreshEvent, and it
 * rebuilds both menu lists from scratch through initData. A menu tap opens the entry's activity,
 * or switches the host MainActivity's tab when the entry has no class. The video icon decodes
 * stored login data and signs in to the video SDK on a worker thread, and the login result comes
 * back through handler into getAction.
 */
package com.prinetra.kindergarten.parents.mine;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.baselibrary.utils.SPUtils;
import com.prinetra.baselibrary.utils.TimeUtils;
import com.prinetra.baselibrary.widget.imageloader.ImageLoaderUtil;
import com.prinetra.kindergarten.parents.MainActivity;
import com.prinetra.kindergarten.parents.MySimpleFragment;
import com.prinetra.kindergarten.parents.R;
import com.prinetra.kindergarten.parents.album.AlbumMsgActivity;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.bean.ToDo;
import com.prinetra.kindergarten.parents.bean.eventbus.RefreshEvent;
import com.prinetra.kindergarten.parents.changebaby.ui.ChangeBabyActivity;
import com.prinetra.kindergarten.parents.childHomework.HwkActivity;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.hp.NoticeActivity;
import com.prinetra.kindergarten.parents.hp.cookbook.ui.CookbookNewActivity;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity;
import com.prinetra.kindergarten.parents.http.HttpConstants;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.listener.LoginCallBackListener;
import com.prinetra.kindergarten.parents.mine.adapter.MenuListAdapter;
import com.prinetra.kindergarten.parents.morningcheck.ui.MorningCheckListActivity;
import com.prinetra.kindergarten.parents.seegle.CM_MainActivity;
import com.prinetra.kindergarten.parents.seegle.videomgr.CM_SDKDevCenter;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.ProgressExecutor;
import com.prinetra.kindergarten.parents.utils.Utils;
import com.prinetra.kindergarten.parents.view.MyListView;
import com.seegle.monitor.center.outlet.CM_DVS_Center_Error;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class MineFragment extends MySimpleFragment {
    private static final String TAG = "MineFragment";
    @Bind(R.id.settingIv)
    ImageView settingIv;
    @Bind(R.id.settingNewIv)
    ImageView settingNewIv;
    @Bind(R.id.childIv)
    ImageView childIv;
    @Bind(R.id.nameTv)
    TextView nameTv;
    @Bind(R.id.classTv)
    TextView classTv;
    @Bind(R.id.ageTv)
    TextView ageTv;
    @Bind(R.id.videoTv)
    ImageView videoTv;
    @Bind(R.id.cookbookTv)
    ImageView cookbookTv;
    @Bind(R.id.firstMenuList)
    MyListView firstMenuList;
    @Bind(R.id.secondMenuList)
    MyListView secondMenuList;
    private Context mContext;
    private View mFragmentView;
    private CM_SDKDevCenter appCenter = null;
    private Handler handler;
    /**
     * Backing list for firstMenuList. initData replaces it with a new Vector and adapter on each
     * call, so entries from an earlier load never pile up.
     */
    private Vector<ToDo> vFirstMenu;
    private MenuListAdapter mFirstAdapter;
    private Vector<ToDo> vSecondMenu;
    private MenuListAdapter mSecondAdapter;
    private String homework_num = "0";
    /**
     * Per-category counts from the last successful response, kept as strings and compared with "0"
     * to decide whether an entry gets a tip. pingyu_week is used only as the text of the remark
     * tip.
     */
    private String qiandao, xiaoche, chenjian, tongzhi, xiangce, pingyu,pingyu_week;
    /**
     * True while a load is in flight. resumeData sets it and doResult or doException clears it, so
     * lazyLoad, onResume and RefreshEvent cannot start a second load over a running one.
     */
    private boolean mIsResumeData = false;

    /**
     * 检查更新
     */
    private void checkUpdate() {
        // Re-read on every resumeData, so a change to Constants.showSettingVersion appears on the
        // next refresh.
        settingNewIv.setVisibility(Constants.showSettingVersion ? View.VISIBLE : View.GONE);
    }

    private void getAction(Message msg) {

        // arg1 carries the SDK result code. For the login message it is mapped to a
        // CM_DVS_Center_Error; for the other listed message codes it goes straight to the error
        // dialog.
        int result = msg.arg1;
        switch (msg.what) {
            // 登录结果
            case CM_SDKDevCenter.MSG_USER_LOGIN:
                CM_DVS_Center_Error login_err = CM_DVS_Center_Error.valueOf(result);
                // Only OPERATE_SUCCESS opens the video screen; any other result shows an error
                // built from the raw code.
                if (login_err == CM_DVS_Center_Error.CM_DCE_OPERATE_SUCCESS) {
                    Intent intent = new Intent(mContext, CM_MainActivity.class);
                    startActivity(intent);
                } else {
                    DialogUtils.showErrorMessage(mContext, result);
                }
                break;
            case 1802:
                DialogUtils.showErrorMessage(mContext, result);
                break;
            case 1803:
                DialogUtils.showErrorMessage(mContext, result);
                break;
            case 1804:
                DialogUtils.showErrorMessage(mContext, result);
                break;
            default:
                break;
        }

    }

    /**
     * The new Vectors are set on the lists right away, so both menus show empty while the request
     * runs and a successful load fills each of them once.
     */
    private void initData() {
        vFirstMenu = new Vector<>();
        mFirstAdapter = new MenuListAdapter(getActivity(), vFirstMenu);
        firstMenuList.setAdapter(mFirstAdapter);
        vSecondMenu = new Vector<>();
        mSecondAdapter = new MenuListAdapter(getActivity(), vSecondMenu);
        secondMenuList.setAdapter(mSecondAdapter);
        ProgressExecutor<Boolean> pg = new ProgressExecutor<Boolean>(getActivity()) {

            @Override
            public Boolean execute() throws Exception {
                boolean b;
                // The request is keyed by the current child's hid, so a refresh after switching
                // child returns that child's counts.
                String url = HttpConstants.MINE_URL + "?hid=" + LoginBean.getChildHid();
                DialogUtils.showLog(TAG, "mine url:" + url);

                String str = HttpFactory.getHttp(getContext()).getUrlContext(url);
                DialogUtils.showLog(TAG, "mine str:" + str);

                JSONObject jObj = new JSONObject(str);
                // The code is read as text, so a numeric code such as 200 still matches "200".
                String code = jObj.getString("code");
                // A key missing from extraData makes getString throw JSONException, so execute
                // exits with an exception instead of returning. Fields already assigned earlier in
                // this block keep their new values.
                if ("200".equals(code)) {
                    jObj = jObj.getJSONObject("extraData");
                    qiandao = jObj.getString("qiandao");
                    xiaoche = jObj.getString("xiaoche");
                    chenjian = jObj.getString("chenjian");
                    tongzhi = jObj.getString("tongzhi");
                    xiangce = jObj.getString("xiangce");
                    pingyu = jObj.getString("pingyu");
                    pingyu_week=jObj.getString("pingyu_week");
                    homework_num = jObj.getString("homework");
                    b = true;
                } else if ("9001".equals(code) || "2301".equals(code) ) {
                    sendProcessMessage("9001",null);
                    b = false;
                } else {
                    String msg = jObj.getString("message");
                    DialogUtils.showLog(TAG, msg);
                    b = false;
                }
                return b;
            }

            @Override
            public void doResult(Boolean result) {
                // Cleared before any early return, so a failed or detached load never blocks the
                // next resumeData.
                mIsResumeData = false;
                if (result) {
                    // getString needs the fragment attached to an activity. Returning here leaves
                    // both new lists empty.
                    if (!isAdded()) return;
                    ToDo bean = new ToDo();
                    bean.setTitle(getString(R.string.mine_notice));
                    bean.setCls(NoticeActivity.class);
                    // Any count other than "0" adds a tip and the new-item mark. For example,
                    // tongzhi "3" gives the notice_num text filled with 3, while "0" leaves the
                    // entry plain.
                    if (!"0".equals(tongzhi)) {
                        bean.setTip(getString(R.string.notice_num, tongzhi));
                        bean.setHas_new(true);
                    }
                    // Order matters because the first-menu listener reads positions. Entry 1
                    // (check) and entry 2 (bus check) both open ShuttleSchoolbusCheckActivity, but
                    // on different tabs.
                    vFirstMenu.add(bean);
                    bean = new ToDo();
                    bean.setTitle(getString(R.string.mine_check));
                    bean.setCls(ShuttleSchoolbusCheckActivity.class);
                    if (!"0".equals(qiandao)) {
                        bean.setTip(getString(R.string.msg_num, qiandao));
                        bean.setHas_new(true);
                    }
                    vFirstMenu.add(bean);
                    bean = new ToDo();
                    bean.setTitle(getString(R.string.mine_bus_check));
                    if (!"0".equals(xiaoche)) {
                        bean.setTip(getString(R.string.msg_num, xiaoche));
                        bean.setHas_new(true);
                    }
                    bean.setCls(ShuttleSchoolbusCheckActivity.class);
                    vFirstMenu.add(bean);
                    bean = new ToDo();
                    bean.setTitle(getString(R.string.mine_morning_check));
                    bean.setCls(MorningCheckListActivity.class);
                    if (!"0".equals(chenjian)) {
                        bean.setTip(getString(R.string.msg_num, chenjian));
                        bean.setHas_new(true);
                    }
                    vFirstMenu.add(bean);
                    bean = new ToDo();
                    bean.setTitle(getString(R.string.mine_album_msg));
                    // With no new album items the entry gets a null class, and the first-menu
                    // listener turns that into a switch to the album tab instead of opening
                    // AlbumMsgActivity.
                    if (!"0".equals(xiangce)) {
                        bean.setCls(AlbumMsgActivity.class);
                        bean.setTip(getString(R.string.msg_num, xiangce));
                        bean.setHas_new(true);
                    } else
                        bean.setCls(null);
                    vFirstMenu.add(bean);
                    mFirstAdapter.notifyDataSetChanged();

                    bean = new ToDo();
                    bean.setTitle(getString(R.string.mine_child));
                    // The tip depends on the child's service state. Status "1" shows either the
                    // fixed ordered text (when the saved PHONE_TYPE and the school type are both
                    // "1") or the service end time in green. Any other status shows the fixed
                    // not-opened text in red, and no child bean leaves the tip empty.
                    LoginBean.InfoBean infoBean = LoginBean.getChildBean();
                    if (infoBean != null) {
                        if (TextUtils.equals(infoBean.getKtStatus(), "1")){
                            if(SPUtils.getInstance().getString("PHONE_TYPE").equals("1")&&infoBean.getSchoolType().equals("1")){
                                bean.setTip("已订购业务");
                            }else {
                                String expertime=infoBean.getKtEndTime();
                                if (EmptyUtils.isNotEmpty(expertime)) {
                                    // KtEndTime holds seconds and is multiplied by 1000 for
                                    // millis2String, so "1000" becomes 1000000 ms. A non-numeric
                                    // value makes Long.valueOf throw NumberFormatException, and an
                                    // empty value reaches service_time unchanged.
                                    expertime = TimeUtils.millis2String(Long.valueOf(expertime) *1000, new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()));
                                }
                                bean.setTip(mContext.getString(R.string.service_time,expertime));
                                bean.setTip_color(ContextCompat.getColor(getContext(), R.color.tc_3cb264));
                            }
                        }else {
                            bean.setTip("未开通");
                            bean.setTip_color(ContextCompat.getColor(getContext(), R.color.bg_ff4e4e));
                        }
                    }else
                        bean.setTip("");
                    bean.setCls(ChangeBabyActivity.class);
                    vSecondMenu.add(bean);
                    bean = new ToDo();
                    bean.setTitle(getString(R.string.homework_mine));
                    bean.setCls(HwkActivity.class);
                    if (!"0".equals(homework_num)) {
                        bean.setHas_new(true);
                        bean.setTip(getString(R.string.msg_num, homework_num));
                    }
                    bean = new ToDo();
                    bean.setTitle(getString(R.string.homework_mine));
                    bean.setCls(HwkActivity.class);
                    if (!"0".equals(homework_num)) {
                        bean.setHas_new(true);
                        bean.setTip(getString(R.string.msg_num, homework_num));
                    }
                    vSecondMenu.add(bean);
                    bean = new ToDo();
                    // setCls is never called on this entry. Its tip shows pingyu_week in orange
                    // when pingyu is not "0".
                    bean.setTitle(getString(R.string.hp_remark));
                    if (!"0".equals(pingyu)) {
                        bean.setHas_new(true);
                        bean.setTip(getString(R.string.remarked,pingyu_week));
                        bean.setTip_color(ContextCompat.getColor(getActivity(), R.color.orange));
                    }
                    // The second menu ends with three entries, child at 0, homework at 1 and
                    // remark at 2, and the second-menu listener relies on these positions.
                    vSecondMenu.add(bean);
                    mSecondAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void doException(Exception ex) {
                mIsResumeData = false;
                super.doException(ex);
            }
        };
        pg.start();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // updateView uses getContext, not mContext, so it can run before mContext is assigned
        // below.
        updateView();
        mContext = getActivity();
        // This no-argument Handler binds to the looper of the thread running initViews. It is
        // passed to CM_SDKDevCenter in onClick, and each message it receives is routed to
        // getAction.
        handler = new Handler() {
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                getAction(msg);
            }
        };
    }

    @Override
    protected void lazyLoad() {
        // On the first visible load, resumeData starts the menu request and initUserData requests
        // user info. initUserData's callbacks are empty, so its outcome changes nothing on this
        // screen.
        resumeData();
        initUserData();
    }

    private void initUserData() {
        ProgressExecutor.getUserInfo(mActivity,new LoginCallBackListener() {
            @Override
            public void onSuccess(boolean result) {

            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    @Override
    public void initListener() {
        firstMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Items come from vFirstMenu in the order doResult added them.
                ToDo bean = (ToDo) parent.getItemAtPosition(position);
                if (bean.getCls() != null) {
                    Intent intent = new Intent(getActivity(), bean.getCls());
                    // Both check entries open the same activity. Position 1 passes tab 0, and any
                    // other position (in practice 2) passes tab 1.
                    if (bean.getCls().equals(ShuttleSchoolbusCheckActivity.class)) {
                        //第2项打开第一页，校车考勤打开第二页
                        if (position == 1)
                            intent.putExtra("tab", 0);
                        else
                            intent.putExtra("tab", 1);
                    }
                    // Request code 2010 is not checked later; onActivityResult refreshes the
                    // header for any returning screen.
                    startActivityForResult(intent, 2010);
                } else {
                    ((MainActivity) getActivity()).setCurrentTab(MainActivity.TAB_ALBUM, false);
                }
            }
        });
        secondMenuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ToDo bean = (ToDo) parent.getItemAtPosition(position);
                if (bean.getCls() != null) {
                    Intent intent = new Intent(getActivity(), bean.getCls());
                    startActivityForResult(intent, 2010);
                } else {
                    //第三项，作为评语的默认。
                    ((MainActivity) getActivity()).setCurrentTab(MainActivity.TAB_GROWTH, position == 2);
                }
            }
        });
    }

    @OnClick({R.id.settingIv, R.id.videoTv, R.id.cookbookTv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settingIv:
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                intent.putExtra("updated", Constants.hasNewVersion);
                // Request code 4000 brings control back through onActivityResult, which redraws
                // the header once settings close.
                startActivityForResult(intent, 4000);
                break;
            case R.id.videoTv:
                // A saved video_open of "0" blocks the video feature. A missing value reads as ""
                // and goes on to the login.
                if (MyShared.getInstance(mContext).getString("video_open", "").equals("0")) {
                    DialogUtils.showShortToast(mContext, getString(R.string.baby_online_not_open));
                } else {
                    // Each tap makes a new CM_SDKDevCenter bound to handler, so the login result
                    // arrives in getAction. The listener added next is removed in onPause, and
                    // only a later tap adds it back.
                    appCenter = new CM_SDKDevCenter(mContext, handler);

                    CM_SDKDevCenter.addUserListener();
                    if (!TextUtils.isEmpty(LoginBean.getChildEstr())) {

                        // The stored value is Base64 text made of '#'-separated key:value parts.
                        // For example, decoded text ip:h#user:u#password:p yields ip h, user u and
                        // password p.
                        final String decodeStr = new String(Base64.decode(LoginBean.getChildEstr(), Base64.DEFAULT));
                        // userLogin runs on a new thread instead of the thread handling the click.
                        Thread t = new Thread(new Runnable() {

                            @Override
                            public void run() {
                                String[] decodeStrArray = decodeStr.split("#");
                                String ip = "";
                                String user = "";
                                String password = "";
                                // A part is matched with contains, not as a prefix, and replace
                                // removes every occurrence of the key. A later matching part
                                // overwrites an earlier one, and a key that never appears leaves
                                // its variable empty.
                                for (String s : decodeStrArray) {
                                    if (s.contains("ip:"))
                                        ip = s.replace("ip:", "");
                                    if (s.contains("user:"))
                                        user = s.replace("user:", "");
                                    if (s.contains("password:"))
                                        password = s.replace("password:", "");
                                    if (s.contains("dev:"))
                                        s.replace("dev:", "");
                                }

                                CM_SDKDevCenter.userLogin(user, password, ip, Short.parseShort("6666"));

                            }
                        });
                        t.start();
                    }
                }
                break;
            case R.id.cookbookTv:
                Intent intent1 = new Intent(getActivity(), CookbookNewActivity.class);
                startActivity(intent1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every returning screen redraws the header from LoginBean, whatever its request or result
        // code. The menu lists are not reloaded here.
        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment skips the refresh, and mIsResumeData also stops it while a load is
        // already running.
        if (!isHidden())
            resumeData();
    }

    @Override
    protected boolean haveBus() {
        return true;
    }

    @Subscriber
    public void onEvent(RefreshEvent event) {
        // The event reloads counts and header unless a load is running. In that case the event is
        // dropped, not queued.
        resumeData();
    }

    private void resumeData() {
        if (!mIsResumeData) {
            mIsResumeData = true;
            // The settings marker and the header update at once, while the menus are refilled only
            // when the request finishes.
            checkUpdate();
            initData();
            updateView();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the user listener that a video tap added, so it does not stay registered while
        // the fragment is paused.
        CM_SDKDevCenter.removeUserListener();
    }

    private void updateView() {
        // The nickname is set only when full login data exists; otherwise the previous text stays.
        if (LoginBean.getAllData() != null)
            nameTv.setText(LoginBean.getAllData().getNickname());
        nameTv.getPaint().setFakeBoldText(true);
        classTv.setText(LoginBean.getChildName() + " - " + LoginBean.getChildClassName() + " -");
        if (LoginBean.getChildBirthday() != null)
            ageTv.setText(Utils.getAgeShow(getContext(), Utils.StrToDate(LoginBean.getChildBirthday())));
        // The photo falls back in order: the child bean's head, then the head URL saved in
        // MyShared, then the bundled default drawable. The default drawable also serves as the
        // placeholder for both image loads.
        if (LoginBean.getChildBean() != null)
            ImageLoaderUtil.getInstance().loadCornerImg(LoginBean.getChildBean().getTrueHead(), childIv, R.drawable.hp_default_photo, 2);
        else if (!MyShared.getInstance(getContext()).getString("head", "").equals(""))
            ImageLoaderUtil.getInstance().loadCornerImg(MyShared.getInstance(getContext()).getString("head", ""), childIv, R.drawable.hp_default_photo, 2);
        else
            childIv.setImageResource(R.drawable.hp_default_photo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // appCenter is set only after a video tap while video is open, so a fragment that never
        // started the SDK skips the release.
        if (appCenter != null) {
            appCenter.releaseSDKDevRes();
        }
    }

    @Override
    public int getCreateViewLayoutId() {
        return R.layout.tab_mine;
    }

}

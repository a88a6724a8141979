/*
 * Shows a splash screen that, one second after initViews, tries to log in with the phone number
 * and password saved in MyShared. On success it opens the screen chosen by the launching intent's
 * "type" extra; with no saved credentials, or when login fails, it opens the login screen. The
 * intent extras are read inside the delayed runnable and kept in fields that the login callback
 * then reads. onDestroy cancels the runnable if it has not run yet.
 */
package com.prinetra.kindergarten.parents;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prinetra.baselibrary.utils.EmptyUtils;
import com.prinetra.kindergarten.parents.bean.LoginBean;
import com.prinetra.kindergarten.parents.childHomework.HwkActivity;
import com.prinetra.kindergarten.parents.hp.NoticeDetailActivity;
import com.prinetra.kindergarten.parents.hp.shuttlecheck.ui.ShuttleSchoolbusCheckActivity;
import com.prinetra.kindergarten.parents.http.HttpFactory;
import com.prinetra.kindergarten.parents.http.httpModel.HttpSet;
import com.prinetra.kindergarten.parents.http.httpOkGo.HttpModelCallback;
import com.prinetra.kindergarten.parents.morningcheck.ui.MorningCheckListActivity;
import com.prinetra.kindergarten.parents.user.LoginActivity;
import com.prinetra.kindergarten.parents.utils.BadgeUtil;
import com.prinetra.kindergarten.parents.utils.DialogUtils;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * 第一次进入界面，判断是否登录了
 */

public class SplashActivity extends MySimpleActivity {
    private static final String TAG = "SplashActivity";
    private String mHid;
    /**
     * Passed on to MainActivity only when type is -1.
     */
    private boolean isMsg;
    @Bind(R.id.ll_parent)
    LinearLayout mLlParent;
    /**
     * Int value of the "type" extra, or -1 when absent; selects the screen opened after login.
     */
    private int type;
    /**
     * The same "type" key read as a String; only forwarded to the homework screen as
     * HOMEWORK_TIPE.
     */
    private String st;
    private boolean mChildDataSuccess;
    private boolean mCommentDataSuccess;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mLlParent is bound and used only on this branch, so below API 19 the root layout hides
        // the navigation bar; on 19 and above this class binds no views.
        if (Build.VERSION.SDK_INT < 19) {
            ButterKnife.bind(this);
            mLlParent.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.main_splash;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mHandler = new Handler();
        // The one-second delay is what keeps the splash visible; the login check and navigation
        // all run inside SplashRunnable.
        mHandler.postDelayed(new SplashRunnable(), 1000);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // A null token removes every pending callback, so a splash destroyed within the first
            // second never runs SplashRunnable and never starts another screen.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initListener() {
    }

    /**
     * Clears the badge, stores count 1, reads the launch extras and either auto-logs in or goes to
     * LoginActivity; every path starts one activity and finishes the splash.
     */
    class SplashRunnable implements Runnable {
        @Override
        public void run() {
            BadgeUtil.resetBadgeCount(SplashActivity.this);
            Map<String, Object> map = new HashMap<>();
            map.put("count", 1);
            MyShared.getInstance(SplashActivity.this).putValues(map);
            type = getIntent().getIntExtra("type", -1);
            st = getIntent().getStringExtra("type");
            String id = getIntent().getStringExtra("id");
            DialogUtils.showLog(TAG, "splash type:" + type);
            String first = "first";
            // The "first" key defaults to true, so the shortcut is created whenever the key has
            // never been stored.
            boolean isFirst = MyShared.getInstance(SplashActivity.this).getBoolean(first, true);
            if (isFirst) {
                Utils.createShortCut(SplashActivity.this, R.mipmap.logo, R.string.app_name);
            }
            mHid = getIntent().getStringExtra("hid");
            isMsg = getIntent().getBooleanExtra("is_msg", false);
            String tel = MyShared.getInstance(SplashActivity.this).getString("tel", "");//获取电话号码
            String pwd = MyShared.getInstance(SplashActivity.this).getString("pwd", "");//获取密码
            DialogUtils.showLog(TAG, "splash tel:" + tel);
            // Both values must be non-empty to attempt login; if either is empty the else branch
            // goes straight to the login screen.
            if (!TextUtils.isEmpty(tel) && !TextUtils.isEmpty(pwd)) {
                HttpSet.login(SplashActivity.this, tel, pwd, new HttpModelCallback.HttpModelGsonCallback<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Intent intent = new Intent();
                        // For example, type 7 opens the shuttle check with tab 0 and type 5 opens
                        // it with tab 1. An absent extra (-1) opens MainActivity with is_msg,
                        // while any other unlisted value opens MainActivity without it.
                        switch (type) {
                            case -1:
                                intent.setClass(SplashActivity.this, MainActivity.class);
                                intent.putExtra("is_msg", isMsg);
                                break;
                            case 6:
                                intent.setClass(SplashActivity.this, MorningCheckListActivity.class);
                                break;
                            case 7:
                                intent.setClass(SplashActivity.this, ShuttleSchoolbusCheckActivity.class);
                                intent.putExtra("tab", 0);
                                break;
                            case 5:
                                intent.setClass(SplashActivity.this, ShuttleSchoolbusCheckActivity.class);
                                intent.putExtra("tab", 1);
                                break;
                            case 8:
                                intent.setClass(SplashActivity.this, NoticeDetailActivity.class);
                                break;
                            case 9:
                                intent.setClass(SplashActivity.this, HwkActivity.class);
                                intent.putExtra("HOMEWORK_ID", id);
                                intent.putExtra("HOMEWORK_TIPE", st);
                                break;
                            default:
                                intent.setClass(SplashActivity.this, MainActivity.class);
                                break;
                        }

                        // Only runs when a child list exists and an hid was passed; every index is
                        // checked, so if several children share the hid the last match is the one
                        // stored.
                        if (LoginBean.getChildBeanList() != null) {
                            if (EmptyUtils.isNotEmpty(mHid)) {
                                for (int i = 0; i < LoginBean.getChildBeanList().size(); i++) {
                                    if (LoginBean.getChildBeanList().get(i).getHid().equals(mHid)) {
                                        LoginBean.putChildPosition(i);
                                    }
                                }
                            }
                        }
                        // Finishing right after starting removes the splash from the back stack.
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onFail(Throwable exception) {
                        DialogUtils.showShortToast(SplashActivity.this, exception.getMessage());
                        // With a network connection, stored credentials are cleared, so the next
                        // launch goes to the login screen instead of retrying.
                        if (HttpFactory.isOpenNetwork(SplashActivity.this)) {
                            Map<String, Object> map = new HashMap<>();
                            map.put("tel", "");
                            map.put("pwd", "");
                            MyShared.getInstance(SplashActivity.this).putValues(map);
                        }
                        // Without a network connection, credentials are kept and the login screen
                        // is still started.
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                });
            } else {
                startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                finish();
            }
        }
    }

    private void getCommentDataInfo(Intent intent) {
    }

}

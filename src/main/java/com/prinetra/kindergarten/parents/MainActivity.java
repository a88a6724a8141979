package com.prinetra.kindergarten.parents;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.alibaba.mobileim.conversation.IYWConversationListener;
import com.alibaba.mobileim.conversation.YWConversation;
import com.prinetra.kindergarten.parents.album.AlbumFragment;
import com.prinetra.kindergarten.parents.constants.Constants;
import com.prinetra.kindergarten.parents.growth.RemarkFragment;
import com.prinetra.kindergarten.parents.growth.ui.GrowthFileFragment;
import com.prinetra.kindergarten.parents.hp.HpFragment;
import com.prinetra.kindergarten.parents.mine.MineFragment;
import com.prinetra.kindergarten.parents.msg.MsgFragment;
import com.prinetra.kindergarten.parents.study.StudyFragment;
import com.prinetra.kindergarten.parents.utils.MyShared;
import com.prinetra.kindergarten.parents.utils.UpdateManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面：各个标签页的宿主，切换时显示一个 fragment、隐藏其他的
 */
public class MainActivity extends MySimpleActivity {
    public static final int TAB_HP = 0;
    public static final int TAB_STUDY = 1;
    public static final int TAB_ALBUM = 2;
    public static final int TAB_GROWTH = 3;
    public static final int TAB_MINE = 4;
    public static final int TAB_MSG = 6;

    /**
     * 相册页显示班级相册(true)还是我的相册(false)，由 setCurrentTab(2, flag) 设置
     */
    public boolean currentAlbumFirst = true;
    private RadioGroup mTabs;
    private boolean mChecking;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        mTabs = (RadioGroup) findViewById(R.id.main_tabs);
    }

    @Override
    public void initData() {
        setCurrentTab(getIntent().getBooleanExtra("is_msg", false) ? TAB_MSG : TAB_HP, true);
        new UpdateManager(this).checkUpdate();
        if (Constants.imCore != null) {
            Constants.imCore.getConversationService().addConversationListener(new IYWConversationListener() {
                @Override
                public void onItemUpdated() {
                    showUnreadCount();
                }
            });
            showUnreadCount();
        }
    }

    /**
     * 聊天的未读总数：存为 read_count，并显示在首页的消息角标上
     */
    private void showUnreadCount() {
        int count = 0;
        for (YWConversation conversation : Constants.imCore.getConversationService().getConversationList()) {
            count += conversation.getUnreadCount();
        }
        Constants.totalUnreadCount = count;
        Map<String, Object> map = new HashMap<>();
        map.put("read_count", count);
        MyShared.getInstance(this).putValues(map);
        HpFragment hp = (HpFragment) getSupportFragmentManager().findFragmentByTag("tab" + TAB_HP);
        if (hp != null) {
            hp.showMsgCount(count);
        }
    }

    @Override
    protected void initListener() {
        mTabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (!mChecking) {
                    setCurrentTab(indexOf(checkedId), true);
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("is_msg", false)) {
            setCurrentTab(TAB_MSG, true);
        }
    }

    /**
     * 切换标签页
     *
     * @param index 标签页
     * @param flag  相册：班级相册(true)或我的相册(false)；成长：评语(true)或成长档案(false)
     */
    public void setCurrentTab(int index, boolean flag) {
        if (index == TAB_ALBUM) {
            currentAlbumFirst = flag;
        }
        String tag = index == TAB_GROWTH ? "tab" + index + flag : "tab" + index;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment target = fm.findFragmentByTag(tag);
        boolean existed = target != null;
        for (Fragment f : fm.getFragments()) {
            if (f != target && f.getTag() != null && f.getTag().startsWith("tab")) {
                ft.hide(f);
            }
        }
        if (target == null) {
            target = newTab(index, flag);
            ft.add(R.id.main_container, target, tag);
        } else {
            ft.show(target);
        }
        ft.commitNowAllowingStateLoss();
        if (index == TAB_ALBUM && existed) {
            // 已创建的相册页：按 currentAlbumFirst 从第一页重新加载
            ((AlbumFragment) target).setPage(1);
            ((AlbumFragment) target).initData();
        }
        mChecking = true;
        mTabs.check(tabId(index));
        mChecking = false;
    }

    private Fragment newTab(int index, boolean flag) {
        switch (index) {
            case TAB_HP:
                return new HpFragment();
            case TAB_ALBUM:
                return new AlbumFragment();
            case TAB_GROWTH:
                return flag ? new RemarkFragment() : new GrowthFileFragment();
            case TAB_MSG:
                return new MsgFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                return new StudyFragment();
        }
    }

    private int tabId(int index) {
        switch (index) {
            case TAB_ALBUM:
                return R.id.tab_album;
            case TAB_GROWTH:
                return R.id.tab_growth;
            case TAB_MINE:
                return R.id.tab_mine;
            case TAB_MSG:
                return R.id.tab_msg;
            case TAB_STUDY:
                return R.id.tab_study;
            default:
                return R.id.tab_home;
        }
    }

    private int indexOf(int tabId) {
        if (tabId == R.id.tab_album) {
            return TAB_ALBUM;
        } else if (tabId == R.id.tab_growth) {
            return TAB_GROWTH;
        } else if (tabId == R.id.tab_mine) {
            return TAB_MINE;
        } else if (tabId == R.id.tab_msg) {
            return TAB_MSG;
        } else if (tabId == R.id.tab_study) {
            return TAB_STUDY;
        }
        return TAB_HP;
    }

    /**
     * 相册详情(2003)和评语详情(2007)的结果交给对应的标签页
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String tag = requestCode == 2003 ? "tab" + TAB_ALBUM : requestCode == 2007 ? "tab" + TAB_GROWTH + true : null;
        Fragment f = tag == null ? null : getSupportFragmentManager().findFragmentByTag(tag);
        if (f != null) {
            f.onActivityResult(requestCode, resultCode, data);
        }
    }
}

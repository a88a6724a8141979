/*
 * Base screen: onCreate sets the subclass's layout and only then calls myInit, so views exist when
 * myInit looks them up.
 */
package com.prinetra.kindergarten.parents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * 界面基类：设置布局后调用 myInit（子类自己绑定控件）
 */
public abstract class MyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResID());
        myInit();
    }

    public abstract int getLayoutResID();

    public abstract void myInit();

    /**
     * 状态栏高度（像素），取不到时为 0
     */
    public int getStatusBarHeight() {
        int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier yields 0 when the dimension is absent, and 0 is then the returned height.
        return resId > 0 ? getResources().getDimensionPixelSize(resId) : 0;
    }
}

/*
 * Shows a dialog whose only content is a three-bounce SpinKit loading animation tinted with the
 * theme color. onCreate first sets the spinner as the content view, then paints the topmost parent
 * of the spinner light grey. It then sets the window fully opaque, turns off dimming behind the
 * dialog and clears the decor view background.
 */
package com.prinetra.kindergarten.parents.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;

import com.github.ybq.android.spinkit.SpinKitView;
import com.github.ybq.android.spinkit.SpriteFactory;
import com.github.ybq.android.spinkit.Style;
import com.github.ybq.android.spinkit.sprite.Sprite;
import com.prinetra.kindergarten.parents.R;

/**
 * @描述 显示 SpinKit 加载动画的 dialog
 */

public class DefaultProgressDialog extends AlertDialog {
    public DefaultProgressDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SpinKitView bar = new SpinKitView(getContext());
        Sprite drawable = SpriteFactory.create(Style.THREE_BOUNCE);
        bar.setColor(ContextCompat.getColor(getContext(), R.color.theme));
        bar.setIndeterminateDrawable(drawable);
        // setContentView must come before the parent walk, because until the spinner is attached
        // getParent returns null and the loop does nothing.
        setContentView(bar);

        /* set the background of the topmost parent view */
        ViewParent vp = bar.getParent();
        // Climbs parent by parent until getParent returns null; only that root is coloured, and
        // only if it is a View.
        while (null != vp) {
            ViewParent vp0 = vp.getParent();
            if (null != vp0) {
                vp = vp0;
            } else {
                if (vp instanceof View) {
                    ((View) vp).setBackgroundColor(Color.LTGRAY);
                }
                break;
            }
        }
        // The window attributes are edited and then passed back through setAttributes, which is
        // the call that applies the alpha and dim values.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;    //这行就是设置透明度的,1.0f是完全不透明,0.0f是完全透明
        params.dimAmount = 0.0f; //0.0f完全不暗,1.0f全暗
        window.setAttributes(params);
        // Resource id 0 removes the decor view's background drawable.
        window.getDecorView().setBackgroundResource(0);
    }


}

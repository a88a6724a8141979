/*
 * Shows a double-bounce SpinKit loading animation, tinted with the theme color, as the only
 * content of a dialog. The back key can cancel it, but a touch outside cannot. After the content
 * is set, the topmost parent view is painted light grey, dimming behind the dialog is turned off
 * and the decor background is cleared.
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

public class PostImgDialog extends AlertDialog {
    public PostImgDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A touch outside does not cancel the dialog; setCancelable(true) still lets the back key
        // close it.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
        SpinKitView bar = new SpinKitView(getContext());
        Sprite drawable = SpriteFactory.create(Style.DOUBLE_BOUNCE);
        bar.setColor(ContextCompat.getColor(getContext(), R.color.theme));
        bar.setIndeterminateDrawable(drawable);
        // The spinner must be attached here before the parent walk below, because without a parent
        // the loop never runs.
        setContentView(bar);

        /* set the background of the topmost parent view */
        ViewParent vp = bar.getParent();
        // Follows getParent until it returns null, then colours only that root, and only if it is
        // a View.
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
        // The edited attributes take effect only when they are passed back through setAttributes.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.alpha = 1.0f;    //这行就是设置透明度的,1.0f是完全不透明,0.0f是完全透明
        params.dimAmount = 0.0f; //0.0f完全不暗,1.0f全暗
        window.setAttributes(params);
        // Resource id 0 removes the decor view's background drawable, which leaves the grey root
        // visible.
        window.getDecorView().setBackgroundResource(0);
    }
}

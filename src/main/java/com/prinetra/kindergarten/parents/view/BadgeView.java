/*
 * A white 11sp count label pinned to a target view's top right corner. It is created hidden and
 * attached from the constructor, so a target that isn't a RelativeLayout must already sit in its
 * parent.
 */
package com.prinetra.kindergarten.parents.view;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A small count shown on the top right corner of a target view. It starts hidden; show() and
 * hide() toggle it. A RelativeLayout target holds the badge itself; any other target is wrapped
 * in a FrameLayout that takes its place.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, View target) {
        super(context);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        setGravity(Gravity.CENTER);
        // 4dp of side padding, converted to pixels for the current display.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        setPadding(pad, 0, pad, 0);
        setVisibility(View.GONE);
        applyTo(target);
    }

    private void applyTo(View target) {
        if (target instanceof RelativeLayout) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // The badge is aligned to the layout's own top right and added as its last child, so
            // it draws above the rest.
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            ((RelativeLayout) target).addView(this, lp);
            return;
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent == null) {
            // Without a parent there is nothing to wrap into, and the badge stays detached.
            return;
        }
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // The container takes the target's old index and layout params, so the siblings and the
        // parent's layout see no change.
        parent.addView(container, index, lp);
        container.addView(target, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Added after the target so it draws over it.
        container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}

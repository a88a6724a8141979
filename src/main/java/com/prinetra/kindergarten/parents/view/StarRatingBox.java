/*
 * Fills itself with five equal stars from the constructor. A lit star is simply a selected one, so
 * the star drawable decides how lit and unlit stars look.
 */
package com.prinetra.kindergarten.parents.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prinetra.kindergarten.parents.R;

/**
 * A row of five stars; setRating(n) lights the first n.
 */
public class StarRatingBox extends LinearLayout {
    private static final int STAR_COUNT = 5;

    public StarRatingBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int size = getResources().getDimensionPixelSize(R.dimen.growth_star_size);
        for (int i = 0; i < STAR_COUNT; i++) {
            ImageView star = new ImageView(context);
            star.setImageResource(R.drawable.growth_star);
            LayoutParams params = new LayoutParams(size, size);
            // A quarter of the star size separates neighbours.
            params.rightMargin = size / 4;
            addView(star, params);
        }
    }

    public void setRating(int rating) {
        for (int i = 0; i < getChildCount(); i++) {
            // Rating 3 selects children 0 to 2; 0 or less clears all, and 5 or more lights all.
            getChildAt(i).setSelected(i < rating);
        }
    }
}

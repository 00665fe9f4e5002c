/*
 * Stand-in for the hedgehog RatingBar library (com.hedgehog.ratingbar, not served): a row of five stars; touching
 * a star sets the rating to its number and tells the listener.
 */
package com.hedgehog.ratingbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class RatingBar extends LinearLayout {
    private static final int STARS = 5;
    private static final int FILLED = Color.parseColor("#FFC107");
    private static final int EMPTY = Color.parseColor("#BDBDBD");

    private float rating;
    private OnRatingChangeListener listener;

    public RatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Ignores the XML attributes and always makes five 32dp colour squares, where the library
        // draws star images set by attributes such as starCount.
        int size = (int) (32 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < STARS; i++) {
            ImageView star = new ImageView(context);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 8, 0, size / 8, 0);
            final int count = i + 1;
            star.setOnClickListener(v -> setStar(count));
            addView(star, params);
        }
        showStars();
    }

    public void setStar(float count) {
        rating = Math.max(0, Math.min(STARS, count));
        showStars();
        if (listener != null) listener.onRatingChange(rating);
    }

    public void setOnRatingChangeListener(OnRatingChangeListener listener) {
        this.listener = listener;
    }

    private void showStars() {
        for (int i = 0; i < getChildCount(); i++) {
            ((ImageView) getChildAt(i)).setImageDrawable(new ColorDrawable(i < rating ? FILLED : EMPTY));
        }
    }

    public interface OnRatingChangeListener {
        void onRatingChange(float ratingCount);
    }
}

/*
 * Creates its four dot views once in the constructor and never adds or removes them. updateDot
 * restyles all four each time, giving each a new oval drawable that is either filled or hollow.
 * setIndicatorType reapplies the current count, so a change of type shows at once.
 */
package com.xxx.leopardvideo.widget.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The four dots above the PIN keypad. Type 0 (fixed) always shows four outlined dots and fills the
 * first {@code filledCount}; any other type shows only the filled dots.
 */
public class IndicatorDots extends LinearLayout {

    private static final int PIN_LENGTH = 4;
    private static final int TYPE_FIXED = 0;
    private static final int DOT_COLOR = 0xFF333333;

    private int indicatorType = TYPE_FIXED;
    /**
     * updateDot keeps this between 0 and 4.
     */
    private int filledCount;

    public IndicatorDots(Context context) {
        this(context, null);
    }

    public IndicatorDots(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndicatorDots(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp. At density 2.0, each dot is 28 px wide with 16 px of margin on each
        // side.
        int size = Math.round(14 * density);
        int margin = Math.round(8 * density);
        for (int i = 0; i < PIN_LENGTH; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(margin, 0, margin, 0);
            addView(new View(context), lp);
        }
        updateDot(0);
    }

    public void setIndicatorType(int type) {
        indicatorType = type;
        updateDot(filledCount);
    }

    public void updateDot(int filledCount) {
        // Out-of-range counts are clamped: -1 gives 0 and 6 gives 4.
        this.filledCount = Math.max(0, Math.min(filledCount, PIN_LENGTH));
        // An outline of about 1 dp, never thinner than 1 px. Density 0.75 rounds to 1 px; density
        // 3 gives 3 px.
        int stroke = Math.max(1, Math.round(getResources().getDisplayMetrics().density));
        for (int i = 0; i < PIN_LENGTH; i++) {
            View dot = getChildAt(i);
            boolean filled = i < this.filledCount;
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setColor(filled ? DOT_COLOR : Color.TRANSPARENT);
            shape.setStroke(stroke, DOT_COLOR);
            dot.setBackground(shape);
            // With a type other than fixed, hollow dots are GONE, so the filled dots that remain
            // re-centre in the row.
            dot.setVisibility(filled || indicatorType == TYPE_FIXED ? VISIBLE : GONE);
        }
    }
}

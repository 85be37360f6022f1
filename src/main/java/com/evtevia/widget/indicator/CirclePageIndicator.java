/*
 * Draws one dot per page of a bound ViewPager and fills the dot of the selected page. setViewPager
 * moves the page and adapter listeners to the new pager and binds its adapter; the adapter's
 * DataSetObserver and the pager's adapter-change listener both end in refresh, which rereads the
 * current item and remeasures, while a page selection only redraws. The page count read from the
 * adapter drives both the measured size and the dot positions.
 */
package com.evtevia.widget.indicator;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of circles, one per page of a {@link ViewPager}; the circle of the current page is filled.
 * Circles are {@code 3 * radius} apart centre to centre.
 */
public class CirclePageIndicator extends View {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Dot radius in pixels; 3dp by default, changed through setRadius.
     */
    private float radius;
    /**
     * Selected page as last read from the pager; onDraw clamps it into 0..count-1 before use.
     */
    private int currentPage;
    private ViewPager viewPager;
    private PagerAdapter adapter;

    private final DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            refresh();
        }

        @Override
        public void onInvalidated() {
            refresh();
        }
    };

    /**
     * Selection changes neither the page count nor the size, so a redraw is enough here.
     */
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPage = position;
            invalidate();
        }
    };

    /**
     * Keeps the indicator bound to whatever adapter the pager receives later through setAdapter.
     */
    private final ViewPager.OnAdapterChangeListener adapterChangeListener = new ViewPager.OnAdapterChangeListener() {
        @Override
        public void onAdapterChanged(ViewPager pager, PagerAdapter oldAdapter,
                                     PagerAdapter newAdapter) {
            bindAdapter(newAdapter);
        }
    };

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        radius = 3 * getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        // The fill colour's white at alpha 0x66 (102 of 255), so unselected dots show dimmed.
        pagePaint.setColor(0x66FFFFFF);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
    }

    public void setViewPager(ViewPager pager) {
        // Re-setting the same pager returns early, so listeners are never added twice.
        if (viewPager == pager) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
            viewPager.removeOnAdapterChangeListener(adapterChangeListener);
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageChangeListener);
            pager.addOnAdapterChangeListener(adapterChangeListener);
        }
        // Runs even for a null pager, which unbinds the old adapter and measures the view for zero
        // dots.
        bindAdapter(pager == null ? null : pager.getAdapter());
    }

    public void setRadius(float px) {
        radius = px;
        // The measured size depends on the radius, so layout is requested as well as a redraw.
        requestLayout();
        invalidate();
    }

    private void bindAdapter(PagerAdapter newAdapter) {
        // The observer moves only on a real adapter change; refresh still runs every time.
        if (adapter != newAdapter) {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(dataSetObserver);
            }
            adapter = newAdapter;
            if (newAdapter != null) {
                newAdapter.registerDataSetObserver(dataSetObserver);
            }
        }
        refresh();
    }

    private void refresh() {
        currentPage = viewPager == null ? 0 : viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    private int getPageCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getPageCount();
        // Width is count dots of 2r plus count-1 gaps of r, plus 1px: with r = 6px and 4 pages
        // that is 48 + 18 + 1 = 67px before padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + count * 2 * radius + Math.max(0, count - 1) * radius + 1);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getPageCount();
        // No pages or a non-positive radius leaves the view empty.
        if (count == 0 || radius <= 0) {
            return;
        }
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float total = count * 2 * radius + (count - 1) * radius;
        // Centres the dot row in the padded area; the first centre sits one radius in from the
        // row's left edge and each following centre 3r further.
        float cx = getPaddingLeft() + (contentWidth - total) / 2f + radius;
        float cy = getPaddingTop() + contentHeight / 2f;
        int current = Math.max(0, Math.min(currentPage, count - 1));
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(cx + i * 3 * radius, cy, radius, i == current ? fillPaint : pagePaint);
        }
    }
}

/*
 * Holds one activity's swipe-back flag, with setters that return the page for chaining.
 */
package com.evtevia.widget.swipebackhelper;

/** Per-activity swipe-back settings, obtained from {@link SwipeBackHelper#getCurrentPage}. */
public class SwipeBackPage {

    private boolean disallowInterceptTouchEvent;

    /**
     * Package-private, so pages are created only through SwipeBackHelper.
     */
    SwipeBackPage() {
    }

    public SwipeBackPage setDisallowInterceptTouchEvent(boolean disallow) {
        disallowInterceptTouchEvent = disallow;
        return this;
    }

    public boolean isDisallowInterceptTouchEvent() {
        return disallowInterceptTouchEvent;
    }
}

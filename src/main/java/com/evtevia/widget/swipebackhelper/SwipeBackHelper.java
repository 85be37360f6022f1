package com.evtevia.widget.swipebackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one {@link SwipeBackPage} per activity. Activities are held weakly, so a page never keeps
 * a finished activity alive. Meant to be used from the main thread.
 */
public final class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> PAGES = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static void onCreate(Activity activity) {
        // The page is created up front, so later lookups for this activity find it.
        getCurrentPage(activity);
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        // A page is created on first lookup for an activity not seen before.
        SwipeBackPage page = PAGES.get(activity);
        if (page == null) {
            page = new SwipeBackPage();
            PAGES.put(activity, page);
        }
        return page;
    }

    public static void onDestroy(Activity activity) {
        // Removing on destroy drops the page at once rather than waiting for the key to be
        // collected.
        PAGES.remove(activity);
    }
}

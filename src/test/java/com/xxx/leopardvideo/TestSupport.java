package com.xxx.leopardvideo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.xxx.leopardvideo.backend.Backend;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Runs the backend stand-in and waits for the app's answers on the main looper. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * The backend stand-in, with its seed data fresh. It also empties FileProvider's static cache
     * of shared folders, which would keep an earlier test's folders.
     */
    public static Backend backend() {
        // Restores in reverse order of holding. If one path was held twice, the later Held's real
        // route is the earlier Held, so the first Held's real route ends up in place.
        for (int i = HELD.size() - 1; i >= 0; i--) {
            HELD.remove(i).restore();
        }
        ((java.util.Map<?, ?>) org.robolectric.util.ReflectionHelpers.getStaticField(
                android.support.v4.content.FileProvider.class, "sCache")).clear();
        Backend backend = Backend.start();
        // Reseeds the data, so no test sees another's writes.
        backend.reset();
        return backend;
    }

    private static final java.util.List<Held> HELD = new java.util.ArrayList<Held>();

    /**
     * A backend route that a test holds (its answer waits for release()) or fails (a server
     * error, which the app's callbacks take as onError). The next backend() puts the real one back.
     */
    public static final class Held implements Backend.Route {
        private final Backend backend;
        private final String path;
        private final Backend.Route real;
        private final boolean fails;
        /**
         * asked opens on the first request. release gates every request, and once open it stays
         * open, so all later requests pass straight through.
         */
        private final CountDownLatch asked = new CountDownLatch(1), release = new CountDownLatch(1);

        Held(Backend backend, String path, boolean fails) {
            this.backend = backend;
            this.path = path;
            this.fails = fails;
            // route() hands back the route this one replaces. handle() forwards to it and
            // restore() puts it back.
            this.real = backend.route(path, this);
            HELD.add(this);
            // A failing route never waits: its gate is open from the start.
            if (fails) release.countDown();
        }

        @Override
        public Object handle(Backend.Req req) throws Backend.Refusal {
            asked.countDown();
            try {
                // Blocks the request until release() or restore(), so the app sees no answer
                // meanwhile.
                release.await();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            if (fails) throw new IllegalStateException("a server error for the test");
            return real.handle(req);
        }

        /** Waits (running the main looper) until the app has asked for this path. */
        public void waitAsked() {
            waitFor(() -> asked.getCount() == 0);
        }

        /** Lets the held answers (this one and later ones) go. */
        public void release() {
            release.countDown();
        }

        public void restore() {
            // Opens the gate too, so requests still blocked on a hold finish through the real
            // route instead of hanging.
            release.countDown();
            backend.route(path, real);
        }
    }

    /** Holds the backend's answers on the path until release(). */
    public static Held hold(Backend backend, String path) {
        return new Held(backend, path, false);
    }

    /** Answers the path with a server error until restore() or the next backend(). */
    public static Held failing(Backend backend, String path) {
        return new Held(backend, path, true);
    }

    /**
     * Pulls at the end of the list while its next page fails, then pulls again (each pull waits
     * the screen's delay): the list must then hold all.
     */
    public static void loadMoreAfterAFailure(Backend backend, android.support.v7.widget.RecyclerView list,
                                             String path, long delay, int all) {
        Held failed = failing(backend, path);
        // Scrolls far past the end to trigger the load-more. later() then lets the screen's delay
        // pass on the looper clock.
        list.scrollBy(0, 100000);
        later(delay);
        failed.waitAsked();
        // A supplier that is always null just runs the main looper for a full second, so the
        // failure's callback lands before the route comes back.
        idleFor(() -> null, 1000);
        failed.restore();
        // Scrolling up a little and then to the end again makes a fresh pull, so the list asks for
        // the page again.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        later(delay);
        waitFor(() -> ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == all);
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // idleFor stops on any non-null value, so false has to become null rather than
        // Boolean.FALSE.
        if (idleFor(() -> condition.getAsBoolean() ? Boolean.TRUE : null, 10000) == null) {
            fail("condition not met in time");
        }
    }

    /** Runs the main looper until the supplier gives something, or null when the time is up. */
    public static <T> T idleFor(java.util.function.Supplier<T> what, long millis) {
        // Wall-clock time, not looper time, because the backend's answers arrive in real time.
        // Each round sleeps 20 ms so they can come in.
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            T value = what.get();
            // Checked after each idle, so a value found in the round that passes the deadline
            // still counts. After the deadline the result may be null.
            if (value != null || System.currentTimeMillis() > end) {
                return value;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Like waitFor, but runs the main looper's tasks one at a time and checks the condition after
     * each, so the condition also sees the states that pass on the way (progress, for one).
     */
    public static void stepFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        // A condition already true returns at once, without running any task.
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Sleeps only when the looper is empty, waiting for work posted from other threads.
            if (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            } else {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    throw new RuntimeException(e);
                }
            }
        }
    }

    /** Waits for the activity to start another screen, checks which one, and returns its intent. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        // An array, because the lambda cannot assign a local. getNextStartedActivity takes the
        // intent off the queue, so each start is seen once and successive calls see successive
        // starts.
        final Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertNotNull(next[0].getComponent());
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    /** Taps the entry with this label on the main screen's mine tab. */
    public static void tapMineEntry(com.xxx.leopardvideo.ui.home.activity.MainActivity main, String label) {
        main.showCurrentScreen(3);
        android.widget.ListView mine = main.findViewById(R.id.mine_list);
        for (int i = 0; i < mine.getCount(); i++) {
            if (label.equals(mine.getItemAtPosition(i))) {
                // No child view is passed; position and id are both the row index.
                mine.performItemClick(null, i, i);
                return;
            }
        }
        fail("no entry " + label);
    }

    /** Opens the screen that the activity started, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from, expected);
        // Built with the captured intent, so its extras reach the new screen.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** Lets the given time pass on the main looper, running what falls due. */
    public static void later(long millis) {
        // Advances the looper clock, so delayed tasks run without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** A finger moving within the group (a tap when from and to are equal), given in its coordinates. */
    public static void touch(ViewGroup group, float x, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
        // A drag sends four evenly spaced moves, e.g. 0 to 400 gives 100, 200, 300, 400. A tap
        // sends none. All events share the time t.
        for (int i = 1; i <= 4 && fromY != toY; i++) {
            group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 4, 0));
        }
        group.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, toY, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on the middle of the view, delivered through the group that holds it. */
    public static void tap(ViewGroup group, View view) {
        Rect r = new Rect();
        view.getDrawingRect(r);
        // The drawing rect is in the view's own coordinates. This maps it into the group's
        // coordinates, which touch() expects.
        group.offsetDescendantRectToMyCoords(view, r);
        touch(group, r.exactCenterX(), r.exactCenterY(), r.exactCenterY());
    }
}

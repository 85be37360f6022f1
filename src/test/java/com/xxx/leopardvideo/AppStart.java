/*
 * Runs the app's launch flow as a JUnit test, which main can also start from the command line and
 * which exits with 0 on success and 1 on failure. Starting from the package's launch intent, it
 * builds each started activity with Robolectric and prints its visible texts. On the guide screen
 * it jumps to the last page and clicks that page's item. The loop follows each next started
 * activity until none arrives within five seconds, and the final screen is then idled, printed and
 * drawn into a PNG.
 */
package com.xxx.leopardvideo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xxx.leopardvideo.activity.GuideActivity;
import com.xxx.leopardvideo.backend.Backend;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (not a test): starts the backend stand-in, launches the app from the
 * manifest's launcher activity under Robolectric and follows the start flow, tapping through the
 * guide as a user would. It prints each screen with its visible texts and saves the last one as
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    public static void main(String[] args) {
        // JUnitCore honours the RunWith annotation, so the Robolectric environment is set up even
        // when the class is launched through main; each failure's stack trace is printed before
        // exiting.
        Result result = JUnitCore.runClasses(AppStart.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Backend.start();
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = null;
        // Each pass opens the activity that the previous one started; a null from idleFor ends the
        // loop, leaving screen as the last activity reached.
        while (intent != null) {
            screen = open(intent);
            describe(screen);
            if (screen instanceof GuideActivity) {
                ViewPager pager = screen.findViewById(R.id.guide_vg);
                // The adapter may be set after setup returns, so wait up to 5000 ms for it;
                // getCount() - 1 is the last page, e.g. three pages select item 2.
                TestSupport.idleFor(pager::getAdapter, 5000);
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                screen.findViewById(R.id.guide_item_tv).performClick();
            }
            // Copies screen into an effectively final local so the lambda below can capture it.
            Activity from = screen;
            intent = TestSupport.idleFor(() -> shadowOf(from).getNextStartedActivity(), 5000);
        }
        // The supplier always yields null, so this call only lets pending work on the last screen
        // run for up to 3000 ms before it is printed and drawn.
        TestSupport.idleFor(() -> null, 3000);
        System.out.println("showing now:");
        describe(screen);
        View root = screen.getWindow().getDecorView();
        // Sized from the laid-out decor view; under the w360dp-h640dp-xhdpi qualifier (2x density)
        // a full-screen window is 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved target/start.png");
    }

    @SuppressWarnings("unchecked")
    private static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name an explicit component, since its class is loaded by name; the cast
        // is unchecked.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup() drives create, start, resume and making the activity visible, so its views are
        // laid out when it is returned.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void describe(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
        System.out.println("screen: " + screen.getClass().getSimpleName() + " " + texts);
    }

    private static void collect(View view, List<String> texts) {
        // A hidden or gone view ends the walk for its whole subtree, so texts inside it are never
        // reported, whatever their own visibility.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Pre-order, depth-first, so texts come out in layout order; empty TextViews are skipped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}

/*
 * Checks under Robolectric that ImageLoadUtil fills an ImageView from an image served by the local
 * Backend. It also checks that, when a load fails, the three-argument call puts its placeholder
 * resource into the view.
 */
package com.xxx.leopardvideo;

import android.widget.ImageView;

import com.evtevia.utils.ImageLoadUtil;
import com.xxx.leopardvideo.backend.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.app.Activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Images from the backend stand-in, and the placeholder when a load fails. */
@RunWith(RobolectricTestRunner.class)
public class ImageLoadUtilTest {

    /**
     * Sets up a full Activity and makes the view its content, so the view has a context and sits
     * in a window while a load runs.
     */
    private static ImageView imageView() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        ImageView view = new ImageView(controller.get());
        controller.get().setContentView(view);
        return view;
    }

    @Test
    public void loadsFromBackendAndFallsBackToPlaceholder() {
        // Both URLs point at localhost on Backend.PORT, so the backend is obtained before any load
        // starts.
        TestSupport.backend();
        ImageView loaded = imageView();
        ImageLoadUtil.loadImageView("http://localhost:" + Backend.PORT + "/img/cover.png", loaded);
        TestSupport.waitFor(() -> loaded.getDrawable() != null);

        ImageView failed = imageView();
        ImageLoadUtil.loadImageView("http://localhost:" + Backend.PORT + "/files/missing.png", failed, R.mipmap.ic_launcher);
        // A non-null drawable alone would also pass for an image that loaded, so the drawable's
        // source resource id is compared with the placeholder.
        TestSupport.waitFor(() -> failed.getDrawable() != null
                && shadowOf(failed.getDrawable()).getCreatedFromResId() == R.mipmap.ic_launcher);
        assertNotNull(failed.getDrawable());
    }
}

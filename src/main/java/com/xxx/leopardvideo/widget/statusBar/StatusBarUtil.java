package com.xxx.leopardvideo.widget.statusBar;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.WindowManager;

public final class StatusBarUtil {

    private StatusBarUtil() {
    }

    /** Makes the activity's window full screen, which hides the status bar. */
    public static void hideStatusBar(Activity activity) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** Colours the status bar; alpha (0-255) darkens the colour by a black overlay, 0 for none. */
    public static void setColor(Activity activity, int color, int alpha) {
        // setStatusBarColor exists from API 21 on; on earlier versions the call does nothing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // Example: alpha 102 gives a factor of 0.6, so red 200 becomes (int) (120 + 0.5) = 120;
        // the 0.5 rounds to the nearest value. The colour's own alpha is dropped by Color.rgb.
        float factor = 1 - alpha / 255f;
        // A translucent status bar would override the colour, so that flag is cleared first.
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        activity.getWindow().setStatusBarColor(Color.rgb((int) (Color.red(color) * factor + 0.5),
                (int) (Color.green(color) * factor + 0.5), (int) (Color.blue(color) * factor + 0.5)));
    }
}

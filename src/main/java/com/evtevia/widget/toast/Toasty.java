/*
 * Builds toasts with Toast.makeText and restyles the returned view with a rounded background in
 * one of four colours, white text and an optional white-tinted icon. warning, error and success
 * pick a system drawable when withIcon is set, normal passes the caller's drawable untouched, and
 * all four go through custom.
 */
package com.evtevia.widget.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Toasts with a coloured, rounded background and white text, optionally with an icon before the
 * text. They are ordinary {@link Toast#makeText} toasts, so the caller still has to call show().
 */
public final class Toasty {

    /**
     * ARGB colours with full alpha.
     */
    private static final int WARNING_COLOR = 0xFFFFA900;
    private static final int ERROR_COLOR = 0xFFD50000;
    private static final int SUCCESS_COLOR = 0xFF388E3C;
    private static final int NORMAL_COLOR = 0xFF353A3E;

    private Toasty() {
    }

    public static Toast warning(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? icon(context, android.R.drawable.ic_dialog_alert) : null,
                WARNING_COLOR, duration);
    }

    public static Toast error(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? icon(context, android.R.drawable.stat_notify_error) : null,
                ERROR_COLOR, duration);
    }

    public static Toast success(Context context, CharSequence message, int duration, boolean withIcon) {
        return custom(context, message, withIcon ? icon(context, android.R.drawable.checkbox_on_background) : null,
                SUCCESS_COLOR, duration);
    }

    public static Toast normal(Context context, CharSequence message, int duration, Drawable icon) {
        return custom(context, message, icon, NORMAL_COLOR, duration);
    }

    private static Drawable icon(Context context, int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable != null) {
            // mutate() gives this drawable its own state, so the white filter does not tint other
            // uses of the same system drawable.
            drawable = drawable.mutate();
            drawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);
        }
        return drawable;
    }

    private static Toast custom(Context context, CharSequence message, Drawable icon, int color, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        View view = toast.getView();
        // When getView() returns null the toast is returned unstyled, as plain makeText output.
        if (view != null) {
            float density = context.getResources().getDisplayMetrics().density;
            GradientDrawable background = new GradientDrawable();
            background.setColor(color);
            // 24dp corners, which at density 3 is 72px.
            background.setCornerRadius(24 * density);
            view.setBackground(background);
            // Without the message view only text colour and icon are skipped; the background is
            // already set.
            TextView text = view.findViewById(android.R.id.message);
            if (text != null) {
                text.setTextColor(Color.WHITE);
                if (icon != null) {
                    int size = Math.round(24 * density);
                    // setCompoundDrawables draws with the drawable's own bounds, so they are set
                    // first to 24dp square, 48x48 at density 2.
                    icon.setBounds(0, 0, size, size);
                    text.setCompoundDrawables(icon, null, null, null);
                    text.setCompoundDrawablePadding(Math.round(8 * density));
                }
            }
        }
        return toast;
    }
}

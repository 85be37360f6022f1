package com.evtevia.utils;

import android.content.Intent;

/**
 * Intents for sharing through other apps.
 */
public class ShareUtils {

    /** A chooser of the apps that take the text (ACTION_SEND, text/plain). */
    public static Intent getShareTextIntent(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // A null title leaves the chooser with the system's default heading.
        return Intent.createChooser(intent, null);
    }
}

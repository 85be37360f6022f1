/*
 * Reads an asset into memory in 4096-byte chunks, then decodes the bytes as UTF-8 in one step.
 * This keeps multi-byte characters that are split across chunks intact.
 */
package com.xxx.leopardvideo.widget.phoneareacode;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Utils {
    /** The whole text of an asset (UTF-8); "" when it cannot be read. */
    public static String readAssetsTxt(Context context, String fileName) {
        // try-with-resources closes the stream on failure as well; a missing asset lands in the
        // catch.
        try (InputStream in = context.getAssets().open(fileName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // read returns -1 at end of stream, and the > 0 test also stops on a zero-byte read.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }
}

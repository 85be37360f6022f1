/*
 * Reads one entry of the app's own installed package file as text. The package path comes from the
 * Context, the entry is found by a decoded prefix plus the given name, and its bytes are decoded
 * with a named charset. Any exception yields an empty string.
 */
package com.xxx.leopardvideo.ui.home.activity.MainActivlty.util;

import android.arch.lifecycle.B.a.NPStringFogPlus;
import android.content.Context;

import java.io.InputStream;
import java.util.zip.ZipFile;

public class ApkReader {

    public static String getApkPath(Context context){
        return context.getPackageResourcePath();
    }

    public static String readApkEntry(Context context, String entry) {
        String text;
        ZipFile zf = null;

        try {
            String packagePath = getApkPath(context);
            zf = new ZipFile(packagePath);
            // If no entry has that name, getEntry returns null and getInputStream throws, so
            // control goes to the catch block and the result is "".
            InputStream in = zf.getInputStream(zf.getEntry(NPStringFogPlus.decode(new byte[]{}) + entry));
            // The buffer size comes from available(), and a single read() call fills it.
            byte[] bytes = new byte[in.available()];
            in.read(bytes);
            in.close();
            zf.close();
            text = new String(bytes,NPStringFogPlus.decode(new byte[]{}));

        } catch (Exception e) {
            e.printStackTrace();
            text = "";
        } finally {
            // Closing the zip file also closes the stream read from it.
            try {
                if (zf != null) zf.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return text;
    }
}

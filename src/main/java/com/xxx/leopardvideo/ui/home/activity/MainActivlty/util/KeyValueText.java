/*
 * Holds text as a list of lines and looks values up by key. The constructor splits on "\n" and
 * turns a decoded token inside each line back into a real newline. getValue returns the trimmed
 * rest of the first line that contains the key plus a decoded separator.
 */
package com.xxx.leopardvideo.ui.home.activity.MainActivlty.util;

import android.arch.lifecycle.B.a.NPStringFogPlus;

import java.util.ArrayList;

public class KeyValueText {
    /**
     * After the no-argument constructor this list stays empty, so getValue returns "" for any key.
     */
    ArrayList<String> lines = new ArrayList<>();  //文件内容
    String text = "";

    public KeyValueText() {
    }

    public KeyValueText(String text) {
        this.text = text;

        String[] lt = this.text.split("\n");
        for (int i = 0; i < lt.length; i++) {
            lines.add(lt[i].replace(NPStringFogPlus.decode(new byte[]{}), "\n"));
        }
    }

    public String getValue(String key) {
        String value;

        for (int i = 0; i < lines.size(); i++) {
            if (lines.get(i).contains(key + NPStringFogPlus.decode(new byte[]{}))) {

                // The value is cut at the length of key plus separator, counted from the start of
                // the line.
                value = lines.get(i).substring((key + NPStringFogPlus.decode(new byte[]{})).length(), lines.get(i).length()).trim();
                return value;
            }
        }
        // Returns "" when no line contains the key.
        value = "";
        return value;
    }

    @Override
    public String toString() {
        String result = "";
        for (int i = 0; i < lines.size(); i++) {
            // Each line gets a leading "\n", so the result starts with a newline whenever there is
            // at least one line.
            result += "\n" + lines.get(i);
        }
        return result;
    }

}

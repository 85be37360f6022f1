// Stand-in for QuickSideBar's (com.bigkoo:quicksidebar) QuickSideBarTipsView: a bubble showing the
// touched letter beside the bar. Only the members the app calls.
package com.bigkoo.quicksidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class QuickSideBarTipsView extends TextView {
    public QuickSideBarTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the letter, centred on the touch height y. */
    public void setText(String letter, int position, float y) {
        setText(letter);
        setTranslationY(y - getHeight() / 2f);
    }
}

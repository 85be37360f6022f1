/*
 * Drives the area-code picker end to end: the forgot-password screen starts the picker, a touch on
 * the letter side bar scrolls the list to the first row under that letter, and a tap on that row
 * finishes the picker with the chosen model. The test keeps the intent the caller started and
 * passes it back through receiveResult together with the picker's result intent. The caller then
 * shows the chosen dialling code.
 */
package com.xxx.leopardvideo;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.xxx.leopardvideo.ui.home.activity.ForgetPswActivity;
import com.xxx.leopardvideo.widget.phoneareacode.AreaCodeModel;
import com.xxx.leopardvideo.widget.phoneareacode.PhoneAreaCodeActivity;
import com.xxx.leopardvideo.widget.phoneareacode.PhoneAreaCodeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The area-code picker: the letter bar and the pick going back to the caller. */
@RunWith(RobolectricTestRunner.class)
public class PhoneAreaCodeActivityTest {

    @Test
    public void sideBarJumpsAndTapReturnsCode() {
        // setup() takes the activity through create, start and resume, so its views exist and
        // respond to the tap.
        ForgetPswActivity forget = Robolectric.buildActivity(ForgetPswActivity.class).setup().get();
        Ui.tap(forget, R.id.area_code_tv);
        Intent pickerIntent = TestSupport.nextStarted(forget, PhoneAreaCodeActivity.class);
        PhoneAreaCodeActivity picker = Robolectric.buildActivity(PhoneAreaCodeActivity.class, pickerIntent).setup().get();
        RecyclerView list = picker.findViewById(R.id.recyclerView);
        QuickSideBarView bar = picker.findViewById(R.id.quickSideBarView);
        assertEquals(1, list.getItemDecorationCount()); // one sticky header decoration: headers drawn once

        // Row 29 is not laid out before the touch, so finding it later shows that the bar scrolled
        // the list.
        assertNull(list.getLayoutManager().findViewByPosition(29));
        // The bar holds the asset's 23 initials A, B, C, D, E, F, G, H, I, J, ...: touch the tenth, J.
        float y = bar.getHeight() * 9.5f / 23;
        long now = SystemClock.uptimeMillis();
        // DOWN and UP use the same coordinates, so the letter stays the same over the whole
        // gesture and the tip view shows it meanwhile.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
        assertEquals(View.VISIBLE, picker.findViewById(R.id.quickSideBarTipsView).getVisibility());
        assertEquals("J", Ui.text(picker, R.id.quickSideBarTipsView));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, y, 0));
        // Idling the main looper runs the posted scroll and layout, so row 29 exists when it is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();
        // Japan, the first J, is row 29: now scrolled into view.
        View row = list.getLayoutManager().findViewByPosition(29);
        assertEquals("日本", ((TextView) row.findViewById(R.id.area_name_tv)).getText().toString());

        // Tapping the row both finishes the picker and sets its result, as the next three
        // assertions check.
        Ui.tap(row);
        assertTrue(picker.isFinishing());
        assertEquals(PhoneAreaCodeAdapter.RESULT_AREA_CODE, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("81", ((AreaCodeModel) result.getSerializableExtra("AreaCodeModel")).getTel());
        // The result goes back with the original picker intent, so the caller's result handling
        // matches its own request.
        shadowOf(forget).receiveResult(pickerIntent, PhoneAreaCodeAdapter.RESULT_AREA_CODE, result);
        // The caller shows the model's tel value with a plus sign: "81" becomes "+81".
        assertEquals("+81", Ui.text(forget, R.id.area_code_tv));
    }
}

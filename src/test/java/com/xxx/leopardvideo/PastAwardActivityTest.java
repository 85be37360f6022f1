/*
 * Checks PastAwardActivity's paged list against the backend's past_awards data. The tests cover
 * the page title, the first row's four fields and a second page fetched by scrolling to the end.
 * They also check the empty view when there is no data at all.
 */
package com.xxx.leopardvideo;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.PastAwardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The past awards, a paged list of past winners. */
@RunWith(RobolectricTestRunner.class)
public class PastAwardActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    @Test
    public void pagesOfPastWinnersLoadMoreAtTheEnd() {
        JsonArray awards = backend.store().list("past_awards");
        // 22 awards are added; the first load stops at a page of 20 and the next reaches 25, so 3
        // awards were in the store before.
        for (int i = 0; i < 22; i++) {
            JsonObject award = new JsonObject();
            award.addProperty("mu_id", "7");
            award.addProperty("mu_bonus", "200元");
            award.addProperty("time", "2024-03-01 00:00:00");
            awards.add(award);
        }
        PastAwardActivity past = Robolectric.buildActivity(PastAwardActivity.class).setup().get();
        assertEquals("往期记录", Ui.text(past, R.id.head_title));
        RecyclerView list = past.findViewById(R.id.recyclerview);
        TestSupport.waitFor(() -> past.pastAwardModels.size() == 20 && list.getChildCount() > 0);
        TextView[] first = {list.getChildAt(0).findViewById(R.id.pastaward_name_tv), list.getChildAt(0).findViewById(R.id.pastaward_phone_tv),
                list.getChildAt(0).findViewById(R.id.pastaward_bonus_tv), list.getChildAt(0).findViewById(R.id.pastaward_time_tv)};
        // The first row is not one of the added awards: its name, bonus and date differ, and the
        // phone appears in the masked form the row shows.
        assertEquals("Frank 138**006 500元 2024-05-01", first[0].getText() + " " + first[1].getText() + " " + first[2].getText() + " " + first[3].getText());

        // Scrolling far past the end reaches the last row, which triggers the next page.
        list.scrollBy(0, 100000);
        TestSupport.later(1000);
        TestSupport.waitFor(() -> past.pastAwardModels.size() == 25);
    }

    @Test
    public void noWinnersYetShowsTheEmptyView() {
        // The key is removed outright rather than emptied, and the empty view must still show.
        backend.store().root().remove("past_awards");
        PastAwardActivity past = Robolectric.buildActivity(PastAwardActivity.class).setup().get();
        TestSupport.waitFor(() -> SquareFragmentTest.shows(past.getWindow().getDecorView(), "还没有中奖人哦~"));
    }
}

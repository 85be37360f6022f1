package com.xxx.leopardvideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;
import com.xxx.leopardvideo.ui.home.activity.UserListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** A user's followers or followed users; a row opens that user's profile. */
@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {
    @Test
    public void followersListOpensAProfile() {
        Backend backend = TestSupport.backend();
        SquareFragmentTest.login(backend, "2");
        // Type "3" asks for followers, which the title confirms.
        UserListActivity list = Robolectric.buildActivity(UserListActivity.class,
                new Intent().putExtra("u_id", "1").putExtra("type", "3")).setup().get();
        assertEquals("ta的粉丝", Ui.text(list, R.id.head_title));
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        // Carol's row is looked up as well, so both expected followers are on screen before Bob's
        // name is tapped.
        FocusFragmentTest.row(rows, "Carol");
        TestSupport.tap(rows, FocusFragmentTest.row(rows, "Bob").findViewById(R.id.focus_name_tv));
        assertEquals("2", TestSupport.nextStarted(list, UserInformationActivity.class).getStringExtra("u_id"));
        assertEquals(2, list.focusList.size());
    }
}

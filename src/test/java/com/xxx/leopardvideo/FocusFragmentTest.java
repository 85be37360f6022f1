/*
 * Tests the focus tab of MainActivity, which is found among the support fragments after switching
 * to tab 1. With user "1" logged in it lists followed users, opens one on tap and unfollows after
 * the dialog is confirmed. Logged out, the list is hidden and the tab leads to login. Other tests
 * cover a response that arrives after the activity is destroyed, and one adapter row rebound to a
 * different user.
 */
package com.xxx.leopardvideo;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.FocusModel;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;
import com.xxx.leopardvideo.ui.home.adapter.FocusAdapter;
import com.xxx.leopardvideo.ui.home.fragment.FocusFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The focus tab: the followed users, unfollowing one, and the way to login when logged out. */
@RunWith(RobolectricTestRunner.class)
public class FocusFragmentTest {
    private Backend backend;
    private MainActivity main;
    /**
     * Kept so that tests can drive the lifecycle (pause, resume, destroy) of the same activity
     * that focusTab built.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /** The row of the list that shows the text, once it does. */
    static View row(RecyclerView list, String text) {
        // A one-element array lets the lambda hand back the match; the loop does not break, so the
        // last matching child wins.
        View[] found = new View[1];
        TestSupport.waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (SquareFragmentTest.shows(list.getChildAt(i), text)) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    private View focusTab() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Index 1 selects the focus tab; the 100 ms idle lets its fragment create its view before
        // the fragment list is searched.
        main.showCurrentScreen(1);
        TestSupport.later(100);
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FocusFragment) return f.getView();
        }
        // No FocusFragment among the attached fragments means the tab never came up.
        throw new AssertionError("no focus tab");
    }

    @Test
    public void listsFollowedUsersAndOpensOne() {
        SquareFragmentTest.login(backend, "1");
        RecyclerView list = focusTab().findViewById(R.id.recyclerview);
        row(list, "Carol");
        View bob = row(list, "Bob");
        assertTrue(SquareFragmentTest.shows(bob, "已关注"));
        TestSupport.tap(list, bob.findViewById(R.id.focus_name_tv));
        // The detail screen is told which user to show through the "u_id" extra, which for Bob is
        // "2".
        assertEquals("2", TestSupport.nextStarted(main, UserInformationActivity.class).getStringExtra("u_id"));
    }

    @Test
    public void unfollowsAfterConfirming() {
        SquareFragmentTest.login(backend, "1");
        View tab = focusTab();
        RecyclerView list = tab.findViewById(R.id.recyclerview);
        TestSupport.tap(list, row(list, "Bob").findViewById(R.id.focus_tv));
        // Unfollowing waits for a confirming dialog; the positive button goes ahead.
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> list.getChildCount() == 1);
        // The follow record for user 2 must be gone from the store, not only from the list.
        assertNull(backend.store().find("follows", "attention_id", "2"));
        TestSupport.tap(list, row(list, "Carol").findViewById(R.id.focus_tv));
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        // Removing the last followed user switches the tab to its empty text.
        TestSupport.waitFor(() -> SquareFragmentTest.shows(tab, "暂无关注用户,快去关注吧~"));
    }

    @Test
    public void loggedOutLeadsToLogin() {
        View tab = focusTab();
        // When logged out, the refreshable list is gone and only the login prompt shows.
        assertEquals(View.GONE, tab.findViewById(R.id.focus_smartRefreshLayout).getVisibility());
        Ui.tap(tab.findViewById(R.id.go_login_tv));
        // Takes the first started login so the next nextStarted call sees the one started from the
        // mine tab.
        TestSupport.nextStarted(main, LoginActivity.class);
        // Logged in through the mine tab instead, the tab loads when it shows again.
        TestSupport.tapMineEntry(main, "登录");
        Intent login = TestSupport.nextStarted(main, LoginActivity.class);
        // Pausing, logging in, delivering RESULT_OK and resuming follows a return from the login
        // screen, so the tab must reload when shown again.
        controller.pause();
        SquareFragmentTest.login(backend, "1");
        shadowOf(main).receiveResult(login, Activity.RESULT_OK, null);
        controller.resume();
        main.showCurrentScreen(1);
        row(tab.findViewById(R.id.recyclerview), "Bob");
    }

    @Test
    public void leavingBeforeTheListArrives() {
        SquareFragmentTest.login(backend, "1");
        TestSupport.Held list = TestSupport.hold(backend, "/api/community/attentionList");
        focusTab();
        // The list request is held until the backend has received it, then released only after
        // destroy, so its response reaches a destroyed activity; the 1000 ms idle lets that
        // callback run and the test passes if nothing throws.
        list.waitAsked();
        controller.pause().stop().destroy();
        list.release();
        TestSupport.idleFor(() -> null, 1000);
    }

    @Test
    public void aRecycledRowShowsTheNextUsersFollowState() {
        // Gson reads the unquoted keys and single quotes leniently; the second user has an empty
        // is_attention.
        List<FocusModel> users = new Gson().fromJson("[{mu_id:'2',is_attention:'1'},{mu_id:'5',is_attention:''}]",
                new TypeToken<List<FocusModel>>() {}.getType());
        FocusAdapter adapter = new FocusAdapter(users);
        // One holder is created and bound twice, so the second bind must overwrite the text set by
        // the first.
        BaseViewHolder row = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("已关注", ((TextView) row.getView(R.id.focus_tv)).getText().toString());
        adapter.bindViewHolder(row, 1);
        assertEquals("+关注", ((TextView) row.getView(R.id.focus_tv)).getText().toString());
    }
}

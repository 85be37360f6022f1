/*
 * Drives LeaderboardActivity the way a user reaches it, through MainActivity's mine entry, against
 * the local Backend, and reads back what the screen shows. Each test first stores systemInfo in
 * Hawk from the backend's root data, then opens the board and polls until the podium and list text
 * match expected strings. The tests then check taps, follows and tab switches. The helpers turn
 * the three podium slots and each laid-out RecyclerView row into plain strings, so a whole board
 * compares in one equals call.
 */
package com.xxx.leopardvideo;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.activity.WebViewActivity;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.ui.home.activity.LeaderboardActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.PastAwardActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The leaderboard, opened from the mine tab: the boards, the prize list and where taps lead. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardActivityTest {
    /**
     * Shared by setUp and by the tests that edit its store or hold its routes.
     */
    private Backend backend;
    /**
     * Set only by open(); every helper below reads it, so open() must run first.
     */
    private LeaderboardActivity board;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // Done in setUp so the value is in Hawk before open() builds any activity.
        Hawk.put("systemInfo", new Gson().fromJson(backend.store().root(), SystemInfoModel.class));
    }

    private void open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reaches the board by tapping the mine entry labelled 排行榜; TestSupport.open then yields
        // the LeaderboardActivity that the tap started.
        TestSupport.tapMineEntry(main, "排行榜");
        board = TestSupport.open(main, LeaderboardActivity.class);
    }

    private String text(int id) {
        return Ui.text(board, id);
    }

    private String podium() {
        // Joins the gold, silver and copper slots as "name praise" pairs separated by ", ", the
        // same form as waitForBoard's first argument, e.g. "Frank 30个赞, Alice 25个赞, Eve 18个赞".
        return text(R.id.leaderboard_gold_name_tv) + " " + text(R.id.leaderboard_gold_praise_tv) + ", "
                + text(R.id.leaderboard_silver_name_tv) + " " + text(R.id.leaderboard_silver_praise_tv) + ", "
                + text(R.id.leaderboard_copper_name_tv) + " " + text(R.id.leaderboard_copper_praise_tv);
    }

    /** The list's rows as shown: "rank name praise". */
    private List<String> rows(int list) {
        // Only rows laid out as children are read, so a list longer than the screen yields just
        // its visible rows.
        RecyclerView rv = board.findViewById(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.ranking_numb_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.focus_name_tv)).getText() + " "
                    + ((TextView) row.findViewById(R.id.works_praise_tv)).getText());
        }
        return rows;
    }

    private void waitForBoard(String podium, String... rows) {
        // Polls until the podium and the main list both match; an empty rows argument expects a
        // list with no laid-out children.
        TestSupport.waitFor(() -> podium().equals(podium) && rows(R.id.leaderboard_rv).equals(Arrays.asList(rows)));
    }

    private View row(int list, int index) {
        // The index counts laid-out children, not adapter positions.
        return ((RecyclerView) board.findViewById(list)).getChildAt(index);
    }

    @Test
    public void totalTabRanksEveryUserAndHidesThePrizes() {
        open();
        // On the default tab, ranks 1 to 3 sit on the podium and the list starts at rank 4.
        waitForBoard("Frank 30个赞, Alice 25个赞, Eve 18个赞", "4 Bob 9个赞", "5 Grace 4个赞");
        Ui.tap(board, R.id.leaderboard_total_bt);
        waitForBoard("Eve 88个赞, Frank 56个赞, Grace 31个赞", "4 Alice 20个赞", "5 Heidi 12个赞", "6 Bob 7个赞", "7 Carol 2个赞", "8 Dave 0个赞");
        // On the total tab the prize panel is GONE.
        assertEquals(View.GONE, board.findViewById(R.id.leaderboard_bottom).getVisibility());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void monthTabShowsItsBoardAndEveryPrizeWinner() {
        open();
        // leaderboard_rv_b is the second list, which shows three entries on the default tab.
        TestSupport.waitFor(() -> rows(R.id.leaderboard_rv_b).equals(Arrays.asList("1 Bob 9个赞", "2 Grace 4个赞", "3 Heidi 0个赞")));
        assertEquals("第一名 500元现金奖励", text(R.id.bonus_one));
        Ui.tap(board, R.id.leaderboard_month_bt);
        waitForBoard("Eve 400个赞, Frank 310个赞, Bob 220个赞", "4 Alice 180个赞", "5 Grace 90个赞", "6 Heidi 70个赞");
        // The prize text changes with the tab, from the default board's amount to the month's.
        assertEquals("第一名 50000元现金奖励", text(R.id.bonus_one));
        // Every winner shows, the month's four too.
        TestSupport.waitFor(() -> rows(R.id.leaderboard_rv_b).equals(Arrays.asList("1 Heidi 70个赞", "2 Alice 180个赞", "3 Grace 90个赞", "4 Bob 220个赞")));
    }

    @Test
    public void tapOnAUserOrThePodiumOpensTheirProfile() {
        open();
        waitForBoard("Frank 30个赞, Alice 25个赞, Eve 18个赞", "4 Bob 9个赞", "5 Grace 4个赞");
        RecyclerView list = board.findViewById(R.id.leaderboard_rv);
        // Index 1 is the rank-5 row, tapped on its name; the profile then opens with that user's
        // u_id, 7.
        TestSupport.tap(list, row(R.id.leaderboard_rv, 1).findViewById(R.id.focus_name_tv));
        assertEquals("7", TestSupport.nextStarted(board, UserInformationActivity.class).getStringExtra("u_id"));
        // The gold avatar opens the rank-1 user, u_id 6.
        Ui.tap(board, R.id.leaderboard_gold_avatar_img);
        assertEquals("6", TestSupport.nextStarted(board, UserInformationActivity.class).getStringExtra("u_id"));
    }

    @Test
    public void followFromTheListAndUnfollowAfterConfirming() {
        // Logged in as user 1. The follow of user 2 is removed so the rank-4 row, which is user 2,
        // starts unfollowed.
        SquareFragmentTest.login(backend, "1");
        JsonArray follows = backend.store().list("follows");
        follows.remove(backend.store().find("follows", "attention_id", "2"));
        open();
        waitForBoard("Frank 30个赞, Alice 25个赞, Eve 18个赞", "4 Bob 9个赞", "5 Grace 4个赞");
        RecyclerView list = board.findViewById(R.id.leaderboard_rv);
        // Row 0 is rank 4; its follow button flips to 已关注 only after the backend replies, hence
        // the wait.
        TestSupport.tap(list, row(R.id.leaderboard_rv, 0).findViewById(R.id.focus_tv));
        TestSupport.waitFor(() -> "已关注".equals(((TextView) row(R.id.leaderboard_rv, 0).findViewById(R.id.focus_tv)).getText().toString()));
        assertEquals("关注成功", Ui.toast());
        JsonObject followed = backend.store().find("follows", "attention_id", "2");
        assertEquals("1", followed.get("mu_id").getAsString());

        // Tapping an already followed row only opens a confirm dialog, and the follow stays until
        // the positive button is pressed.
        TestSupport.tap(list, row(R.id.leaderboard_rv, 0).findViewById(R.id.focus_tv));
        assertTrue(follows.contains(followed));
        Ui.dialogButton(DialogInterface.BUTTON_POSITIVE);
        TestSupport.waitFor(() -> "+关注".equals(((TextView) row(R.id.leaderboard_rv, 0).findViewById(R.id.focus_tv)).getText().toString()));
        assertEquals("取消成功", Ui.toast());
        assertFalse(follows.contains(followed));
    }

    @Test
    public void helpLinkOpensTheRulesPage() {
        open();
        Ui.tap(board, R.id.leaderboard_help_tv);
        Intent rules = TestSupport.nextStarted(board, WebViewActivity.class);
        // The rules URL is the backend store's host followed by a fixed path.
        assertEquals(backend.store().host() + "/pages/share.html/rules/index.html", rules.getStringExtra("url"));
        assertEquals("奖励规则", rules.getStringExtra("title"));
    }

    @Test
    public void pastPeriodsOpensThePastAwards() {
        open();
        Ui.tap(board, R.id.wangqi_list_tv);
        TestSupport.nextStarted(board, PastAwardActivity.class);
    }

    @Test
    public void aTabSwitchEmptiesTheListAndDropsTheEarlierTabsReply() {
        // The total board is held at the backend until the month is chosen.
        TestSupport.Held total = TestSupport.hold(backend, "/api/rank/totalRank");
        open();
        waitForBoard("Frank 30个赞, Alice 25个赞, Eve 18个赞", "4 Bob 9个赞", "5 Grace 4个赞");
        Ui.tap(board, R.id.leaderboard_total_bt);
        // Waits until the app has asked for the total board, so the emptiness below is checked
        // after the switch has begun.
        total.waitAsked();
        // The switch empties the list at once, before any reply.
        assertEquals(0, ((RecyclerView) board.findViewById(R.id.leaderboard_rv)).getChildCount());
        Ui.tap(board, R.id.leaderboard_month_bt);
        // The total reply is let through only after the month tab is chosen, so it arrives late.
        total.release();
        waitForBoard("Eve 400个赞, Frank 310个赞, Bob 220个赞", "4 Alice 180个赞", "5 Grace 90个赞", "6 Heidi 70个赞");
        // Checking again after a second shows that the late total reply did not overwrite the
        // month board.
        TestSupport.later(1000);
        waitForBoard("Eve 400个赞, Frank 310个赞, Bob 220个赞", "4 Alice 180个赞", "5 Grace 90个赞", "6 Heidi 70个赞");
    }

    @Test
    public void aFollowReplyAfterATabSwitchLeavesTheEmptiedListAlone() {
        SquareFragmentTest.login(backend, "1");
        backend.store().list("follows").remove(backend.store().find("follows", "attention_id", "2"));
        open();
        waitForBoard("Frank 30个赞, Alice 25个赞, Eve 18个赞", "4 Bob 9个赞", "5 Grace 4个赞");
        // Both routes are held before the follow tap, so the follow reply can be released after
        // the switch while the total reply is still pending.
        TestSupport.Held follow = TestSupport.hold(backend, "/api/community/attentionUser");
        TestSupport.Held total = TestSupport.hold(backend, "/api/rank/totalRank");
        TestSupport.tap(board.findViewById(R.id.leaderboard_rv), row(R.id.leaderboard_rv, 0).findViewById(R.id.focus_tv));
        follow.waitAsked();
        Ui.tap(board, R.id.leaderboard_total_bt);
        follow.release();
        // The stored follow shows that the follow reply has been sent.
        TestSupport.waitFor(() -> backend.store().find("follows", "attention_id", "2") != null);
        // Gives the app time to handle the follow reply while the list is still empty.
        TestSupport.idleFor(() -> null, 500);
        total.release();
        // The total board must then appear whole, untouched by the earlier follow reply.
        waitForBoard("Eve 88个赞, Frank 56个赞, Grace 31个赞", "4 Alice 20个赞", "5 Heidi 12个赞", "6 Bob 7个赞", "7 Carol 2个赞", "8 Dave 0个赞");
    }
}

/*
 * Tests for the square tab, the grid shown when MainActivity opens. open() builds MainActivity,
 * waits until the grid has laid out more than two children, and takes the SquareFragment from
 * main_container. cell() turns an item index into a grid position by adding one for the header
 * row. The tests cover paging and refresh, the banner, ad and video cells, the header buttons, the
 * error view and leaving early. login, shows and nextView are static so that other test classes
 * can use them.
 */
package com.xxx.leopardvideo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evtevia.okhttputils.OkHttpUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.ui.home.activity.ExChangeActivity;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.RechargeActivity;
import com.xxx.leopardvideo.ui.home.activity.VideoDetailActivity;
import com.xxx.leopardvideo.ui.home.fragment.SquareFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The square tab: the grid, its banner and header buttons, and what a tap on a cell opens. */
@RunWith(RobolectricTestRunner.class)
public class SquareFragmentTest {
    /**
     * Backend, activity, grid and fragment are set per test; every field but backend is filled by
     * open().
     */
    private Backend backend;
    private MainActivity main;
    private RecyclerView grid;
    private SquareFragment square;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /**
     * Logs in without a request by storing, as the Hawk "user", the store's users row whose mu_id
     * equals id.
     */
    static void login(Backend backend, String id) {
        Hawk.put("user", new Gson().fromJson(backend.store().find("users", "mu_id", id), UserModel.class));
    }

    /** Whether a shown TextView under the view reads the text. */
    static boolean shows(View view, String text) {
        if (!view.isShown()) return false;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /**
     * Waits for the next started intent and asserts that it is a VIEW intent, which is how links
     * are opened.
     */
    static Intent nextView(MainActivity main) {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, next[0].getAction());
        return next[0];
    }

    private void open() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // More than two children means the header plus at least two cells, so the first page has
        // been laid out.
        TestSupport.waitFor(() -> (grid = main.findViewById(R.id.recyclerview)) != null && grid.getChildCount() > 2);
        // The cast holds because the square tab is the fragment in main_container when
        // MainActivity opens.
        square = (SquareFragment) main.getSupportFragmentManager().findFragmentById(R.id.main_container);
    }

    /** The cell of the grid's item at that index (the header comes first). */
    private View cell(int index) {
        // Scrolling first makes the grid lay out the holder; without it,
        // findViewHolderForLayoutPosition returns null for rows off screen.
        grid.scrollToPosition(index + 1);
        TestSupport.waitFor(() -> grid.findViewHolderForLayoutPosition(index + 1) != null);
        return grid.findViewHolderForLayoutPosition(index + 1).itemView;
    }

    @Test
    public void gridLoadsMoreEndsWithNoMoreAndRefreshes() {
        open();
        // The first page holds 14 items.
        assertEquals(14, square.videoModelList.size());
        assertTrue(shows(cell(0), "Sunset at the beach"));
        // Scrolling far past the end triggers a load of more items; later(1000) lets the delayed
        // load run.
        grid.scrollBy(0, 100000);
        TestSupport.later(1000);
        // The second page adds 2 items, 14 + 2 = 16.
        TestSupport.waitFor(() -> square.videoModelList.size() == 16);
        // Further scrolls find no more data, and the footer shows the no-more text.
        grid.scrollBy(0, 100000);
        TestSupport.later(1000);
        grid.scrollBy(0, 100000);
        TestSupport.waitFor(() -> shows(grid, "没有更多了"));

        // Renaming the first video in the store shows whether a refresh reads the backend again.
        backend.store().list("videos").get(0).getAsJsonObject().addProperty("mv_title", "Fresh video");
        grid.scrollToPosition(0);
        // Pull-to-refresh starts only with the grid at its top, so the test waits until it cannot
        // scroll up.
        TestSupport.waitFor(() -> !grid.canScrollVertically(-1));
        TestSupport.touch(main.findViewById(R.id.square_smartRefreshLayout), 100, 20, 400);
        // The refreshing text appears while the refresh runs.
        assertTrue(shows(main.getWindow().getDecorView(), "正在刷新..."));
        TestSupport.later(2000);
        // Refresh replaces the list with the first page, so the count returns to 14 and the first
        // cell shows the new title.
        TestSupport.waitFor(() -> square.videoModelList.size() == 14 && shows(cell(0), "Fresh video"));
        assertTrue(!shows(main.getWindow().getDecorView(), "正在刷新..."));
    }

    @Test
    public void anotherTabAndBackKeepsTheGridWithoutRepeats() {
        open();
        grid.scrollBy(0, 100000);
        TestSupport.later(1000);
        TestSupport.waitFor(() -> square.videoModelList.size() == 16);
        // Switching to another tab and back must not load the list again.
        main.findViewById(R.id.tab_web).performClick();
        main.findViewById(R.id.tab_square).performClick();
        TestSupport.later(1000);
        assertTrue(grid.isShown());
        // Still 16 items, and the last keeps the same id, so nothing was appended twice.
        assertEquals(16, square.videoModelList.size());
        assertEquals("14", square.videoModelList.get(15).getMv_id());
    }

    @Test
    public void bannerPagesTitlesAndTap() {
        open();
        TextView title = main.findViewById(R.id.title);
        // The banner row appears only once its data has loaded.
        TestSupport.waitFor(() -> main.findViewById(R.id.banner_rl).isShown());
        assertEquals("Become VIP, watch without limits", title.getText().toString());
        ViewPager pager = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the first banner page opens its link.
        TestSupport.tap(grid, pager.getChildAt(0));
        assertEquals(backend.store().host() + "/pages/banner1.html", nextView(main).getDataString());
        // After 4 seconds the banner has moved itself to page 1, and the title follows the page.
        TestSupport.later(4000);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("Invite friends, earn coins", title.getText().toString());
        // The one tap above raised the stored ads_click count from 0 to 1.
        assertEquals(1, (int) Hawk.get("ads_click", 0));
    }

    @Test
    public void adItemOpensItsLink() {
        open();
        // Item 3 is an ad, flagged "1" in is_cat_ads; tapping it opens a link instead of a video.
        assertEquals("1", square.videoModelList.get(3).getIs_cat_ads());
        TestSupport.tap(grid, cell(3));
        assertEquals(backend.store().host() + "/pages/ad1.html", nextView(main).getDataString());
    }

    @Test
    public void videoOpensDetailWhenLoggedInElseLogin() {
        open();
        // Logged out, a video tap goes to LoginActivity.
        TestSupport.tap(grid, cell(0));
        TestSupport.nextStarted(main, LoginActivity.class);
        login(backend, "1");
        TestSupport.tap(grid, cell(0));
        Intent detail = TestSupport.nextStarted(main, VideoDetailActivity.class);
        // Logged in, the detail screen receives the tapped VideoModel, whose id is "1".
        assertEquals("1", ((VideoModel) detail.getSerializableExtra("VIDEO_MODEL")).getMv_id());
    }

    @Test
    public void rechargeAndExchangeButtons() {
        open();
        grid.scrollToPosition(0);
        TestSupport.waitFor(() -> main.findViewById(R.id.chongzhi) != null && main.findViewById(R.id.chongzhi).isShown());
        // Recharge opens without login; exchange below asks for login first.
        TestSupport.tap(grid, main.findViewById(R.id.chongzhi));
        TestSupport.nextStarted(main, RechargeActivity.class);
        TestSupport.tap(grid, main.findViewById(R.id.duihuan));
        TestSupport.nextStarted(main, LoginActivity.class);
        login(backend, "1");
        TestSupport.tap(grid, main.findViewById(R.id.duihuan));
        TestSupport.nextStarted(main, ExChangeActivity.class);
    }

    @Test
    public void noBackendShowsTheErrorView() {
        // A host that cannot resolve makes the first load fail, so the error view is shown.
        Hawk.put("domain", "nohost.invalid");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor(() -> shows(main.getWindow().getDecorView(), "加载失败，点击重试"));
        // A tap on it retries at Constant's backup host, where the stand-in answers.
        grid = main.findViewById(R.id.recyclerview);
        // The error view, in the row the adapter wraps it in.
        View retry = ((ViewGroup) FocusFragmentTest.row(grid, "加载失败，点击重试")).getChildAt(0);
        TestSupport.tap(grid, retry);
        // The grid fills once the retry succeeds.
        TestSupport.waitFor(() -> grid.getChildCount() > 2);
    }

    @Test
    public void leavingBeforeTheGridAnswersKeepsTheAppRunning() {
        // The grid request is held so that MainActivity can be destroyed while the request is
        // still open.
        TestSupport.Held videos = TestSupport.hold(backend, "/api/videos/listAll");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        videos.waitAsked();
        // The activity is destroyed before the answer is released.
        controller.pause().stop().destroy();
        videos.release();
        okhttp3.Dispatcher calls = OkHttpUtils.getInstance().getOkHttpClient().dispatcher();
        // The test waits until the app's OkHttp client has no running calls, then gives callbacks
        // 100 ms more; it passes if the late answer raises nothing.
        TestSupport.waitFor(() -> calls.runningCallsCount() == 0);
        TestSupport.later(100);
    }
}

/*
 * Drives the app-centre screens against the test backend under Robolectric. Each test starts from
 * MainActivity or from an activity built with a prepared Intent. Tests change the backend store or
 * make an endpoint fail before the screen opens, then assert on the views' text, on toasts, and on
 * the Intents the activities start. open() is the shared entry: it waits until the app grid has
 * more than one item and has laid out more than one child, so later taps and scrolls act on real
 * rows.
 */
package com.xxx.leopardvideo;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.download.DownloadListActivity;
import com.xxx.leopardvideo.ui.home.activity.AppActivity;
import com.xxx.leopardvideo.ui.home.activity.AppDetailsActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.adapter.AppIconAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app center: the hot apps and ads, an app's detail and download, and the download list. */
@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        // The tests reach the backend's store and host through this field.
        backend = TestSupport.backend();
    }

    private AppActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "应用");
        AppActivity center = TestSupport.open(main, AppActivity.class);
        RecyclerView grid = center.findViewById(R.id.app_child_re);
        // Both counts must exceed one: the adapter has data, and the RecyclerView has laid out
        // rows for it.
        TestSupport.waitFor(() -> grid.getAdapter().getItemCount() > 1 && grid.getChildCount() > 1);
        return center;
    }

    /**
     * Collects the download list's adapter items in order, so a test can compare them as a whole
     * list.
     */
    private static Object[] items(DownloadListActivity list) {
        ListView view = list.findViewById(R.id.download_list);
        Object[] items = new Object[view.getAdapter().getCount()];
        for (int i = 0; i < items.length; i++) items[i] = view.getAdapter().getItem(i);
        return items;
    }

    @Test
    public void hotAppsPageFromTheBackendUnderTheImageAds() {
        JsonArray apps = backend.store().list("apps");
        // Adds 19 copies of the third app with ids 4 to 22, for 22 apps in all. The first page
        // holds 20 of them, and one more page loads the last 2.
        for (int i = 4; i <= 22; i++) {
            JsonObject app = apps.get(2).getAsJsonObject().deepCopy();
            app.addProperty("ma_id", String.valueOf(i));
            app.addProperty("ma_title", "App " + i);
            apps.add(app);
        }
        AppActivity center = open();
        RecyclerView grid = center.findViewById(R.id.app_child_re);
        AppIconAdapter adapter = (AppIconAdapter) grid.getAdapter();
        assertEquals(20, adapter.getData().size());
        assertTrue(SquareFragmentTest.shows(grid, "Leopard Player"));
        TestSupport.waitFor(() -> center.findViewById(R.id.banner_rl).isShown());
        assertEquals("Games of the week", Ui.text(center, R.id.title));
        ViewPager pager = (ViewPager) ((ViewGroup) center.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        // Tapping the first banner page starts a view of the ad's page on the backend host.
        TestSupport.tap(grid, pager.getChildAt(0));
        assertEquals(backend.store().host() + "/pages/appad1.html", shadowOf(center).getNextStartedActivity().getDataString());

        // Scrolling far past the end asks for the next page, which brings the adapter to 22. A
        // further scroll then shows the end-of-list text.
        grid.scrollBy(0, 100000);
        TestSupport.later(1000);
        TestSupport.waitFor(() -> adapter.getData().size() == 22);
        grid.scrollBy(0, 100000);
        TestSupport.later(1000);
        grid.scrollBy(0, 100000);
        TestSupport.waitFor(() -> SquareFragmentTest.shows(grid, "没有更多了"));
    }

    @Test
    public void aTapOpensTheDetailWhoseDownloadShowsProgressOffersTheInstallAndLandsInTheList() throws Exception {
        AppActivity center = open();
        RecyclerView grid = center.findViewById(R.id.app_child_re);
        // The row at layout position 1 opens app "1", as the started Intent's ma_id shows.
        TestSupport.tap(grid, grid.findViewHolderForLayoutPosition(1).itemView);
        Intent intent = TestSupport.nextStarted(center, AppDetailsActivity.class);
        assertEquals("1", intent.getStringExtra("ma_id"));
        AppDetailsActivity detail = Robolectric.buildActivity(AppDetailsActivity.class, intent).setup().get();
        TestSupport.waitFor(() -> "Leopard Player".equals(Ui.text(detail, R.id.app_details_name)));
        assertEquals("Plays every video format, fast.", Ui.text(detail, R.id.app_details_content));
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.app_details_imgs)).getAdapter().getItemCount());

        // Tapped without idling the looper, so the progress is seen as it comes.
        detail.findViewById(R.id.app_details_download).performClick();
        // The label must show a value from 1% to 99%, which the regex [1-9][0-9]? followed by %
        // allows, while the download runs.
        TestSupport.stepFor(() -> Ui.text(detail, R.id.app_details_download).matches("[1-9][0-9]?%"));
        // With isDownloaded false, the list shows the downloading part. Its entry is the name, two
        // spaces, then the percentage.
        DownloadListActivity downloading = Robolectric.buildActivity(DownloadListActivity.class,
                new Intent().putExtra("isDownloaded", false)).setup().get();
        assertTrue(items(downloading)[0].toString().matches("Leopard Player  \\d+%"));

        Intent[] install = new Intent[1];
        // The install Intent starts once the download ends. The one-element array lets the lambda
        // keep the Intent it found.
        TestSupport.waitFor(() -> (install[0] = shadowOf(detail).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals("content://com.xxx.leopardvideo.fileprovider/download/1.apk", install[0].getDataString());
        File apk = new File(detail.getExternalFilesDir("Download"), "1.apk");
        // The saved file must match the backend's APK byte for byte, and the button then shows the
        // install label.
        assertArrayEquals(backend.store().files.get("apps/leopard-player.apk"), Files.readAllBytes(apk.toPath()));
        assertEquals("安装", Ui.text(detail, R.id.app_details_download));

        DownloadListActivity list = Robolectric.buildActivity(DownloadListActivity.class,
                new Intent().putExtra("isDownloaded", true)).setup().get();
        assertEquals(Arrays.asList("Leopard Player"), Arrays.asList(items(list)));
    }

    @Test
    public void downloadListOpensOnTheDownloadingPartAndSwitches() {
        // Two finished downloads are stored first, so the done tab has known content while the
        // downloading tab stays empty.
        Hawk.put("downloaded_apps", Arrays.asList("Music Box", "Photo Studio"));
        AppActivity center = open();
        Ui.tap(center, R.id.btn_next);
        DownloadListActivity list = TestSupport.open(center, DownloadListActivity.class);
        assertEquals(R.id.download_ing, ((RadioGroup) list.findViewById(R.id.download_tabs)).getCheckedRadioButtonId());
        assertTrue(list.findViewById(R.id.download_empty).isShown());
        Ui.tap(list, R.id.download_done);
        assertEquals(Arrays.asList("Music Box", "Photo Studio"), Arrays.asList(items(list)));
    }

    @Test
    public void unknownAppIsRefusedAndNoBackendShowsTheErrorView() {
        // An id the backend does not know must make the detail screen show its toast.
        Intent intent = new Intent().putExtra("ma_id", "99");
        Robolectric.buildActivity(AppDetailsActivity.class, intent).setup();
        TestSupport.waitFor(() -> "应用不存在".equals(Ui.toast()));

        // A domain under .invalid never resolves, so every request fails and the centre must show
        // its retry text.
        Hawk.put("domain", "nohost.invalid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "应用");
        AppActivity center = TestSupport.open(main, AppActivity.class);
        TestSupport.waitFor(() -> SquareFragmentTest.shows(center.getWindow().getDecorView(), "加载失败，点击重试"));
    }

    @Test
    public void aFailedLaterPageClosesTheProgressAndIsAskedAgain() {
        JsonArray apps = backend.store().list("apps");
        // 19 extra copies, this time without new ids, still give 22 apps, enough to need a second
        // page.
        for (int i = 4; i <= 22; i++) {
            apps.add(apps.get(2).getAsJsonObject().deepCopy());
        }
        AppActivity center = open();
        RecyclerView grid = center.findViewById(R.id.app_child_re);
        // The app-list endpoint fails from here until restore().
        TestSupport.Held down = TestSupport.failing(backend, "/api/apps/index");
        grid.scrollBy(0, 100000);
        TestSupport.later(1000);
        down.waitAsked();
        // The failed page load must close its progress dialog, not leave it showing.
        TestSupport.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        down.restore();
        // Scrolling back a little and then down again asks for the page once more, which now loads
        // the last two apps.
        grid.scrollBy(0, -200);
        grid.scrollBy(0, 100000);
        TestSupport.later(1000);
        TestSupport.waitFor(() -> ((AppIconAdapter) grid.getAdapter()).getData().size() == 22);
    }
}

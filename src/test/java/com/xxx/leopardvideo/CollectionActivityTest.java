/*
 * Tests the collection screen reached through an entry on MainActivity's mine tab, with collection
 * rows written straight into the backend store before logging in. One test checks the first page,
 * a load-more and a tap that hands the video to the detail screen. Another checks the empty view
 * for a user without rows, and a third checks that a failed load-more is retried by the next pull.
 */
package com.xxx.leopardvideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.ui.home.activity.CollectionActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.VideoDetailActivity;
import com.xxx.leopardvideo.ui.home.adapter.CollectionAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The collection, opened from the mine tab. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private CollectionActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "我的收藏");
        return TestSupport.open(main, CollectionActivity.class);
    }

    @Test
    public void listPagesAndATapOpensTheVideo() {
        JsonArray collections = backend.store().list("collections");
        for (int i = 1; i <= 17; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("mu_id", "1");
            // i % 14 + 1 cycles the video ids: i = 1 gives 2, i = 13 gives 14, i = 14 wraps to 1
            // and i = 17 gives 4, so every row points at an id from 1 to 14.
            c.addProperty("mv_id", String.valueOf(i % 14 + 1));
            collections.add(c);
        }
        SquareFragmentTest.login(backend, "1");
        CollectionActivity collection = open();
        assertEquals("收藏", ((TextView) collection.findViewById(R.id.head_title)).getText().toString());
        RecyclerView grid = collection.findViewById(R.id.collection_recyclerview);
        CollectionAdapter adapter = (CollectionAdapter) grid.getAdapter();
        // Waits for the first page and for laid-out rows before scrolling; the assertions expect
        // 18 items here and 20 after loading more.
        TestSupport.waitFor(() -> adapter.getData().size() == 18 && grid.getChildCount() > 0);
        // Scrolling far past the end reaches the last row and triggers the load-more request;
        // later(2000) lets that time pass before the count is checked.
        grid.scrollBy(0, 100000);
        TestSupport.later(2000);
        TestSupport.waitFor(() -> adapter.getData().size() == 20);

        grid.scrollToPosition(0);
        TestSupport.waitFor(() -> grid.findViewHolderForLayoutPosition(0) != null);
        // findViewHolderForLayoutPosition returns null for rows that are not laid out, hence the
        // wait after scrolling back to the top.
        TestSupport.tap(grid, grid.findViewHolderForLayoutPosition(0).itemView.findViewById(R.id.item_img));
        Intent detail = TestSupport.nextStarted(collection, VideoDetailActivity.class);
        // The expected id 2 matches the first seeded row, since i = 1 gives 1 % 14 + 1 = 2.
        assertEquals("2", ((VideoModel) detail.getSerializableExtra("VIDEO_MODEL")).getMv_id());
    }

    @Test
    public void emptyCollectionShowsTheEmptyView() {
        // User "2" has no seeded rows here, so the list comes back empty.
        SquareFragmentTest.login(backend, "2");
        CollectionActivity collection = open();
        TestSupport.waitFor(() -> SquareFragmentTest.shows(collection.getWindow().getDecorView(), "暂无视频"));
    }

    @Test
    public void aFailedLoadMoreIsLoadedByTheNextPull() {
        for (int i = 1; i <= 17; i++) {
            JsonObject c = new JsonObject();
            c.addProperty("mu_id", "1");
            c.addProperty("mv_id", String.valueOf(i % 14 + 1));
            backend.store().list("collections").add(c);
        }
        SquareFragmentTest.login(backend, "1");
        RecyclerView grid = open().findViewById(R.id.collection_recyclerview);
        CollectionAdapter adapter = (CollectionAdapter) grid.getAdapter();
        TestSupport.waitFor(() -> adapter.getData().size() == 18 && grid.getChildCount() > 0);
        // The helper is given the list endpoint to fail and the size of 20 expected once the next
        // pull succeeds.
        TestSupport.loadMoreAfterAFailure(backend, grid, "/api/community/videoCollectList", 2000, 20);
    }
}

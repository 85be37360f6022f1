/*
 * Tests the play-line screen, reached from the mine tab. Both line addresses from the system info
 * are timed and shown as milliseconds. The chosen line is kept in Hawk under "line", as "1" for
 * the general line and "2" for the VIP line. Before each test, setUp puts the system info from the
 * backend store into Hawk because the screen reads it from there. open() always enters through
 * MainActivity, so each test also goes through the tab entry.
 */
package com.xxx.leopardvideo;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.PlayLineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The play lines: their pinged latency, and switching line, which only a VIP may do. */
@RunWith(RobolectricTestRunner.class)
public class PlayLineActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // The store's "system" array is wrapped as the "system" field so that Gson can parse it
        // into SystemInfoModel.
        Hawk.put("systemInfo", new Gson().fromJson("{\"system\":" + backend.store().list("system") + "}", SystemInfoModel.class));
    }

    private PlayLineActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "线路");
        return TestSupport.open(main, PlayLineActivity.class);
    }

    @Test
    public void bothLinesArePingedAndTheirLatencyShown() {
        PlayLineActivity line = open();
        assertEquals("线路", Ui.text(line, R.id.head_title));
        // waitFor polls until both labels read a number followed by "ms", because the latencies
        // appear asynchronously after the screen opens.
        TestSupport.waitFor(() -> Ui.text(line, R.id.general_line_tv).matches("\\d+ms")
                && Ui.text(line, R.id.vip_line_tv).matches("\\d+ms"));
    }

    @Test
    public void vipLineIsRefusedToANonVipAndTakenByAVip() {
        // User 1 is not a VIP, so the tap is refused with a toast and "line" keeps the "1" the
        // screen set when it opened.
        SquareFragmentTest.login(backend, "1");
        PlayLineActivity line = open();
        Ui.tap(line, R.id.vip_select);
        assertEquals("只有VIP用户才能切换线路", Ui.toast());
        assertEquals("1", Hawk.get("line"));

        SquareFragmentTest.login(backend, "2");
        // Deleting "line" lets the screen choose its default again, and for VIP user 2 that
        // default is "2".
        Hawk.delete("line");
        line = open();
        assertEquals("2", Hawk.get("line"));
        Ui.tap(line, R.id.general_select);
        assertEquals("已切换到普通线路", Ui.toast());
        assertEquals("1", Hawk.get("line"));
        Ui.tap(line, R.id.vip_select);
        assertEquals("已切换到VIP线路", Ui.toast());
        assertEquals("2", Hawk.get("line"));
    }

    @Test
    public void aLineShorterThanTheHttpPrefixIsMeasuredToo() {
        JsonArray system = backend.store().list("system");
        // Entry 5 of the system array carries ms_share_url; setting it to "cdn" gives an address
        // of three characters, shorter than "http", and the test checks that it is still timed.
        system.get(5).getAsJsonObject().addProperty("ms_share_url", "cdn");
        Hawk.put("systemInfo", new Gson().fromJson("{\"system\":" + system + "}", SystemInfoModel.class));
        PlayLineActivity line = open();
        TestSupport.waitFor(() -> Ui.text(line, R.id.vip_line_tv).matches("\\d+ms"));
    }
}

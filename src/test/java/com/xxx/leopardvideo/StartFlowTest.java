/*
 * Tests for the launch routes and the guide. SplashActivity is started with stored flags that
 * choose its next screen: GuideActivity on first run once the system info is loaded,
 * LockSetActivity when the PIN switch is on and a PIN is stored, and MainActivity otherwise, even
 * with an unreachable backend. GuideActivity is tested with three pages, with none, and with a
 * failing request; every path ends by starting MainActivity.
 */
package com.xxx.leopardvideo;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evtevia.utils.AppUtils;
import com.evtevia.utils.SharedPreferencesUtil;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.activity.GuideActivity;
import com.xxx.leopardvideo.activity.LockSetActivity;
import com.xxx.leopardvideo.activity.SplashActivity;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The launcher's three routes and the guide. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /**
     * Both values are written so that the splash treats the guide as already seen for the
     * installed version code.
     */
    private void pastGuide() {
        SharedPreferencesUtil.getInstance().putBoolean("isFirstLogin", false);
        SharedPreferencesUtil.getInstance().putInt("appCode", AppUtils.getAppVersionCode(AppUtils.getAppContext()));
    }

    @Test
    public void firstRunLoadsSystemInfoThenShowsGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // By the time the guide starts, the system info has been fetched and stored in Hawk.
        TestSupport.nextStarted(splash, GuideActivity.class);
        SystemInfoModel info = Hawk.get("systemInfo");
        assertNotNull(info);
        assertTrue(info.getSystem().size() >= 10);
        assertEquals("http://localhost", info.getSystem().get(5).getMs_share_url());
    }

    @Test
    public void pinLockOnLeadsToLock() {
        pastGuide();
        SharedPreferencesUtil.getInstance().putBoolean("usePassWdLogin", true);
        // A PIN must be stored together with the switch for the lock screen to open.
        Hawk.put("secret_key", "1234");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.nextStarted(splash, LockSetActivity.class);
    }

    @Test
    public void otherwiseMainEvenWithoutBackend() {
        pastGuide();
        // The switch alone, with no PIN stored, does not lock.
        SharedPreferencesUtil.getInstance().putBoolean("usePassWdLogin", true);
        // The unreachable host shows that the splash goes on to MainActivity without the backend.
        Hawk.put("domain", "nohost.invalid");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.nextStarted(splash, MainActivity.class);
    }

    @Test
    public void guidePagesDotsAndEnter() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.guide_vg);
        TextView enter = guide.findViewById(R.id.guide_item_tv);
        // The three guide pages come from the backend, so the test waits for them.
        TestSupport.waitFor(() -> pager.getAdapter().getCount() == 3);
        // Opening the guide clears the first-run flag.
        assertTrue(!SharedPreferencesUtil.getInstance().getBoolean("isFirstLogin", true));
        // The enter button shows only on the last page, index 2, and hides again when the user
        // goes back to page 1.
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        assertEquals(View.VISIBLE, enter.getVisibility());
        pager.setCurrentItem(1);
        assertEquals(View.GONE, enter.getVisibility());
        pager.setCurrentItem(2);
        enter.performClick();
        TestSupport.nextStarted(guide, MainActivity.class);
        // Entering starts MainActivity and finishes the guide, so back does not return to it.
        assertTrue(guide.isFinishing());
    }

    @Test
    public void emptyGuideGoesStraightToMain() {
        // Removing entry 0 three times empties the three-page guide list.
        backend.store().list("guides").remove(0);
        backend.store().list("guides").remove(0);
        backend.store().list("guides").remove(0);
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TestSupport.nextStarted(guide, MainActivity.class);
    }

    @Test
    public void failedGuideRequestGoesOnToMain() {
        // If the guide request fails, the screen shows the network-error toast and still goes on
        // to MainActivity, finishing itself.
        TestSupport.failing(backend, "/api/boot/listAll");
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        TestSupport.nextStarted(guide, MainActivity.class);
        assertEquals("网络连接失败", Ui.toast());
        assertTrue(guide.isFinishing());
    }
}

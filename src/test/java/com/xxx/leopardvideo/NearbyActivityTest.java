/*
 * Tests NearbyActivity, which lists users only after location permission is granted. Each test
 * runs with user 1 logged in and a set last-known network location. The tests check the permission
 * request, the rows that load once it is granted, and the toast when it is denied. The last test
 * checks that tapping the error row retries with exactly one request.
 */
package com.xxx.leopardvideo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.NearbyActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The users near the device's location, after the location permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {
    /** The backend, logged in as user 1, and a device that knows where it is. */
    private static Backend located() {
        Backend backend = TestSupport.backend();
        SquareFragmentTest.login(backend, "1");
        // The device position is fixed at 116.401 longitude and 39.901 latitude.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.401);
        here.setLatitude(39.901);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // Enabling the network provider and setting its last known fix lets the location lookup
        // succeed under Robolectric.
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
        return backend;
    }

    @Test
    public void asksForTheLocationListsTheUsersNearItAndOpensOne() {
        Backend backend = located();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "附近的人");
        NearbyActivity nearby = TestSupport.open(main, NearbyActivity.class);
        // Fine location is requested as soon as the activity opens.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(nearby).getLastRequestedPermission().requestedPermissions[0]);
        // Robolectric shows no permission dialog, so the grant is made and the callback is called
        // by hand with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        nearby.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        RecyclerView rows = nearby.findViewById(R.id.recyclerview);
        FocusFragmentTest.row(rows, "Carol");
        TestSupport.tap(rows, FocusFragmentTest.row(rows, "Bob").findViewById(R.id.focus_name_tv));
        assertEquals("2", TestSupport.nextStarted(nearby, UserInformationActivity.class).getStringExtra("u_id"));
        // focusList holds two users, and a stored user who is not listed must not appear in the
        // rows.
        assertEquals(2, nearby.focusList.size());
        assertFalse(SquareFragmentTest.shows(rows, "Dave"));
    }

    @Test
    public void deniedLocationSaysSo() {
        TestSupport.backend();
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        // A denied result, with no grant made, leads to the toast.
        nearby.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.waitFor(() -> "没有获取到定位信息，请确定是否开启定位功能！".equals(Ui.toast()));
    }

    @Test
    public void theErrorViewRetriesWithOneRequest() {
        Backend backend = located();
        // The permission is granted before the activity opens, so the list loads during setup and
        // meets the failing route.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        TestSupport.Held failing = TestSupport.failing(backend, "/api/community/attentionList");
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        RecyclerView rows = nearby.findViewById(R.id.recyclerview);
        // The first child of the error row is the view that is tapped to retry.
        View retry = ((ViewGroup) FocusFragmentTest.row(rows, "加载失败，点击重试")).getChildAt(0);
        // The route works again before the retry is tapped.
        failing.restore();
        AtomicInteger asked = new AtomicInteger();
        Backend.Route[] real = new Backend.Route[1];
        // Wraps the real handler to count requests; the one-slot array lets the lambda reach the
        // handler that route() hands back.
        real[0] = backend.route("/api/community/attentionList", req -> {
            asked.incrementAndGet();
            return real[0].handle(req);
        });
        TestSupport.tap(rows, retry);
        FocusFragmentTest.row(rows, "Bob");
        // Extra idle time lets any duplicate request arrive before the count is read.
        TestSupport.idleFor(() -> null, 500);
        // Puts the real handler back.
        backend.route("/api/community/attentionList", real[0]);
        // A single tap must cause exactly one request.
        assertEquals(1, asked.get());
    }
}

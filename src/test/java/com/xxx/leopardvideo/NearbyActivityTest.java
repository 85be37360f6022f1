package com.xxx.leopardvideo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;

import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.NearbyActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The users near the device's location, after the location permission is granted. */
@RunWith(RobolectricTestRunner.class)
public class NearbyActivityTest {
    @Test
    public void asksForTheLocationListsTheUsersNearItAndOpensOne() {
        Backend backend = TestSupport.backend();
        SquareFragmentTest.login(backend, "1");
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLongitude(116.401);
        here.setLatitude(39.901);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "附近的人");
        NearbyActivity nearby = TestSupport.open(main, NearbyActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(nearby).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        nearby.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});

        RecyclerView rows = nearby.findViewById(R.id.recyclerview);
        FocusFragmentTest.row(rows, "Carol");
        TestSupport.tap(rows, FocusFragmentTest.row(rows, "Bob").findViewById(R.id.focus_name_tv));
        assertEquals("2", TestSupport.nextStarted(nearby, UserInformationActivity.class).getStringExtra("u_id"));
        assertEquals(2, nearby.focusList.size());
        assertFalse(SquareFragmentTest.shows(rows, "Dave"));
    }

    @Test
    public void deniedLocationSaysSo() {
        TestSupport.backend();
        NearbyActivity nearby = Robolectric.buildActivity(NearbyActivity.class).setup().get();
        nearby.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        TestSupport.waitFor(() -> "没有获取到定位信息，请确定是否开启定位功能！".equals(Ui.toast()));
    }
}

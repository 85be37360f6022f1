package com.xxx.leopardvideo;

import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.ui.home.activity.VideoDetailActivity;
import com.xxx.leopardvideo.utils.UserUtils;
import com.xxx.leopardvideo.widget.SurfaceVideoView.SurfaceVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Playing a video, counted against the user's plays of the day. */
@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private VideoDetailActivity open(String mvId) {
        VideoModel video = new Gson().fromJson(backend.store().find("videos", "mv_id", mvId), VideoModel.class);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getMv_play_url()), new ShadowMediaPlayer.MediaInfo(10000, 0));
        Intent intent = new Intent().putExtra("VIDEO_MODEL", video);
        return Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
    }

    private JsonObject user(String id) {
        return backend.store().find("users", "mu_id", id);
    }

    @Test
    public void playsAndCountsThePlay() {
        SquareFragmentTest.login(backend, "1");
        // The general line, as PlayLineActivity leaves it for a non-VIP: the host of its URL.
        Hawk.put("systemInfo", new Gson().fromJson("{\"system\":" + backend.store().list("system") + "}", SystemInfoModel.class));
        // Line "1" is chosen, so the player must use the system line's host instead of the video's
        // own URL.
        Hawk.put("line", "1");
        // The expected source on the line's host needs its own media info, or the shadow player
        // would refuse it.
        DataSource onLine = DataSource.toDataSource("http://127.0.0.1:" + Backend.PORT + "/videos/1.mp4");
        ShadowMediaPlayer.addMediaInfo(onLine, new ShadowMediaPlayer.MediaInfo(10000, 0));
        VideoDetailActivity detail = open("1");
        SurfaceVideoView player = detail.findViewById(R.id.videoview);
        assertEquals("Sunset at the beach", ((TextView) detail.findViewById(R.id.head_title)).getText().toString());
        TestSupport.waitFor(player::isPlaying);
        // The player's private mediaPlayer field is read by reflection to see which source it was
        // given.
        assertEquals(onLine, shadowOf((MediaPlayer) ReflectionHelpers.getField(player, "mediaPlayer")).getDataSource());
        assertEquals(View.GONE, detail.findViewById(R.id.detail_cover_img).getVisibility());
        // The screen's play counter reads 11 after this play.
        assertEquals("11次播放", ((TextView) detail.findViewById(R.id.detail_num_tv)).getText().toString());
        // The user's play_count becomes "1" both in the store and in the user the app keeps.
        assertEquals("1", user("1").get("play_count").getAsString());
        assertEquals("1", UserUtils.getUserInfo().getPlay_count());
    }

    @Test
    public void noPlaysLeftIsRefusedButVipPlays() {
        // The store is changed before login, so the logged-in user carries no plays left.
        user("1").addProperty("play_count", "0");
        SquareFragmentTest.login(backend, "1");
        VideoDetailActivity detail = open("2");
        TestSupport.waitFor(() -> "今日观看次数已用完，开通VIP可无限观看".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(((SurfaceVideoView) detail.findViewById(R.id.videoview)).isPlaying());
        // The refused play leaves the video's play count in the store at "20".
        assertEquals("20", backend.store().find("videos", "mv_id", "2").get("mv_play_num").getAsString());

        SquareFragmentTest.login(backend, "2");
        SurfaceVideoView player = open("2").findViewById(R.id.videoview);
        TestSupport.waitFor(player::isPlaying);
        // After user 2's play, its stored play_count is "0".
        assertEquals("0", user("2").get("play_count").getAsString());
    }
}

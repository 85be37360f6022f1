/*
 * Tests publishing a video. ReleaseActivity collects a video, a cover and a title, then starts
 * UploadService; the service uploads the cover, then the video, and creates the video record,
 * posting a notification and a progress broadcast on the way. The helpers fake media through
 * Robolectric: video() makes a file of a set size with a registered duration and, optionally, a
 * first frame; jpeg() writes a real image; pick() answers the media picker. runUpload() takes the
 * start intent the app asked for, records every progress broadcast, and runs onStartCommand by
 * hand. setUp resets the click-throttle timestamp so that each test's first tap counts.
 */
package com.xxx.leopardvideo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.evtevia.utils.TimeUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.service.UploadService;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.ReleaseActivity;
import com.xxx.leopardvideo.widget.SurfaceVideoView.SurfaceVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publishing a video: the release screen, then UploadService's cover and video uploads. */
@RunWith(RobolectricTestRunner.class)
public class ReleaseActivityTest {
    private Backend backend;
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        backend = TestSupport.backend();
        // The help tip's text and link come from this system info.
        Hawk.put("systemInfo", new Gson().fromJson("{\"system\":" + backend.store().list("system") + "}", SystemInfoModel.class));
        // lastClickTime is a static field, so a value left by an earlier test could make the first
        // tap count as too fast.
        ReflectionHelpers.setStaticField(TimeUtils.class, "lastClickTime", 0L);
    }

    private ReleaseActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "发布视频");
        return TestSupport.open(main, ReleaseActivity.class);
    }

    /** A video of 15 s the device holds, with a first frame when framed. */
    private File video(String name, long bytes, boolean framed) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            // setLength gives the file its size without writing content; the size decides
            // acceptance, for example 300 KB passes and 11 MB is refused.
            out.setLength(bytes);
        }
        // The same 15000 ms duration is registered for the player and for the metadata retriever,
        // so playback can start and the retriever reports 15 s.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.getPath()), new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "15000");
        if (framed) {
            // A 90×160 frame is registered at time 1, and the first test checks the cover's width
            // of 90 to show that this frame was used.
            ShadowMediaMetadataRetriever.addFrame(file.getPath(), 1, Bitmap.createBitmap(90, 160, Bitmap.Config.ARGB_8888));
        }
        return file;
    }

    private File jpeg(String name) throws IOException {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Taps the view and answers the media picker it opens with the file. */
    private static void pick(ReleaseActivity release, View view, File file) {
        Ui.tap(view);
        Intent pickerIntent = TestSupport.nextStarted(release, PictureSelectorActivity.class);
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pickerIntent).setup().get();
        // The picker starts its own system activity, which is answered with the file's Uri.
        ShadowActivity.IntentForResult system = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).receiveResult(system.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        shadowOf(release).receiveResult(pickerIntent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    /** Taps "publish" after a pause, so the tap is not taken for a double tap. */
    private static String publish(ReleaseActivity release) {
        TestSupport.later(1000);
        Ui.tap(release, R.id.release_tv);
        return Ui.toast();
    }

    private Notification notification() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(UploadService.NOTIFICATION_ID);
    }

    private String shown(Notification n) {
        // Gives "title/text", or an empty string when no notification is posted, so callers can
        // compare without a null check.
        return n == null ? "" : n.extras.getCharSequence(Notification.EXTRA_TITLE) + "/" + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    /** Starts the service as the system would, on the intent the app asked for. */
    private UploadService runUpload(List<String> ends) {
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Each broadcast is stored as "flag text", with -1 when the flag is missing; the
                // tests expect 0 at the start and 2 at the end.
                ends.add(intent.getIntExtra(UploadService.UPLOAD_FLAG, -1) + " " + intent.getStringExtra(UploadService.EXTRA_TEXT));
            }
        }, new IntentFilter(UploadService.ACTION_UPLOAD_BROADCAST));
        // This takes the pending start intent off the queue, so each startUploadImg needs its own
        // runUpload or onStartCommand call.
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        UploadService service = Robolectric.buildService(UploadService.class, start).create().get();
        // create() does not call onStartCommand, so it is called here with start id 1.
        service.onStartCommand(start, 0, 1);
        return service;
    }

    @Test
    public void pickVideoGetsItsFrameAsCoverAPickedCoverReplacesItAndShareStartsTheUpload() throws Exception {
        SquareFragmentTest.login(backend, "1");
        ReleaseActivity release = open();
        pick(release, release.findViewById(R.id.add_videoview_img), video("clip.mp4", 300 * 1024, true));
        SurfaceVideoView player = release.findViewById(R.id.videoview);
        TestSupport.waitFor(player::isPlaying);
        // Once a video is chosen, the add-video button is no longer shown.
        assertFalse(release.findViewById(R.id.add_videoview_img).isShown());
        ImageView cover = release.findViewById(R.id.add_video_img);
        // A width of 90 matches the registered frame, so the cover defaults to the video's first
        // frame.
        assertEquals(90, ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());

        File picked = jpeg("cover.jpg");
        Drawable frame = cover.getDrawable();
        pick(release, cover, picked);
        TestSupport.waitFor(() -> cover.getDrawable() != frame && cover.getDrawable() != null);

        Ui.type(release, R.id.release_content_et, "Fresh clip");
        // "Fresh clip" is 10 characters, counted against a limit of 200.
        assertEquals("10/200", Ui.text(release, R.id.release_content_numb_tv));
        publish(release);
        assertTrue(release.isFinishing());
        // The service's start intent carries the picked cover, not the frame, together with the
        // clip's path and the title.
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(picked.getPath(), upload.getStringExtra(UploadService.EXTRA_IMG_PATH));
        assertEquals(new File(app.getFilesDir(), "clip.mp4").getPath(), upload.getStringExtra(UploadService.EXTRA_VIDEO_PATH));
        assertEquals("Fresh clip", upload.getStringExtra(UploadService.EXTRA_TITLE));
    }

    @Test
    public void uploadSendsCoverThenVideoWithNotificationsAndTheSquareShowsIt() throws Exception {
        SquareFragmentTest.login(backend, "1");
        File cover = jpeg("cover.jpg");
        UploadService.startUploadImg(app, video("clip.mp4", 2 * 1024 * 1024, true).getPath(), cover.getPath(), "Fresh clip");
        List<String> ends = new ArrayList<>();
        List<String> notes = new ArrayList<>();
        runUpload(ends);
        // stepFor keeps going, recording each new non-empty notification state once and in order,
        // until the success state appears.
        TestSupport.stepFor(() -> {
            String now = shown(notification());
            if (!now.equals(notes.isEmpty() ? "" : notes.get(notes.size() - 1)) && !now.isEmpty()) notes.add(now);
            return now.equals("分享成功/视频上传完成");
        });
        assertEquals(Arrays.asList("准备分享/封面上传中", "准备分享/视频上传中", "分享成功/视频上传完成"), notes);
        TestSupport.waitFor(() -> ends.contains("2 视频上传完成"));
        assertEquals("0 开始上传封面", ends.get(0));

        JsonObject video = backend.store().list("videos").get(0).getAsJsonObject();
        assertEquals("Fresh clip", video.get("mv_title").getAsString());
        assertEquals("1", video.get("mu_id").getAsString());
        String img = video.get("mv_img_url").getAsString();
        // Everything after "/files/" in the URL is the store's file key (indexOf + 7 skips those 7
        // characters), and its bytes must equal the cover file.
        assertArrayEquals(Files.readAllBytes(cover.toPath()), backend.store().files.get(img.substring(img.indexOf("/files/") + 7)));

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A newly built MainActivity lists the uploaded title on its square.
        TestSupport.waitFor(() -> SquareFragmentTest.shows(main.getWindow().getDecorView(), "Fresh clip"));
    }

    @Test
    public void missingCoverOrAnUnknownUserEndsTheUploadWithTheFailureNotification() throws Exception {
        SquareFragmentTest.login(backend, "1");
        String clip = video("clip.mp4", 1024, true).getPath();
        // The cover file is never created, so the cover upload fails and ends with flag 2.
        UploadService.startUploadImg(app, clip, new File(app.getFilesDir(), "gone.jpg").getPath(), "Fresh clip");
        List<String> ends = new ArrayList<>();
        runUpload(ends);
        // The worker thread posts the notification after the broadcast.
        TestSupport.waitFor(() -> ends.contains("2 封面上传失败") && notification() != null);
        assertEquals("分享失败/封面上传失败", shown(notification()));

        // Without a stored user, the second run stops with a login toast.
        Hawk.delete("user");
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        UploadService.startUploadImg(app, clip, jpeg("cover.jpg").getPath(), "Fresh clip");
        runUpload(ends);
        TestSupport.waitFor(() -> "请先登录".equals(Ui.toast()));
        assertEquals("分享失败/封面上传失败", shown(notification()));
        // The first stored video is still the seeded one, so the second run created nothing.
        assertEquals("Sunset at the beach", backend.store().list("videos").get(0).getAsJsonObject().get("mv_title").getAsString());
    }

    @Test
    public void publishNeedsAVideoACoverAndATitleAndRefusesFastTapsAndHeavyClips() throws Exception {
        ReleaseActivity release = open();
        // With nothing chosen, publishing asks for a video; the immediate second tap, made without
        // the pause, is refused as too fast.
        assertEquals("请选择上传视频文件", publish(release));
        Ui.tap(release, R.id.release_tv);
        assertEquals("点击过于频繁，请稍后再操作", Ui.toast());

        // The 11 MB clip is refused on pick, so the next publish still asks for a video.
        pick(release, release.findViewById(R.id.add_videoview_img), video("heavy.mp4", 11 * 1024 * 1024, true));
        assertEquals("视频不符合要求，请重新编辑视频文件后再选择视频上传", Ui.toast());
        assertEquals("请选择上传视频文件", publish(release));

        // A clip without a registered frame gets no automatic cover, so publishing asks for one.
        pick(release, release.findViewById(R.id.add_videoview_img), video("frameless.mp4", 1024, false));
        assertEquals("请选择上传视频封面", publish(release));
        pick(release, release.findViewById(R.id.add_video_img), jpeg("cover.jpg"));
        assertEquals("请填写上传视频简介", publish(release));
        // " a " is three characters long but is refused for having fewer than two, so the spaces
        // around it are not counted.
        Ui.type(release, R.id.release_content_et, " a ");
        assertEquals("最少两个字符", publish(release));
        assertFalse(release.isFinishing());
        // None of the refused publishes started the upload service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }

    @Test
    public void helpTipFromSystemInfoOpensItsPage() {
        ReleaseActivity release = open();
        // The tip text from the system info is shown after four leading spaces.
        assertEquals("    Videos must be your own work, at most 60 seconds long. Nothing illegal or offensive.",
                Ui.text(release, R.id.release_tip_tv));
        Ui.tap(release, R.id.release_tip_tv);
        Intent page = shadowOf(release).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        // The help link is the store's host followed by the page path.
        assertEquals(backend.store().host() + "/pages/release.html", page.getDataString());
    }

    @Test
    public void aSecondShareDuringTheFirstCoverUploadKeepsEachVideoWithItsTitle() throws Exception {
        SquareFragmentTest.login(backend, "1");
        // Requests to /api/videos/create are held until release(); waitAsked returns once the
        // first one is waiting.
        TestSupport.Held covers = TestSupport.hold(backend, "/api/videos/create");
        List<String> ends = new ArrayList<>();
        UploadService.startUploadImg(app, video("one.mp4", 1024, true).getPath(), jpeg("one.jpg").getPath(), "First clip");
        UploadService service = runUpload(ends);
        covers.waitAsked();
        UploadService.startUploadImg(app, video("two.mp4", 2048, true).getPath(), jpeg("two.jpg").getPath(), "Second clip");
        // The second start reaches the same service instance, with start id 2, while the first
        // upload is still held.
        service.onStartCommand(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService(), 0, 2);
        // Both uploads must broadcast their start before any request is released.
        TestSupport.waitFor(() -> Collections.frequency(ends, "0 开始上传封面") == 2);
        covers.release();
        TestSupport.waitFor(() -> Collections.frequency(ends, "2 视频上传完成") == 2);
        List<String> videos = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            JsonObject video = backend.store().list("videos").get(i).getAsJsonObject();
            String url = video.get("mv_play_url").getAsString();
            // Each stored video is reduced to its title and the byte length of its play file;
            // sizes of 1024 and 2048 tie each title to its own clip.
            videos.add(video.get("mv_title").getAsString() + " " + backend.store().files.get(url.substring(url.indexOf("/files/") + 7)).length);
        }
        // The order in which the two uploads finish is not fixed, so the list is sorted before
        // comparing.
        Collections.sort(videos);
        assertEquals(Arrays.asList("First clip 1024", "Second clip 2048"), videos);
    }
}

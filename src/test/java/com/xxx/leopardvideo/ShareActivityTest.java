/*
 * Tests for the recommend-to-friends screen, reached by tapping its entry on MainActivity's mine
 * tab. Before MainActivity is built, setUp parses the backend store's root into a SystemInfoModel
 * and stores it in Hawk; the screen's name, link and picture come from that value. The tests check
 * the shown texts, the two copy buttons, the picture download with its gallery registration, and
 * the share chooser.
 */
package com.xxx.leopardvideo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.evtevia.Constant;
import com.evtevia.utils.EncryptUtils;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.ShareActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** "Recommend to friends", opened from the mine tab: the share card from the system info. */
@RunWith(RobolectricTestRunner.class)
// The gallery insert decodes the saved file with ImageDecoder, which on SDK 35 needs native graphics.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    /**
     * The backend's base URL; every expected link and picture URL is built from it.
     */
    private String host;
    private ShareActivity share;

    @Before
    public void setUp() {
        Backend backend = TestSupport.backend();
        host = backend.store().host();
        // The system info is put in Hawk before any screen is built, because the share screen
        // reads it when it opens.
        Hawk.put("systemInfo", new Gson().fromJson(backend.store().root(), SystemInfoModel.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "推荐给好友");
        // The share screen is taken from the activity that MainActivity started, not built on its
        // own.
        share = TestSupport.open(main, ShareActivity.class);
    }

    @Test
    public void showsTheTitleLinkAndPicture() {
        assertEquals("推荐给好友", Ui.text(share, R.id.head_title));
        assertEquals("Leopard Video", Ui.text(share, R.id.share_name));
        assertEquals(host + "/pages/share.html", Ui.text(share, R.id.share_link));
        ImageView picture = share.findViewById(R.id.share_image);
        // The image first shows the default_image placeholder; the wait ends only once a drawable
        // from another source, the downloaded picture, replaces it.
        TestSupport.waitFor(() -> picture.getDrawable() != null && shadowOf(picture.getDrawable()).getCreatedFromResId() != R.drawable.default_image);
    }

    @Test
    public void copyNameAndCopyLink() {
        ClipboardManager clipboard = (ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE);
        Ui.tap(share, R.id.copy_name);
        // "Copy name" puts only the name on the clipboard.
        assertEquals("Leopard Video", clipboard.getText().toString());
        assertEquals("已复制", Ui.toast());
        Ui.tap(share, R.id.copy_link);
        // "Copy link" joins name and link with a space, unlike the share text, which uses a
        // newline.
        assertEquals("Leopard Video " + host + "/pages/share.html", clipboard.getText().toString());
    }

    @Test
    public void downloadsThePictureIntoTheGallery() throws Exception {
        // The expected file name is the MD5 hex of the picture's URL plus ".png", inside
        // Constant.PATH_PICTURE.
        File saved = new File(Constant.PATH_PICTURE, EncryptUtils.encryptMD5ToString(host + "/img/share.png") + ".png");
        // Deleting it first keeps a file left by an earlier run from passing the byte check.
        saved.delete();
        Ui.tap(share, R.id.btn_down);
        TestSupport.waitFor(() -> "下载成功\n二维码已保存在相册中".equals(Ui.toast()));
        // The saved bytes must equal the picture exactly as the server sends it.
        assertArrayEquals(png(), Files.readAllBytes(saved.toPath()));
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The most recent broadcast is the media-scan request for the saved file.
        Intent scan = broadcasts.get(broadcasts.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
        // Besides the broadcast, the picture is also inserted into MediaStore's external images
        // table.
        assertTrue(shadowOf(share.getContentResolver()).getInsertStatements().stream()
                .anyMatch(insert -> insert.getUri().equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)));
    }

    /** The picture as the stand-in serves it. */
    private byte[] png() throws Exception {
        // Fetched with a separate OkHttpClient, outside the app's own client, so the expected
        // bytes do not depend on the code under test.
        return new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(host + "/img/share.png").build()).execute().body().bytes();
    }

    @Test
    public void shareOpensTheShareTextChooser() {
        Ui.tap(share, R.id.btn_share);
        // The share button starts a chooser that wraps the actual send intent.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared text is the name, a newline, then the link.
        assertEquals(Arrays.asList(Intent.ACTION_SEND, "text/plain", "Leopard Video\n" + host + "/pages/share.html"),
                Arrays.asList(send.getAction(), send.getType(), send.getStringExtra(Intent.EXTRA_TEXT)));
    }
}

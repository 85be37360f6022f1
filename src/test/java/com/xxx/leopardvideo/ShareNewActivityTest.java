/*
 * Tests for the share card screen, built directly with user "1" logged in and the system info in
 * Hawk. They check the promotion code, link and date shown, the two clipboard copies with their
 * toast, and saving the card as a picture in Constant.PATH_PICTURE, which is then registered with
 * the gallery.
 */
package com.xxx.leopardvideo;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;

import com.evtevia.Constant;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.ui.home.activity.ShareNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share card: the promotion code and link, copying them, and saving the card to the gallery. */
@RunWith(RobolectricTestRunner.class)
public class ShareNewActivityTest {
    private ShareNewActivity share;
    private String host;

    @Before
    public void setUp() {
        Backend backend = TestSupport.backend();
        host = backend.store().host();
        // Login and system info are stored first because setup() creates and resumes the screen at
        // once, and the shown values come from that state.
        SquareFragmentTest.login(backend, "1");
        Hawk.put("systemInfo", new Gson().fromJson(backend.store().root(), SystemInfoModel.class));
        share = Robolectric.buildActivity(ShareNewActivity.class).setup().get();
    }

    /**
     * Reads the current clipboard text.
     */
    private String clip() {
        return ((ClipboardManager) share.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void showsAndCopiesTheCodeAndLink() {
        assertEquals("PROMO1", Ui.text(share, R.id.share_promotion_code_tv));
        assertEquals(host + "/pages/share.html", Ui.text(share, R.id.share_promotion_link_tv));
        assertEquals("2024-05-01", Ui.text(share, R.id.share_time));
        Ui.tap(share, R.id.share_promotion_copy_tv);
        assertEquals("PROMO1", clip());
        assertEquals("已复制", Ui.toast());
        Ui.tap(share, R.id.btn_share_link);
        // The link button copies one formatted line that holds both the code and the download
        // address.
        assertEquals("邀请码：PROMO1，下载地址：" + host + "/pages/share.html", clip());
    }

    @Test
    public void savesTheCardToTheGallery() {
        Ui.tap(share, R.id.btn_share_code);
        // The toast is checked right after the tap with no wait, so the card is saved before the
        // tap returns.
        assertEquals("已保存到相册!", Ui.toast());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(share.getContentResolver()).getInsertStatements().get(0).getUri());
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent scan = sent.get(sent.size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The path in the latest media-scan broadcast is the saved card; the test checks that it
        // sits directly in Constant.PATH_PICTURE and is not empty.
        File saved = new File(scan.getData().getPath());
        assertEquals(Constant.PATH_PICTURE, saved.getParent());
        assertTrue(saved.length() > 0);
    }
}

/*
 * Exercises the okhttputils request builders and DownFileUtil over real HTTP on localhost at
 * Backend.PORT. Recorder notes each callback and whether it ran on the main looper, and run()
 * waits until onAfter before asserting that all callbacks did. The tests cover a GET, an
 * AES-sealed POST, HEAD requests for a present and a missing file, an AES round trip, and a file
 * download reported through Handler messages, including its error case.
 */
package com.xxx.leopardvideo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.builder.HeadBuilder;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.evtevia.utils.DownFileUtil;
import com.xxx.leopardvideo.backend.Backend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** okhttputils and DownFileUtil against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {
    private static final String HOST = "http://localhost:" + Backend.PORT;
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    /** Records what reaches a callback, and on which thread. */
    private static class Recorder extends StringCallback {
        final List<String> events = new ArrayList<>();
        /**
         * Starts true and is ANDed with each callback's thread check, so a single call off the
         * main looper leaves it false for good.
         */
        boolean onMain = true;

        private void note(String event) {
            onMain &= Looper.myLooper() == Looper.getMainLooper();
            events.add(event);
        }

        @Override
        public void onBefore(okhttp3.Request request, int id) {
            note("before");
        }

        @Override
        public void onAfter(int id) {
            note("after");
        }

        @Override
        public void onError(Call call, Exception e, int id) {
            note("error");
        }

        @Override
        public void onResponse(String response, int id) {
            note("response:" + response);
        }
    }

    private static Recorder run(com.evtevia.okhttputils.request.RequestCall call) {
        Recorder recorder = new Recorder();
        call.execute(recorder);
        // onAfter is the last callback, so once it is seen, every event is recorded.
        TestSupport.waitFor(() -> recorder.events.contains("after"));
        assertTrue(recorder.onMain);
        return recorder;
    }

    @Test
    public void getPostAndHead() throws Exception {
        Recorder get = run(OkHttpUtils.get().url(HOST + "/pages/help.html").build());
        assertEquals("before", get.events.get(0));
        assertTrue(get.events.get(1).contains("<h1>help</h1>"));

        // The request body is sealed and the answer opened with the same key and IV, so the
        // endpoint must use that pair too.
        String data = AesEncryptionUtil.encrypt("{\"type\":\"1\"}", "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        Recorder post = run(OkHttpUtils.post().addParams("data", data).getParams().url(HOST + "/api/boot/listAll").build());
        String answer = post.events.get(1).substring("response:".length());
        JSONObject json = new JSONObject(AesEncryptionUtil.decrypt(answer, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
        assertEquals(0, json.getInt("code"));
        // The listAll answer decrypts to code 0 with three entries in its list.
        assertEquals(3, json.getJSONObject("data").getJSONArray("list").length());

        backend.store().files.put("a.bin", new byte[]{1, 2, 3});
        HeadBuilder head = new HeadBuilder();
        head.url(HOST + "/files/a.bin");
        // A HEAD request gets no body, so success shows as "response:" with nothing after it.
        assertEquals("response:", run(head.build()).events.get(1));
        HeadBuilder missing = new HeadBuilder();
        missing.url(HOST + "/files/none.bin");
        assertEquals("error", run(missing.build()).events.get(1));
    }

    @Test
    public void aesRoundTripWithOddSizedPlaceholders() {
        String text = "{\"title\":\"视频\"}";
        String sealed = AesEncryptionUtil.encrypt(text, "YOUR_AES_KEY", "YOUR_AES_IV");
        assertEquals(text, AesEncryptionUtil.decrypt(sealed, "YOUR_AES_KEY", "YOUR_AES_IV"));
        // Opening the sealed text with a different key and IV must not give the original back.
        assertTrue(!text.equals(AesEncryptionUtil.decrypt(sealed, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_")));
    }

    @Test
    public void downFileUtilSavesTheFileAndReportsErrors() throws Exception {
        // 300 KiB whose bytes cycle through 0 to 255 by position, so truncation or reordering
        // changes the content and fails the byte comparison.
        byte[] payload = new byte[300 * 1024];
        for (int i = 0; i < payload.length; i++) {
            payload[i] = (byte) i;
        }
        backend.store().files.put("big.bin", payload);
        File target = new File(RuntimeEnvironment.getApplication().getCacheDir(), "big.bin");
        List<Integer> codes = new ArrayList<>();
        // The handler runs on the main looper, so codes is only filled while TestSupport.waitFor
        // lets that looper run.
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                codes.add(msg.what);
            }
        };
        DownFileUtil.AsyncDownFile(HOST + "/files/big.bin", target.getPath(), handler);
        TestSupport.waitFor(() -> codes.contains(DownFileUtil.DOWN_SUCCESS_COMPLETION));
        // The file size is reported first, before any progress or completion message.
        assertEquals(DownFileUtil.FILE_SIZE_MSG, (int) codes.get(0));
        assertTrue(codes.contains(DownFileUtil.DOWN_PLAN));
        assertArrayEquals(payload, Files.readAllBytes(target.toPath()));

        codes.clear();
        DownFileUtil.AsyncDownFile(HOST + "/files/none.bin", target.getPath(), handler);
        // A missing file ends with DOWN_ERROR; the same target path is reused.
        TestSupport.waitFor(() -> codes.contains(DownFileUtil.DOWN_ERROR));
    }
}

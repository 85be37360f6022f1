/*
 * Tests the FAQ list opened from the mine tab. Tapping a question starts the detail screen, which
 * is then built from that exact intent. One answer is shown as text with its web view hidden. The
 * other is a page loaded into the web view from the backend host, and a link inside it is loaded
 * by the app's own WebViewClient.
 */
package com.xxx.leopardvideo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.FQADetailActivity;
import com.xxx.leopardvideo.ui.home.activity.FQAListActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The FAQ list and its answers, as text or as a page. */
@RunWith(RobolectricTestRunner.class)
public class FQAListActivityTest {

    /** Taps the question at that index and opens the answer it hands on. */
    private static FQADetailActivity answer(FQAListActivity list, RecyclerView questions, int index) {
        // Only laid-out rows have a view holder, so the index must be on screen.
        TestSupport.tap(questions, questions.findViewHolderForLayoutPosition(index).itemView.findViewById(R.id.fqa_title));
        Intent intent = TestSupport.nextStarted(list, FQADetailActivity.class);
        // Building the detail from the intent the list started keeps the extras that tell it which
        // answer to show.
        return Robolectric.buildActivity(FQADetailActivity.class, intent).setup().get();
    }

    @Test
    public void listOpensATextAnswerAndAPageAnswerEachLoadedOnce() {
        Backend backend = TestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "常见问题");
        FQAListActivity list = TestSupport.open(main, FQAListActivity.class);
        RecyclerView questions = list.findViewById(R.id.fqa_recyclerview);
        // The backend serves two questions, one answered with text and one with a page.
        TestSupport.waitFor(() -> questions.getChildCount() == 2);
        assertTrue(SquareFragmentTest.shows(questions, "Which videos may I publish?"));

        FQADetailActivity text = answer(list, questions, 0);
        assertEquals("How do I publish a video?", Ui.text(text, R.id.head_title));
        assertEquals("On the mine tab, tap 发布视频, pick a video, write a title and tap 发布.", Ui.text(text, R.id.help_content));
        // A text answer keeps the web view out of sight.
        assertFalse(text.findViewById(R.id.url_webview).isShown());

        FQADetailActivity page = answer(list, questions, 1);
        WebView web = page.findViewById(R.id.url_webview);
        assertTrue(web.isShown());
        assertEquals(backend.store().host() + "/pages/rules.html", shadowOf(web).getLastLoadedUrl());
        // A link in the page is loaded by the app in the same view, and not a second time by the WebView.
        String link = backend.store().host() + "/pages/more.html";
        // Returning true means the client handled the URL itself, and the last loaded URL shows
        // that it loaded the link into the same view.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
    }
}

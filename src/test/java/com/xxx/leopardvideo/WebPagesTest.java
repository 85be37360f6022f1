package com.xxx.leopardvideo;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.activity.WebViewActivity;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web tab and WebViewActivity: each link is loaded once. */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {
    private String host;

    @Before
    public void setUp() {
        Backend backend = TestSupport.backend();
        host = backend.store().host();
        // The store's root JSON is parsed into SystemInfoModel and saved before any activity is
        // built.
        Hawk.put("systemInfo", new Gson().fromJson(backend.store().root(), SystemInfoModel.class));
    }

    @Test
    public void webTabLoadsItsPageAndEachLinkOnce() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tab_web).performClick();
        // Polls until the web tab's WebView exists, because it may not be there yet right after
        // the click.
        TestSupport.waitFor(() -> main.findViewById(R.id.url_webview) != null);
        WebView web = main.findViewById(R.id.url_webview);
        assertEquals(host + "/pages/help.html", shadowOf(web).getLastLoadedUrl());
        // The fragment loads the link itself (with the Referer) and tells the WebView not to load it again.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, host + "/pages/share.html"));
        assertEquals(host + "/pages/share.html", shadowOf(web).getLastLoadedUrl());
        // The headers of that load name the page the link was followed from, the help page loaded
        // first.
        assertEquals(host + "/pages/help.html", shadowOf(web).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void webViewActivityShowsTheTitledPage() {
        // The "url" and "title" extras are what the activity is expected to load and show in
        // head_title.
        Intent intent = new Intent().putExtra("url", host + "/pages/rules.html").putExtra("title", "奖励规则");
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView web = page.findViewById(R.id.url_webview);
        assertEquals("奖励规则", ((TextView) page.findViewById(R.id.head_title)).getText().toString());
        assertEquals(host + "/pages/rules.html", shadowOf(web).getLastLoadedUrl());
    }
}

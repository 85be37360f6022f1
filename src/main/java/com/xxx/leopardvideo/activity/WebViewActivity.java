/*
 * Opens the page from the "url" extra in a WebView with scripts on, titled by the "title" extra; a
 * progress bar follows each page load and is hidden once loading reaches 100.
 */
package com.xxx.leopardvideo.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.xxx.leopardvideo.R;

/**
 * Shows the page of the "url" extra under the "title" extra. Links open in the same WebView.
 */
public class WebViewActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        initTitleBar(getIntent().getStringExtra("title"));
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.myProgressBar);
        WebView webView = (WebView) findViewById(R.id.url_webview);
        // WebView leaves JavaScript off by default, so pages that need scripts would not run
        // without this.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar becomes INVISIBLE, not GONE, so it keeps its space and the page
                // does not shift; any lower value, as when a link starts a new load, shows it
                // again.
                progressBar.setVisibility(newProgress == 100 ? View.INVISIBLE : View.VISIBLE);
                progressBar.setProgress(newProgress);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("url"));
    }
}

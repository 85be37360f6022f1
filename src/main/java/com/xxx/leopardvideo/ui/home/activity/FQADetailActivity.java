/*
 * Shows one help entry: the title, content and type come from the launching intent. Type "1" loads
 * content as a URL in a WebView, and any other type shows it as plain text inside a ScrollView.
 * onCreate inflates the layout, then initView looks up and configures the views, then initData
 * reads the extras and picks which of the two views is visible. For a page, setProgress is called
 * before loadUrl, and the WebChromeClient calls setCloseProgress when progress reaches 100.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ScrollView;
import android.widget.TextView;

import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;

public class FQADetailActivity extends BaseActivity implements View.OnClickListener{

    private TextView help_content;
    private WebView url_webview;
    private ScrollView scrollView;
    /**
     * These empty defaults are overwritten in initData by getStringExtra, which yields null for
     * any extra the caller did not put.
     */
    private String title_t="";
    private String content="";
    private String type="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fqa_detail);
        // initView must run first, because initData writes to title, scrollView, url_webview and
        // help_content, and those are only looked up there.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        title_t = intent.getStringExtra("title");
        content = intent.getStringExtra("content");
        type = intent.getStringExtra("type");
        title.setText(title_t);
        //"1",网页，非"1",文本
        if("1".equals(type)){
            scrollView.setVisibility(View.GONE);
            url_webview.setVisibility(View.VISIBLE);
            setProgress();
            System.out.println("PP:"+content);
            url_webview.loadUrl(content);
        }else {
            // A missing type extra arrives as null, fails the "1" check and lands here as text.
            scrollView.setVisibility(View.VISIBLE);
            url_webview.setVisibility(View.GONE);
            help_content.setText(content);
        }
    }

    private void initView() {
        // btn_pre and title are not declared in this class, so they are inherited from
        // BaseActivity.
        btn_pre = (TextView) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        title = (TextView) findViewById(R.id.head_title);
        help_content = (TextView) findViewById(R.id.help_content);
        url_webview = (WebView) findViewById(R.id.url_webview);
        // The settings below apply to every page this view loads, including links that the
        // WebViewClient below keeps inside it.
        url_webview.getSettings().setJavaScriptEnabled(true);
        url_webview.getSettings().setAllowFileAccess(false);
        url_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        url_webview.getSettings().setSupportZoom(true);
        url_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        url_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);//设置 缓存模式
        url_webview.getSettings().setBuiltInZoomControls(true);
        url_webview.getSettings().setDisplayZoomControls(false);
        url_webview.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        url_webview.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {//为了适配5.0及以上版本的Webview
            url_webview.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        url_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The link is loaded once, in this same WebView, so it never opens in an outside
                // browser.
                view.loadUrl(url);
                return true;
            }
        });
        url_webview.setWebChromeClient(new WebChromeClient()
        {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                //当加载页面为100%时，表示页面加载完毕
                if (newProgress == 100) {
                    // newProgress runs from 0 to 100, so this fires when the page is fully loaded
                    // and pairs with the setProgress call made before loadUrl.
                    setCloseProgress();
                }

                super.onProgressChanged(view, newProgress);
            }
        });
        scrollView = (ScrollView) findViewById(R.id.scrollView);
    }

    @Override
    public void onClick(View view) {
        // Only btn_pre is registered with this listener, so no other id reaches the switch.
        switch (view.getId()) {
            case R.id.btn_pre:
                closeActivity();
                break;

        }
    }

    /**
     * Both lifecycle overrides only forward to BaseActivity; this screen keeps no state across
     * pause and resume.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

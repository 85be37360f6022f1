/*
 * Shows a web page inside a fragment through a configured WebView with a loading progress bar.
 * initView sets up the WebView and two clients. One client keeps http and https links in the view
 * and hands other schemes to external apps; the other drives the progress bar. initData then picks
 * the address from the cached system info and loads it, so it depends on initView having set
 * url_webview first.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.evtevia.utils.NetworkUtils;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseFragment;
import com.xxx.leopardvideo.model.ShareModel;
import com.xxx.leopardvideo.model.SystemInfoModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WebFragment extends BaseFragment implements View.OnClickListener {

    private ShareModel shareModel;
    /**
     * Address to load; stays null unless initData finds a non-empty share URL at index 9 of the
     * cached system list.
     */
    private String url;
    private WebView url_webview;
    private ProgressBar myProgressBar;

    public WebFragment() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_web;
    }

    @Override
    protected void initData() {
        // The URL is taken from the "systemInfo" Hawk entry only when that entry exists and the
        // device reports a network connection.
        SystemInfoModel systemInfoModel= Hawk.get("systemInfo");
        if (systemInfoModel!=null&&NetworkUtils.isConnected()) {
            List<ShareModel> share = systemInfoModel.getSystem();
            // Index 9 is read only when the list holds at least ten entries: a list of 10 gives
            // share.get(9), a list of 9 leaves url as it was.
            if (share.size()!=0&&share.size()>9) {
                shareModel = share.get(9);
                if (!TextUtils.isEmpty(shareModel.getMs_share_url())){
                    url=shareModel.getMs_share_url();
                }
            }
        }
        url_webview.loadUrl(url);

    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        myProgressBar= view.findViewById(R.id.myProgressBar);
        url_webview=view.findViewById(R.id.url_webview);
        // JavaScript is on and file access off. Pinch zoom uses the built-in controls with the
        // on-screen buttons hidden, and wide viewport plus overview mode start the page zoomed out
        // to the screen width.
        url_webview.getSettings().setJavaScriptEnabled(true);
        url_webview.getSettings().setAllowFileAccess(false);
        url_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        url_webview.getSettings().setSupportZoom(true);
        url_webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        url_webview.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        url_webview.getSettings().setBuiltInZoomControls(true);
        url_webview.getSettings().setDisplayZoomControls(false);
        url_webview.getSettings().setUseWideViewPort(true);
        url_webview.getSettings().setLoadWithOverviewMode(true);
        // Mixed-content mode exists only from API 21; compatibility mode lets an https page load
        // some http content.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            url_webview.getSettings().setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        url_webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean override;
                // Web links stay in this WebView and are loaded once, here, with the current page
                // as Referer. On the first page getUrl is null, so no Referer is sent.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    override = true;
                    Map<String, String> extraHeaders = new HashMap<String, String>();
                    if (view.getUrl() == null) {
                    } else {
                        extraHeaders.put("Referer", view.getUrl());
                    }

                    view.loadUrl(url, extraHeaders);
                } else {
                    override = true;
                    // Non-web schemes are handed to an external app
                    try {
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(url));
                        // If no app handles the scheme or the start fails, the exception is
                        // dropped and the current page stays shown.
                        startActivity(intent);
                    } catch (Exception e) {
                    }
                }
                // True tells WebView not to load the URL itself, so the explicit loadUrl above is
                // the only load.
                return override;
            }
        });

        url_webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {

                // Example: progress 40 shows the bar if hidden and sets it to 40; progress 100
                // hides it until the next load reports less than 100.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.INVISIBLE);
                } else {
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}

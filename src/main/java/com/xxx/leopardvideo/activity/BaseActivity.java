/*
 * Each screen registers with SwipeBackHelper in onCreate and is removed in onDestroy, after any
 * progress dialog is dismissed. initTitleBar wires the title bar found in the content view, and
 * the navigation helpers wrap startActivity and finish. One progress dialog is created lazily and
 * reused by every setProgress call.
 */
package com.xxx.leopardvideo.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.evtevia.widget.swipebackhelper.SwipeBackHelper;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;

/**
 * Base of the app's screens: the title bar's views, navigation and a modal progress.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * title and btn_pre are assigned by initTitleBar and stay null before it runs.
     */
    protected TextView title;
    protected TextView btn_pre;
    protected TextView btn_next;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SwipeBackHelper.onCreate(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a showing dialog is not left attached to a window
        // that is going away.
        setCloseProgress();
        SwipeBackHelper.onDestroy(this);
        super.onDestroy();
    }

    /** The title bar of the app's own screens: the title, and the back button that closes the screen. */
    protected void initTitleBar(CharSequence text) {
        // Must run after setContentView with a layout holding head_title and btn_pre, or
        // findViewById gives null and setText throws.
        title = (TextView) findViewById(R.id.head_title);
        title.setText(text);
        btn_pre = (TextView) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
    }

    public void intentTo(Intent intent) {
        startActivity(intent);
    }

    public void intentToResult(Intent intent, int requestCode) {
        startActivityForResult(intent, requestCode);
    }

    public void closeActivity() {
        finish();
    }

    public void setProgress() {
        setProgress("加载中...");
    }

    public void setProgress(String message) {
        // Showing a dialog for a finishing activity can fail, so the call is ignored then.
        if (isFinishing()) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            // Cancelable, so the back key dismisses it.
            progressDialog.setCancelable(true);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void setCloseProgress() {
        // Does nothing when no dialog was created or it is already hidden, so repeated calls are
        // harmless.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Counts a tap on an ad.
     */
    public void ClickAds() {
        // Reads the stored count with default 0 and writes it back plus one, so the first tap
        // stores 1.
        Hawk.put("ads_click", Hawk.get("ads_click", 0) + 1);
    }
}

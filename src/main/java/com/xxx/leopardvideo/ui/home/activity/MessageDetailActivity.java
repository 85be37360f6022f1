/*
 * Shows the "title" extra as plain text and the "content" extra rendered from HTML by
 * Html.fromHtml.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.text.Html;
import android.widget.TextView;

import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;

/**
 * A notice: its "title" and its HTML "content".
 */
public class MessageDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_detail);
        initTitleBar("公告详情");
        ((TextView) findViewById(R.id.message_detail_title)).setText(getIntent().getStringExtra("title"));
        // A missing content extra becomes an empty string before fromHtml sees it; a missing title
        // leaves its view blank.
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.message_detail_content)).setText(Html.fromHtml(content == null ? "" : content));
    }
}

package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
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
        ((TextView) findViewById(R.id.head_title)).setText("公告详情");
        findViewById(R.id.btn_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeActivity();
            }
        });
        ((TextView) findViewById(R.id.message_detail_title)).setText(getIntent().getStringExtra("title"));
        String content = getIntent().getStringExtra("content");
        ((TextView) findViewById(R.id.message_detail_content)).setText(Html.fromHtml(content == null ? "" : content));
    }
}

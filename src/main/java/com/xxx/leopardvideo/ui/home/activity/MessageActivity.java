/*
 * Adds both tab fragments to one container with the second hidden; after that the radio group
 * shows one and hides the other.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.ui.home.fragment.AnnouncementFragment;
import com.xxx.leopardvideo.ui.home.fragment.DirectMessagesFragment;

/**
 * The messages: the notices and the conversations, as two tabs.
 */
public class MessageActivity extends BaseActivity {
    /**
     * Both fragments are created with the activity, so the same two instances are switched back
     * and forth.
     */
    private final Fragment[] tabs = {new AnnouncementFragment(), new DirectMessagesFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initTitleBar("消息");
        // Both are added at the start, so switching tabs only toggles visibility and each tab
        // keeps its loaded state.
        getSupportFragmentManager().beginTransaction().add(R.id.message_container, tabs[0])
                .add(R.id.message_container, tabs[1]).hide(tabs[1]).commit();
        ((RadioGroup) findViewById(R.id.message_tabs)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than the announcement tab selects the conversations, at index 1.
                int shown = checkedId == R.id.tab_announcement ? 0 : 1;
                getSupportFragmentManager().beginTransaction().show(tabs[shown]).hide(tabs[1 - shown]).commit();
            }
        });
    }
}

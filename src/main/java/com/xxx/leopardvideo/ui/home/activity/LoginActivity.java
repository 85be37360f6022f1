/*
 * Hosts the login and registration fragments in one container and switches between them with a
 * two-button radio group, changing the title to match. Both fragments are added once and after
 * that are only shown or hidden, so each keeps its state while the other is visible.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.RadioGroup;

import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.ui.home.fragment.LoginEmailFragment;
import com.xxx.leopardvideo.ui.home.fragment.RegistViewFragment;

/**
 * Login and registration as two tabs. Opened for result (request 10026); a successful login or
 * registration ends it with RESULT_OK.
 */
public class LoginActivity extends BaseActivity {
    private static final String[] TAGS = {"login", "regist"};
    private final Fragment[] pages = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBar("登录");
        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager has already restored both fragments under their
        // tags, so they are looked up rather than added again. They are created only when the
        // login tag is not found.
        pages[0] = fm.findFragmentByTag(TAGS[0]);
        pages[1] = fm.findFragmentByTag(TAGS[1]);
        if (pages[0] == null) {
            pages[0] = new LoginEmailFragment();
            pages[1] = new RegistViewFragment();
            // commitNow applies the adds at once, with registration hidden, so the login page
            // shows first.
            fm.beginTransaction().add(R.id.login_container, pages[0], TAGS[0])
                    .add(R.id.login_container, pages[1], TAGS[1]).hide(pages[1]).commitNow();
        }
        RadioGroup tabs = findViewById(R.id.login_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than the registration tab shows the login page; shown is
                // the page to show and 1 - shown the one to hide.
                int shown = checkedId == R.id.login_tab_regist ? 1 : 0;
                title.setText(shown == 1 ? "注册" : "登录");
                getSupportFragmentManager().beginTransaction().show(pages[shown]).hide(pages[1 - shown]).commit();
            }
        });
    }
}

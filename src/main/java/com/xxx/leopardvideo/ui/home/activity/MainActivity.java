/*
 * Switches between four tabs with a radio group: the first three are fragments created on first
 * view and then kept, and the fourth is a list of entries rebuilt each time it shows.
 * showCurrentScreen and the radio listener both lead to show, which records the index in current.
 * Every mine entry starts for a result under REQUEST_LOGIN. On return, RESULT_OK drops the current
 * tab's fragment so a new one is made, and the mine list is rebuilt either way. DOMAIN is read
 * from Hawk when the class loads and again in onCreate.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.evtevia.Constant;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.utils.UserUtils;
import com.xxx.leopardvideo.ui.home.fragment.FocusFragment;
import com.xxx.leopardvideo.ui.home.fragment.SquareFragment;
import com.xxx.leopardvideo.ui.home.fragment.WebFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: the square, focus, web and mine tabs. The mine tab lists the screens that
 * nothing else opens.
 */
public class MainActivity extends BaseActivity {
    /**
     * This request code is used for every entry the mine list starts, not only the login screen;
     * onActivityResult ignores all other codes.
     */
    public static final int REQUEST_LOGIN = 10026;
    /** The backend host, the same setting that GuideActivity and RegistViewFragment read. */
    public static String DOMAIN = Hawk.get("domain", Constant.DEFAULT_BACKUP_DOMAIN);

    /**
     * Radio button ids in tab order; a position here is the index that show and newScreen use,
     * with 3 being the mine list.
     */
    private static final int[] TAB_IDS = {R.id.tab_square, R.id.tab_focus, R.id.tab_web, R.id.tab_mine};
    /**
     * There are only three slots because index 3 has no fragment; that is why show returns early
     * for it and onActivityResult checks current against the length.
     */
    private final Fragment[] screens = new Fragment[3];
    private final List<String> mineLabels = new ArrayList<>();
    /**
     * Kept parallel to mineLabels: row n of the list starts the intent at position n.
     */
    private final List<Intent> mineIntents = new ArrayList<>();
    private RadioGroup tabs;
    private ListView mineList;
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read again here, so a domain stored after the class loaded takes effect when this
        // activity is created.
        DOMAIN = Hawk.get("domain", Constant.DEFAULT_BACKUP_DOMAIN);
        mineList = (ListView) findViewById(R.id.mine_list);
        mineList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every entry in the mine list goes through REQUEST_LOGIN, so onActivityResult
                // refreshes after any of them returns.
                intentToResult(mineIntents.get(position), REQUEST_LOGIN);
            }
        });
        tabs = (RadioGroup) findViewById(R.id.main_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id of -1, from a cleared group, or any id not in TAB_IDS matches nothing and
                // changes nothing.
                for (int i = 0; i < TAB_IDS.length; i++) {
                    if (TAB_IDS[i] == checkedId) {
                        show(i);
                    }
                }
            }
        });
        showCurrentScreen(0);
    }

    public void showCurrentScreen(int index) {
        // Checking the button that is already checked fires no change event, so that case calls
        // show directly; otherwise check fires the listener, which calls show. index must be from
        // 0 to 3.
        if (tabs.getCheckedRadioButtonId() == TAB_IDS[index]) {
            show(index);
        } else {
            tabs.check(TAB_IDS[index]);
        }
    }

    private void show(int index) {
        current = index;
        // For index 3 the fragment transaction is skipped: only the list's visibility changes and
        // the list is refilled.
        mineList.setVisibility(index == 3 ? View.VISIBLE : View.GONE);
        if (index == 3) {
            fillMine();
            return;
        }
        // The tab fragments stay added and are only hidden, so one keeps its activity, view and
        // paging while another tab shows, and the answers it awaits still find its screen.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment screen : screens) {
            if (screen != null) {
                transaction.hide(screen);
            }
        }
        // The first visit creates and adds the fragment. newScreen returns null only for indices
        // outside 0 to 2, which then add nothing.
        if (screens[index] == null) {
            screens[index] = newScreen(index);
            if (screens[index] != null) {
                transaction.add(R.id.main_container, screens[index]);
            }
        } else {
            transaction.show(screens[index]);
            // The hook a pager would call: a tab loads what it could not load while hidden.
            screens[index].setUserVisibleHint(true);
        }
        // Allowing state loss lets the switch run even after the activity's state was saved, as
        // when it is reached from onActivityResult.
        transaction.commitAllowingStateLoss();
    }

    private Fragment newScreen(int index) {
        // Index 0 is the square, 1 the focus tab and 2 the web tab, matching the first three
        // TAB_IDS.
        switch (index) {
            case 0:
                return new SquareFragment();
            case 1:
                return new FocusFragment();
            case 2:
                return new WebFragment();
            default:
                return null;
        }
    }

    private void fillMine() {
        // Both lists are cleared together so labels and intents stay in step.
        mineLabels.clear();
        mineIntents.clear();
        // Login state decides some entries. A logged-out user gets 登录 plus the ten fixed entries,
        // 11 rows in all. A logged-in user gets 推广 and 我的主页 instead, 12 rows.
        if (!UserUtils.isUserLogin()) addEntry("登录", LoginActivity.class);
        if (UserUtils.isUserLogin()) addEntry("推广", PromotionActivity.class);
        addEntry("排行榜", LeaderboardActivity.class);
        addEntry("推荐给好友", ShareActivity.class);
        addEntry("设置", SettingActivity.class);
        addEntry("我的收藏", CollectionActivity.class);
        addEntry("消息", MessageActivity.class);
        addEntry("附近的人", NearbyActivity.class);
        // addEntry returns the stored intent itself, so the extra set here is what this entry will
        // start with.
        if (UserUtils.isUserLogin()) addEntry("我的主页", UserInformationActivity.class).putExtra("u_id", UserUtils.getUserId());
        addEntry("发布视频", ReleaseActivity.class);
        addEntry("应用", AppActivity.class);
        addEntry("线路", PlayLineActivity.class);
        addEntry("常见问题", FQAListActivity.class);
        // A new adapter is set over the same mineLabels list on every refill.
        mineList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, mineLabels));
    }

    private Intent addEntry(String label, Class<?> screen) {
        mineLabels.add(label);
        mineIntents.add(new Intent(this, screen));
        return mineIntents.get(mineIntents.size() - 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for any other request code leave the screens alone.
        if (requestCode != REQUEST_LOGIN) {
            return;
        }
        // On RESULT_OK the current tab's fragment is removed and its slot cleared, so the next
        // show creates a new one; with current at 1, for example, the focus fragment is rebuilt.
        // For the mine tab, current is 3, which fails the length check, so nothing is removed.
        if (resultCode == RESULT_OK && current < screens.length && screens[current] != null) {
            getSupportFragmentManager().beginTransaction().remove(screens[current]).commitAllowingStateLoss();
            screens[current] = null;
        }
        // Every return refills the mine list: a logout (SettingActivity) closes without RESULT_OK.
        show(current);
    }
}

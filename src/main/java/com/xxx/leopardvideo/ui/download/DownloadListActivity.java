/*
 * Tracks app downloads in two places: a static, insertion-ordered map of progress lines that the
 * download code updates, and a list of titles in Hawk that each finished download joins. The
 * screen shows one of the two in a plain ListView, chosen by a two-button tab group, and every
 * access to this shared state is synchronized on the class. A list is read once each time a tab is
 * picked, so the screen does not refresh while downloads move on.
 */
package com.xxx.leopardvideo.ui.download;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.AppModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The apps being downloaded, with their progress, and the apps downloaded (kept in Hawk as
 * "downloaded_apps"). The extra "isDownloaded" picks the part it opens on.
 */
public class DownloadListActivity extends BaseActivity {
    /** The apps being downloaded now: id to "name  percent%". */
    private static final Map<String, String> DOWNLOADING = new LinkedHashMap<>();
    private ListView list;

    /**
     * Called again and again; put on an id already present replaces its line but keeps its place,
     * because LinkedHashMap keeps the order of first insertion.
     */
    public static synchronized void progress(AppModel app, int percent) {
        DOWNLOADING.put(app.getMa_id(), app.getMa_title() + "  " + percent + "%");
    }

    public static synchronized void failed(AppModel app) {
        DOWNLOADING.remove(app.getMa_id());
    }

    public static synchronized void done(AppModel app) {
        DOWNLOADING.remove(app.getMa_id());
        List<String> done = Hawk.get("downloaded_apps", new ArrayList<String>());
        // Removing the title first keeps each title in the list only once and moves a
        // re-downloaded app to the top; for example, [B, A] becomes [A, B] when A finishes.
        done.remove(app.getMa_title());
        done.add(0, app.getMa_title());
        Hawk.put("downloaded_apps", done);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_list);
        initTitleBar("下载管理");
        list = (ListView) findViewById(R.id.download_list);
        list.setEmptyView(findViewById(R.id.download_empty));
        RadioGroup tabs = (RadioGroup) findViewById(R.id.download_tabs);
        tabs.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                show(checkedId == R.id.download_done);
            }
        });
        // The listener is set before this check call, so picking the starting tab fills the list
        // through show().
        tabs.check(getIntent().getBooleanExtra("isDownloaded", false) ? R.id.download_done : R.id.download_ing);
    }

    private void show(boolean downloaded) {
        List<String> items;
        synchronized (DownloadListActivity.class) {
            // Both lists are copied or read under the class lock, so a download callback cannot
            // change the map while its values are copied.
            items = downloaded ? Hawk.get("downloaded_apps", new ArrayList<String>()) : new ArrayList<>(DOWNLOADING.values());
        }
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
    }
}

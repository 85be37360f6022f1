/*
 * Fetches one app's details by id, fills the header and a horizontal screenshot strip, and only
 * then shows the download button. The button runs a three-state flow held in two fields: when idle
 * it starts a download into the app's external downloads folder, while a download runs it ignores
 * taps, and after success it opens the installer again. Progress, failure and completion are also
 * passed to DownloadListActivity's shared lists, so the download list screen can show them.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.FileCallBack;
import com.evtevia.update.UpdateAgent;
import com.evtevia.utils.ImageLoadUtil;
import com.google.gson.Gson;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.AppModel;
import com.xxx.leopardvideo.ui.download.DownloadListActivity;
import com.xxx.leopardvideo.ui.home.adapter.AppDetailsAdapter;
import com.xxx.leopardvideo.utils.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;

/**
 * One app of the app center (extra "ma_id"): its icon, name, text and screenshots. Its button
 * downloads the APK, showing the progress, then offers to install it.
 */
public class AppDetailsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iconImg;
    private TextView nameTv;
    private TextView contentTv;
    private TextView downloadTv;
    private AppDetailsAdapter imgAdapter;
    private AppModel app;
    /**
     * Set only when a download succeeds; from then on the button installs instead of downloading
     * again.
     */
    private File apk;
    /**
     * True from the start of download() until success or error, so repeated taps cannot start a
     * second request.
     */
    private boolean downloading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_details);
        initTitleBar("应用详情");
        iconImg = (ImageView) findViewById(R.id.app_details_icon);
        nameTv = (TextView) findViewById(R.id.app_details_name);
        contentTv = (TextView) findViewById(R.id.app_details_content);
        downloadTv = (TextView) findViewById(R.id.app_details_download);
        downloadTv.setOnClickListener(this);
        RecyclerView imgs = (RecyclerView) findViewById(R.id.app_details_imgs);
        imgs.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        imgAdapter = new AppDetailsAdapter(new ArrayList<String>());
        imgs.setAdapter(imgAdapter);
        JSONObject json = new JSONObject();
        try {
            json.put("maId", getIntent().getStringExtra("ma_id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiUtils.post(this, "/api/apps/detail", json, new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // A reply without a "data" object makes getJSONObject throw out of onReply before
                // the button is made visible.
                app = new Gson().fromJson(reply.getJSONObject("data").toString(), AppModel.class);
                ImageLoadUtil.loadImageView(app.getMa_icon(), iconImg, R.drawable.default_image_bg);
                nameTv.setText(app.getMa_title());
                contentTv.setText(app.getMa_content());
                if (app.getMa_imgs() != null) {
                    imgAdapter.setNewData(app.getMa_imgs());
                }
                // The button appears only after app is set, because download() reads its URL and
                // id.
                downloadTv.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.app_details_download:
                if (apk != null) {
                    intentTo(UpdateAgent.installIntent(this, apk));
                } else if (!downloading) {
                    download();
                }
                break;
            default:
                break;
        }
    }

    private void download() {
        downloading = true;
        // Registers the app at 0% before the request starts, so it shows in the download list at
        // once.
        DownloadListActivity.progress(app, 0);
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The file is named after the app id, for example id 42 gives 42.apk, so downloading the
        // same app again writes to the same name.
        OkHttpUtils.get().url(app.getMa_down_url()).build().execute(new FileCallBack(dir.getPath(), app.getMa_id() + ".apk") {
            @Override
            public void inProgress(float progress, long total, int id) {
                // Progress is treated as a fraction from 0 to 1: 0.456 times 100 is 45.6, and the
                // int cast cuts it to 45.
                downloadTv.setText((int) (progress * 100) + "%");
                DownloadListActivity.progress(app, (int) (progress * 100));
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // Clears the flag and the shared entry so a later tap starts over.
                downloading = false;
                DownloadListActivity.failed(app);
                downloadTv.setText("下载");
                Toast.makeText(AppDetailsActivity.this, "下载失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(File file, int id) {
                downloading = false;
                apk = file;
                DownloadListActivity.done(app);
                downloadTv.setText("安装");
                // The installer opens right away; the stored apk lets a later tap open it again.
                intentTo(UpdateAgent.installIntent(AppDetailsActivity.this, file));
            }
        });
    }
}

/*
 * Share page that fills a title, link and image from the first ShareModel in the cached
 * SystemInfoModel stored in Hawk under "systemInfo". From there the user can copy text, save the
 * image to the gallery, or send the title and link through a share intent. initView looks up the
 * views and loads this data, setting the share field. When there is no cached info or its list is
 * empty, share stays null and the download and share buttons do nothing. The image download goes
 * through OkHttpUtils with a FileCallBack, and its toasts are posted through a Handler.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.FileCallBack;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.EncryptUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.utils.ShareUtils;
import com.evtevia.widget.toast.Toasty;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.ShareModel;
import com.xxx.leopardvideo.model.SystemInfoModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Type;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

/**
 * @description 分享给好友
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    private TextView share_name;
    private TextView share_link;
    private ImageView share_image;
    private TextView btn_down;
    private TextView btn_share;
    private TextView copy_name, copy_link;
    private Gson gson = new GsonBuilder().create();
    private Type shareType = new TypeToken<ShareModel>() {
    }.getType();
    /**
     * A no-argument Handler attaches to the Looper of the thread that creates the activity, which
     * is the main thread. The download callbacks post their toasts through it.
     */
    private Handler handler = new Handler();
    /**
     * The first entry of the system list. It stays null until initView finds a non-empty list, and
     * the download and share buttons check for that.
     */
    private ShareModel share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share1);
        initData();
        initView();
    }

    private void initData() {

    }

    private void initView() {
        btn_pre = (TextView) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        title = (TextView) findViewById(R.id.head_title);
        title.setText("推荐给好友");
        share_name = (TextView) findViewById(R.id.share_name);
        share_link = (TextView) findViewById(R.id.share_link);
        copy_name = (TextView) findViewById(R.id.copy_name);
        copy_name.setOnClickListener(this);
        copy_link = (TextView) findViewById(R.id.copy_link);
        copy_link.setOnClickListener(this);
        share_image = (ImageView) findViewById(R.id.share_image);
        btn_down = (TextView) findViewById(R.id.btn_down);
        btn_down.setOnClickListener(this);
        btn_share = (TextView) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(this);
        //初始化数据
        SystemInfoModel systemInfoModel = Hawk.get("systemInfo");
        if (systemInfoModel != null) {
            List<ShareModel> system = systemInfoModel.getSystem();
            // An empty list returns before share is set, so the labels stay unfilled and the
            // share-dependent buttons return early.
            if (system.size() == 0 || system.isEmpty()) {
                return;
            }
            share = system.get(0);
            share_name.setText(share.getMs_title());
            share_link.setText(share.getMs_share_url());
            // Loads the image from the forum URL into share_image, with default_image as the
            // placeholder.
            ImageLoadUtil.loadImageView(share.getMs_forum_url(), share_image, R.drawable.default_image);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.copy_name:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies only the displayed title.
                cmb.setText(share_name.getText());
                Toast.makeText(AppUtils.getAppContext(), "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy_link:
                ClipboardManager cmbs = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the title, a space, then the link. For example, title "App" and link "x"
                // give "App x".
                cmbs.setText(share_name.getText() + " " + share_link.getText());
                Toast.makeText(AppUtils.getAppContext(), "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_down:
                if (share == null) {
                    return;
                }
                if (!TextUtils.isEmpty(share.getMs_forum_url())) {
                    // The file name is the MD5 hex of the image URL, so the same URL always saves
                    // to the same ".png" file and overwrites the earlier copy.
                    final String imageName = EncryptUtils.encryptMD5ToString(share.getMs_forum_url());
                    OkHttpUtils
                            .get()
                            .url(share.getMs_forum_url())
                            .build()
                            .execute(new FileCallBack(Constant.PATH_PICTURE, imageName + ".png") {
                                @Override
                                public void onBefore(Request request, int id) {
                                    // The "downloading" toast is posted through the main-thread
                                    // handler rather than shown directly inside the callback.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Drawable drawable = getResources().getDrawable(R.drawable.icon_down);
                                            Toasty.normal(AppUtils.getAppContext(), "正在下载图片", Toast.LENGTH_LONG, drawable).show();
                                        }
                                    });
                                }

                                @Override
                                public void onAfter(int id) {
                                    super.onAfter(id);
                                }

                                @Override
                                public void inProgress(float progress, long total, int id) {

                                }

                                @Override
                                public void onError(Call call, Exception e, int id) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toasty.error(AppUtils.getAppContext(), "下载失败，请重新下载", Toast.LENGTH_SHORT, true).show();
                                        }
                                    });
                                }

                                @Override
                                public void onResponse(File file, int id) {
                                    try {
                                        // Copies the saved file into MediaStore, with the MD5 name
                                        // as both title and description. A FileNotFoundException
                                        // is only printed, and the scan broadcast and success
                                        // toast below still run.
                                        MediaStore.Images.Media.insertImage(getContentResolver(), Constant.PATH_PICTURE + "/" + imageName + ".png", imageName, imageName);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Asks the media scanner to index the same file path so it
                                    // appears in the gallery.
                                    sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                            Uri.fromFile(new File(Constant.PATH_PICTURE + "/" + imageName + ".png"))));
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            Toasty.success(AppUtils.getAppContext(), "下载成功\n二维码已保存在相册中", Toast.LENGTH_SHORT, true).show();
                                        }
                                    });
                                }
                            });
                }
                break;
            case R.id.btn_share:
                if (share == null) {
                    return;
                }
                // The shared text is the title, a newline, then the share URL.
                startActivity(ShareUtils.getShareTextIntent(share.getMs_title() + "\n" + share.getMs_share_url()));

                break;
            case R.id.btn_pre:
                this.closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

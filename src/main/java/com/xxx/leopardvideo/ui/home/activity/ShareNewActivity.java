/*
 * Promotion page that shows the user's promotion code along with the link, image and update date
 * of the first cached ShareModel. It also builds share text from that entry's help template. init
 * reads "systemInfo" and "user" from Hawk to fill the views and the content field. Clicks copy the
 * code or the content to the clipboard, or take a screenshot of the window and store it under
 * Constant.PATH_PICTURE using captureScreen and then saveBitmap.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jiguang.analytics.android.api.JAnalyticsInterface;

import com.evtevia.Constant;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.ShareModel;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.model.UserModel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * @description 推广页面
 */
public class ShareNewActivity extends BaseActivity {
    @BindView(R.id.btn_pre_t)
    TextView btnPreT;
    @BindView(R.id.head_title_t)
    TextView headTitleT;
    @BindView(R.id.title_framelayout)
    FrameLayout titleFramelayout;
    @BindView(R.id.share_promotion_code_tv)
    TextView sharePromotionCodeTv;
    @BindView(R.id.share_promotion_copy_tv)
    TextView sharePromotionCopyTv;
    @BindView(R.id.share_image)
    ImageView shareImage;
    @BindView(R.id.share_time)
    TextView shareTime;
    @BindView(R.id.share_promotion_link_tv)
    TextView sharePromotionLinkTv;
    @BindView(R.id.btn_share_code)
    TextView btnShareCode;
    @BindView(R.id.btn_share_link)
    TextView btnShareLink;
    /**
     * Set only when the cached system list is non-empty. The save-screenshot button returns early
     * while it is null.
     */
    private ShareModel share;
    private Handler handler = new Handler();
    /**
     * The filled-in help text. It stays "" when no share info is cached, so the copy-link button
     * then puts an empty string on the clipboard.
     */
    private String content = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share1);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        headTitleT.setText("分享");
        //初始化数据
        SystemInfoModel systemInfoModel = Hawk.get("systemInfo");
        if (systemInfoModel != null) {
            List<ShareModel> system = systemInfoModel.getSystem();
            if (system.size() == 0 || system.isEmpty()) {
                return;
            }
            share = system.get(0);
            // This value is replaced three lines below; the label ends up showing the first ten
            // characters of getMs_updated().
            shareTime.setText(share.getMs_time());
            // The promotion code comes from the UserModel stored in Hawk under "user".
            sharePromotionCodeTv.setText(((UserModel) (Hawk.get("user"))).getMu_promotion_code());
            ImageLoadUtil.loadImageView(share.getMs_forum_url(), shareImage, R.drawable.default_image);
            shareTime.setText(share.getMs_updated().substring(0, 10));
            sharePromotionLinkTv.setText(share.getMs_share_url());
            // Every "###" in the help template becomes the promotion code, then every "@@@"
            // becomes the share URL. For example, "Code ### at @@@" with code "AB12" and URL "u"
            // gives "Code AB12 at u".
            String temp = share.getMs_help().replaceAll("###", ((UserModel) (Hawk.get("user"))).getMu_promotion_code());
            content = temp.replaceAll("@@@", share.getMs_share_url());
        }
    }

    @OnClick({R.id.share_promotion_code_tv, R.id.share_promotion_copy_tv, R.id.btn_share_code, R.id.btn_share_link, R.id.btn_pre_t})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Tapping the code and tapping its copy button do the same thing: both copy the
            // promotion code.
            case R.id.share_promotion_code_tv:
                ClipboardManager rcc = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                rcc.setText(sharePromotionCodeTv.getText());
                Toast.makeText(AppUtils.getAppContext(), "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.share_promotion_copy_tv:
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(sharePromotionCodeTv.getText());
                Toast.makeText(AppUtils.getAppContext(), "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_share_code:
                if (share == null) {
                    return;
                }
                if (!TextUtils.isEmpty(share.getMs_forum_url())) {
                    // Saves a screenshot only when share info exists and has an image URL. The
                    // capture covers the whole window, including the loaded image.
                    this.saveBitmap(captureScreen(ShareNewActivity.this));
                }
                break;
            case R.id.btn_share_link:
                ClipboardManager rc = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                rc.setText(content);
                Toast.makeText(AppUtils.getAppContext(), "已复制", Toast.LENGTH_SHORT).show();
                break;
            case R.id.btn_pre_t:
                closeActivity();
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

    /**
     * 截图
     */
    @SuppressLint("NewApi")
    private Bitmap captureScreen(Activity context) {
        // Turns on the decor view's drawing cache, builds it, and returns that bitmap with alpha
        // turned off, or null if no cache could be produced.
        View cv = context.getWindow().getDecorView();
        cv.setDrawingCacheEnabled(true);
        cv.buildDrawingCache();
        Bitmap bmp = cv.getDrawingCache();
        if (bmp == null) {
            return null;
        }
        bmp.setHasAlpha(false);
        bmp.prepareToDraw();
        return bmp;
    }

    public void saveBitmap(Bitmap bitmap) {
        // Creates the picture directory if needed. The file is named by the current time in
        // milliseconds, so each save writes a new PNG file instead of overwriting an old one.
        File appDir = new File(Constant.PATH_PICTURE);
        if (!appDir.exists()) {
            appDir.mkdirs();
        }
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(Constant.PATH_PICTURE, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(ShareNewActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
            return;
        }
        //通知图库更新
        MediaStore.Images.Media.insertImage(JAnalyticsInterface.mContext.getContentResolver(),
                bitmap, fileName, null);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        JAnalyticsInterface.mContext.sendBroadcast(intent);
        Toast.makeText(ShareNewActivity.this, "已保存到相册!", Toast.LENGTH_LONG).show();
    }
}

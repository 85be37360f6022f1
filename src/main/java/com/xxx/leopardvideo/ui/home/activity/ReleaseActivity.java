/*
 * Lets a user pick one video and one cover image, write a short description, and hand them to an
 * upload service. The chosen video plays in an embedded view whose media callbacks are all handled
 * by this activity, while picker results come back through onActivityResult keyed by two request
 * codes. Picking a video also extracts a frame and saves it as a JPEG that becomes the cover
 * unless an image is picked afterwards. The paths and text kept in fields drive both the checks
 * before release and the confirmation shown when leaving with unsaved input.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evtevia.utils.ConvertUtils;
import com.evtevia.utils.DeviceUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.utils.TimeUtils;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.ShareModel;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.service.UploadService;
import com.xxx.leopardvideo.widget.SurfaceVideoView.SurfaceVideoView;
import com.xxx.leopardvideo.widget.statusBar.StatusBarUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReleaseActivity extends AppCompatActivity implements SurfaceVideoView.OnPlayStateListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, View.OnClickListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener {
    /**
     * Preview player for the chosen video; nulled in onDestroy, which is why the lifecycle
     * callbacks check it for null.
     */
    private SurfaceVideoView mVideoView;
    /**
     * Set only when onPause stops a video that was playing, so onResume restarts playback only in
     * that case.
     */
    private boolean mNeedResume;
    /**
     * Last picker result for each kind, passed back through selectionMedia so the picker opens
     * with the previous choice marked; replaced on each successful pick.
     */
    private List<LocalMedia> selectVideoList = new ArrayList<>();
    private List<LocalMedia> selectImageList = new ArrayList<>();
    private TextView release_cancel_tv;
    private TextView release_tip_tv;
    private TextView release_tv;
    private ImageView add_video_img;
    private ImageView add_videoview_img;
    private EditText release_content_et;
    private TextView release_content_tip_tv;
    private TextView release_content_numb_tv;
    /**
     * Release state: a video and a cover are present when their paths are non-empty, and the text
     * is mirrored from the editor. canCloseActivity also reads these fields to decide whether
     * leaving needs confirmation.
     */
    private String videoPath = "";
    private String imagePath = "";
    private String release_content = "";
    /**
     * Request codes that onActivityResult uses to tell a video pick from a cover pick.
     */
    public final static int REQUEST_VIDEO = 111;
    public final static int REQUEST_ALBUM = 112;
    /**
     * Fifth entry of the cached system list, set only when that list has more than four entries;
     * the tip click reads its link and initView reads its help text.
     */
    private ShareModel shareModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(ReleaseActivity.this, getResources().getColor(R.color.colorAccent), 0);
        // Layout is inflated before initView because every view lookup there depends on it.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_release);
        initView();
    }

    private void initView() {
        release_cancel_tv = (TextView) findViewById(R.id.release_cancel_tv);
        release_cancel_tv.setOnClickListener(this);
        release_tip_tv = (TextView) findViewById(R.id.release_tip_tv);
        release_tip_tv.setOnClickListener(this);
        // Reads a cached model; without it, or with four or fewer entries, the tip view is hidden
        // and shareModel stays null, so tip clicks do nothing.
        SystemInfoModel systemInfoModel = Hawk.get("systemInfo");
        if (systemInfoModel != null) {
            List<ShareModel> system = systemInfoModel.getSystem();
            if (system.size() != 0 && system.size() > 4) {
                shareModel = system.get(4);
                release_tip_tv.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(shareModel.getMs_help())) {
                    release_tip_tv.setText("    " + shareModel.getMs_help());
                }
            } else {
                release_tip_tv.setVisibility(View.GONE);
            }
        } else {
            release_tip_tv.setVisibility(View.GONE);
        }
        release_tv = (TextView) findViewById(R.id.release_tv);
        release_tv.setOnClickListener(this);
        release_content_et = (EditText) findViewById(R.id.release_content_et);
        release_content_tip_tv = (TextView) findViewById(R.id.release_content_tip_tv);
        release_content_numb_tv = (TextView) findViewById(R.id.release_content_numb_tv);
        release_content_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counter shows the current length against 200, for example "37/200".
                release_content_numb_tv.setText(s.length() + "/200");

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint is shown only while the field is empty; a toast fires when the text
                // reaches exactly 200 characters.
                if (s.length() == 0) {
                    release_content_tip_tv.setVisibility(View.VISIBLE);
                } else {
                    release_content_tip_tv.setVisibility(View.GONE);
                }
                if (s.length() == 200) {
                    Toast.makeText(ReleaseActivity.this, getString(R.string.你输入的内容已经达到限制), Toast.LENGTH_LONG).show();
                }
                // Keeps the untrimmed text; trimming happens only in the checks.
                release_content = s.toString();
            }
        });
        // The activity registers itself for every player callback, so preparing, info, completion
        // and error events all come back to the methods below.
        mVideoView = (SurfaceVideoView) findViewById(R.id.videoview);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setOnPlayStateListener(this);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnClickListener(this);
        mVideoView.setOnInfoListener(this);
        mVideoView.setOnCompletionListener(this);
        add_video_img = (ImageView) findViewById(R.id.add_video_img);
        add_video_img.setOnClickListener(this);
        add_videoview_img = (ImageView) findViewById(R.id.add_videoview_img);
        add_videoview_img.setOnClickListener(this);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Restarts only if onPause had paused an active video: reopens it when the view reports it
        // was released, otherwise resumes in place.
        if (mVideoView != null && mNeedResume) {
            mNeedResume = false;
            if (mVideoView.isRelease()) {
                mVideoView.reOpen();
            } else {
                mVideoView.start();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null && mVideoView.isPlaying()) {
            mNeedResume = true;
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        // The player is released before the superclass call, and the field is nulled so the null
        // checks in onPause and onResume skip it.
        if (mVideoView != null) {
            mVideoView.release();
            mVideoView = null;
        }
        videoPath = "";
        imagePath = "";
        super.onDestroy();
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // Called once the player is ready: applies the current system volume and starts playback
        // automatically.
        mVideoView.setVolume(SurfaceVideoView.getSystemVolumn(this));
        mVideoView.start();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Volume keys are also forwarded to the video view, but the event still goes on to the
        // superclass so normal key handling continues.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                mVideoView.dispatchKeyEvent(this, event);
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onStateChanged(boolean isPlaying) {

    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if (!isFinishing()) {
        }
        // Returning false makes MediaPlayer call onCompletion next; because finish() has already
        // run, isFinishing() is true there and the video is not reopened.
        finish();
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back and the cancel button both route through the same check for unsaved input.
        canCloseActivity();
    }

    private void canCloseActivity() {
        // Any chosen video, any cover, or non-blank text counts as unsaved; isEmpty also treats a
        // null imagePath as empty. With nothing entered, the activity closes without asking.
        if (!TextUtils.isEmpty(videoPath) || !TextUtils.isEmpty(imagePath) || !TextUtils.isEmpty(release_content.trim())) {
            new AlertDialog.Builder(this)
                    .setTitle("温馨提示")
                    .setMessage("是否放弃本次视频发布？")
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The positive button closes the activity; the negative one only
                            // dismisses the dialog.
                            ReleaseActivity.this.finish();
                            dialog.dismiss();
                        }
                    })
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.release_cancel_tv:
                canCloseActivity();
                break;
            case R.id.release_tv:
                // Checks run in a fixed order and stop at the first failure: rapid repeat tap,
                // missing video, missing cover, blank text, then trimmed text under two
                // characters. For example, " a " trims to "a" of length 1 and is rejected.
                if (TimeUtils.isFastDoubleClick()) {
                    Toast.makeText(ReleaseActivity.this, getString(R.string.点击过于频繁请稍后再操作), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(videoPath)) {
                    Toast.makeText(ReleaseActivity.this, getString(R.string.请选择上传视频文件), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(imagePath)) {
                    Toast.makeText(ReleaseActivity.this, getString(R.string.请选择上传视频封面), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(release_content.trim())) {
                    Toast.makeText(ReleaseActivity.this, getString(R.string.请填写上传视频简介), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (release_content.trim().length() < 2) {
                    Toast.makeText(ReleaseActivity.this, getString(R.string.最少两个字符), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The service receives the untrimmed text, and the activity closes at once without
                // waiting for the upload.
                UploadService.startUploadImg(ReleaseActivity.this, videoPath, imagePath, release_content);
                finish();
                break;
            case R.id.release_tip_tv:
                if (shareModel != null && !TextUtils.isEmpty(shareModel.getMs_share_url())) {
                    // matches() tests the whole value: a scheme of letters, then "://", then no
                    // whitespace. A value with no scheme fails, and nothing is opened.
                    Matcher isUrl = Pattern.compile("[a-zA-z]+://[^\\s]*").matcher(shareModel.getMs_share_url());
                    if (isUrl.matches()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(shareModel.getMs_share_url()));
                        startActivity(intent);
                    }
                }
                break;
            // Tapping the playing video or the placeholder both reopen the video picker.
            case R.id.videoview:
                chooseVideo();
                break;
            case R.id.add_videoview_img:
                chooseVideo();
                break;
            case R.id.add_video_img:
                // Single-image picker whose compressed output goes to the same cache directory
                // that saveBitmap writes to.
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .theme(R.style.picture_default_style)
                        .maxSelectNum(1)
                        .minSelectNum(1)
                        .imageSpanCount(4)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .previewVideo(true)
                        .enablePreviewAudio(false)
                        .isCamera(false)
                        .isZoomAnim(true)
                        .compress(true)
                        .synOrAsy(true)
                        .compressSavePath(getPath())
                        .glideOverride(160, 160)
                        .isGif(false)
                        .enableCrop(false)// 是否裁剪 true or false
                        .openClickSound(false)
                        .selectionMedia(selectImageList)
                        .minimumCompressSize(100)
                        .forResult(REQUEST_ALBUM);
                break;
            default:
                break;
        }
    }

    private void chooseVideo() {
        // Single-video picker limited to clips between 1 and 300 seconds; size limits are checked
        // afterwards in onActivityResult.
        PictureSelector.create(ReleaseActivity.this)
                .openGallery(PictureMimeType.ofVideo())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(true)
                .enablePreviewAudio(false)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(true)
                .synOrAsy(true)
                .glideOverride(160, 160)
                .isGif(false)
                .enableCrop(false)
                .openClickSound(false)
                .selectionMedia(selectVideoList)
                .videoMaxSecond(300)
                .videoMinSecond(1)
                .minimumCompressSize(100)
                .forResult(REQUEST_VIDEO);
    }


    @Override
    public void onCompletion(MediaPlayer mp) {
        // Reopens the video when it ends unless the activity is closing, which also skips the call
        // after onError has finished it.
        if (!isFinishing()) {
            mVideoView.reOpen();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        // On the first rendered frame the view's background is removed, using setBackground on
        // Jelly Bean and later and the older setBackgroundDrawable before it. Buffering start and
        // end pause and resume playback. Returning false marks the event as not handled.
        switch (what) {
            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                if (DeviceUtils.hasJellyBean()) {
                    mVideoView.setBackground(null);
                } else {
                    mVideoView.setBackgroundDrawable(null);
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                if (!isFinishing()) {
                    mVideoView.pause();
                }
                break;
            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                if (!isFinishing()) {
                    mVideoView.start();
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks return no RESULT_OK and leave all state unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_VIDEO:
                    selectVideoList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localMedia = selectVideoList.get(0);
                    File file = new File(localMedia.getPath());
                    // Durations are in milliseconds and sizes in bytes. A clip under 30 s is
                    // rejected above 10 MiB (10,485,760 bytes), and any clip is rejected above 50
                    // MiB (52,428,800 bytes). For example, a 20 s clip of 12 MiB is rejected,
                    // while a 60 s clip of 40 MiB passes.
                    boolean isTooLarge = localMedia.getDuration() < 30000 && file.length() > 10 * 1024 * 1024;
                    isTooLarge = file.length() > 50 * 1024 * 1024 || isTooLarge;
                    if (isTooLarge) {
                        Toast.makeText(ReleaseActivity.this, getString(R.string.视频不符合要求请重新编辑视频文件后再选择视频上传), Toast.LENGTH_SHORT).show();
                    } else {
                        videoPath = localMedia.getPath();
                        if (TextUtils.isEmpty(videoPath)) {
                            add_videoview_img.setVisibility(View.VISIBLE);
                            mVideoView.setVisibility(View.GONE);
                        } else {
                            mVideoView.setVisibility(View.VISIBLE);
                            add_videoview_img.setVisibility(View.GONE);
                        }
                        // The view is given the new path here; playback begins from onPrepared
                        // once the player is ready.
                        mVideoView.setVideoPath(videoPath);
                        final MediaMetadataRetriever media = new MediaMetadataRetriever();
                        media.setDataSource(videoPath);
                        // The frame extracted here replaces any cover chosen earlier, so a cover
                        // should be picked after the video if a custom one is wanted.
                        Bitmap bitmap = media.getFrameAtTime();
                        try {
                            media.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // A video without a readable frame, or a failed write in saveBitmap, leaves
                        // imagePath null; the release check then treats the cover as missing.
                        imagePath = bitmap == null ? null : saveBitmap(ReleaseActivity.this, bitmap);
                        ViewGroup.LayoutParams imageLayoutParams = add_video_img.getLayoutParams();
                        ViewGroup.LayoutParams videoLayoutParams = mVideoView.getLayoutParams();
                        // A portrait frame (width smaller than height) gets a 100×150 dp cover and
                        // a 120×200 dp video area. Landscape, square, or no frame gets 150×100 dp
                        // and 200×150 dp.
                        if (bitmap != null && bitmap.getWidth() < bitmap.getHeight()) {
                            imageLayoutParams.height = ConvertUtils.dp2px(this, 150);
                            imageLayoutParams.width = ConvertUtils.dp2px(this, 100);
                            videoLayoutParams.height = ConvertUtils.dp2px(this, 200);
                            videoLayoutParams.width = ConvertUtils.dp2px(this, 120);
                        } else {
                            imageLayoutParams.height = ConvertUtils.dp2px(this, 100);
                            imageLayoutParams.width = ConvertUtils.dp2px(this, 150);
                            videoLayoutParams.height = ConvertUtils.dp2px(this, 150);
                            videoLayoutParams.width = ConvertUtils.dp2px(this, 200);
                        }
                        add_video_img.setLayoutParams(imageLayoutParams);
                        mVideoView.setLayoutParams(videoLayoutParams);
                        add_video_img.setImageBitmap(bitmap);
                    }
                    break;
                case REQUEST_ALBUM:
                    selectImageList = PictureSelector.obtainMultipleResult(data);
                    LocalMedia localImage = selectImageList.get(0);
                    // Prefers the crop output when the image was cut but not compressed, the
                    // compressed file when compression ran, and the original path otherwise.
                    if (localImage.isCut() && !localImage.isCompressed()) {
                        imagePath = localImage.getCutPath();
                    } else if (localImage.isCompressed() || (localImage.isCut() && localImage.isCompressed())) {
                        imagePath = localImage.getCompressPath();
                    } else {
                        imagePath = localImage.getPath();
                    }
                    ViewGroup.LayoutParams layoutParams = add_video_img.getLayoutParams();
                    // A picked cover is always laid out at 100 dp wide by 150 dp high, whatever
                    // its own shape.
                    layoutParams.height = ConvertUtils.dp2px(this, 150);
                    layoutParams.width = ConvertUtils.dp2px(this, 100);
                    add_video_img.setLayoutParams(layoutParams);
                    ImageLoadUtil.loadImageView(imagePath, add_video_img);
                    Log.d(ReleaseActivity.class.getSimpleName(), imagePath);
                    break;
            }
        }
    }


    private String getPath() {
        // Returns the external cache folder "Luban/image" with a trailing slash so callers can
        // append a file name; the directory is created first if it does not exist.
        String path = getExternalCacheDir() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;
    }


    public String saveBitmap(Context context, Bitmap mBitmap) {
        String savePath;
        savePath = getPath();
        File filePic;
        try {
            // A random UUID name keeps successive frame saves from overwriting each other.
            filePic = new File(savePath + UUID.randomUUID().toString() + ".jpg");
            if (!filePic.exists()) {
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos;
            fos = new FileOutputStream(filePic);
            try {
                // Writes the frame as JPEG at quality 60; the stream is closed in finally even if
                // the write throws.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException here yields null instead of a path.
            return null;
        }
        return filePic.getAbsolutePath();
    }
}

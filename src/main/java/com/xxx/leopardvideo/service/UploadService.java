/*
 * Uploads a cover image and then a video as two chained multipart POSTs, each carrying its
 * metadata as an AES-encrypted JSON string in a data field. startUploadImg puts the paths and
 * title into an intent; onHandleIntent copies them into fields and calls handleUploadImg. When the
 * cover reply decrypts to code 0, its img_url, width and height are stored in fields and
 * handleUploadVideo sends them with the video. Each step reports through ACTION_UPLOAD_BROADCAST
 * intents, whose UPLOAD_FLAG is UPLOAD_BEGIN, UPLOAD_ING or UPLOAD_END and whose EXTRA_TEXT names
 * the stage, and through notifications that all pass NOTIFICATION_ID.
 */
package com.xxx.leopardvideo.service;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.NotificationUtils;
import com.evtevia.widget.toast.Toasty;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.utils.UserUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadService extends IntentService {

    /**
     * Private, so only startUploadImg builds intents that onHandleIntent acts on.
     */
    private static final String ACTION_UPLOAD = "com.xxx.foxvideo.uploadService.action.upload";

    public static final String EXTRA_VIDEO_PATH = "extra.video.path";

    public static final String EXTRA_IMG_PATH = "extra.img.path";

    public static final String EXTRA_TITLE = "extra.title";

    public static final String EXTRA_TEXT = "com.xxx.foxvideo.uploadService.extra.text";

    /**
     * Holds the float progress from the HTTP callback; the notification multiplies it by 100, so
     * 0.5 shows as 50.
     */
    public static final String EXTRA_PROGRESS = "com.xxx.foxvideo.uploadService.extra.progress";

    public static final String ACTION_UPLOAD_BROADCAST = "com.xxx.foxvideo.uploadService.message.broadcast";

    /**
     * BEGIN is sent only before the cover request, ING during either upload, and END on every
     * failure and on the final success alike, so receivers must check EXTRA_TEXT to tell the
     * outcome.
     */
    public static final String UPLOAD_FLAG = "com.xxx.foxvideo.uploadService.message.flag";

    public static final int UPLOAD_BEGIN = 0;

    public static final int UPLOAD_ING = 1;

    public static final int UPLOAD_END = 2;

    /**
     * Built in the constructor, which Android runs on the main thread, so runnables posted here
     * run there and may show toasts.
     */
    public Handler handler;

    public UploadService() {
        // The name given to IntentService labels its worker thread.
        super("UploadService");
        handler = new Handler();
    }

    /**
     * Starts the whole chain, cover then video, not only the image; each call queues one more
     * intent for the service's single worker.
     */
    public static void startUploadImg(Context context,String videoPath,String picturePath,String title){
        Intent intent = new Intent(context, UploadService.class);
        intent.setAction(ACTION_UPLOAD);
        intent.putExtra(EXTRA_VIDEO_PATH, videoPath);
        intent.putExtra(EXTRA_IMG_PATH, picturePath);
        intent.putExtra(EXTRA_TITLE, title);
        context.startService(intent);

    }

    /**
     * Overwritten by every upload intent handled; handleUploadImg reads them at its start.
     */
    private String videoPath;

    private String imgPath;

    /**
     * Set only by a code 0 cover reply, together with width and height, and read by
     * handleUploadVideo right after the reply sets them.
     */
    private String img_url;

    private String title;

    private String width,height;

    /**
     * Tags both requests, so one cancel by this tag stops whichever upload is running.
     */
    public static String CANCEL_TAG = UploadService.class.getSimpleName();   //取消请求的标记

    /**
     * Passed with every notification this class shows, for the cover and the video alike.
     */
    public static int NOTIFICATION_ID = 1;   //上传通知的ID

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Any other action, or a null intent, does nothing.
            if (ACTION_UPLOAD.equals(action)) {
                videoPath = intent.getStringExtra(EXTRA_VIDEO_PATH);
                imgPath = intent.getStringExtra(EXTRA_IMG_PATH);
                title = intent.getStringExtra(EXTRA_TITLE);
                handleUploadImg();

            }
        }
    }



    @Override
    public void onCreate() {
        super.onCreate();
        Log.e("TAG","onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG","onDestroy");
    }

    public void handleUploadImg() {
        // The next share may set the fields before this cover's reply comes, so its own video and
        // title go along to handleUploadVideo.
        final String sentVideoPath = videoPath, sentTitle = title;
        final File imgFile = new File(imgPath);
        // A missing cover ends the chain before any request: failure broadcast, failure
        // notification, and no video upload.
        if (!imgFile.exists()){
            // 运行在工作线程，Toast需切回主线程
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(UploadService.this,"封面文件不存在，请选择正确文件路径.",Toast.LENGTH_SHORT).show();
                }
            });
            Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
            intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
            intent.putExtra(EXTRA_TEXT,getString(R.string.封面上传失败));
            sendBroadcast(intent);
            NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.封面上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("content", "text/html; charset=utf-8");
        headers.put("enctype", "multipart/form-data");
        // Metadata for the cover request; it is encrypted and sent as the data form field beside
        // the file part.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("title",title);
            jsonObject.put("uid",UserUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(),"YOUR_AES_KEY","YOUR_AES_IV");
        // The server sees a random name with the original extension: cover.final.jpg becomes a
        // UUID plus .jpg by lastIndexOf, and a name without a dot gets no extension; connect, read
        // and write timeouts are 60000 ms, one minute each.
        OkHttpUtils.post().addParams("data",data)
                .addFile("file",
                UUID.randomUUID().toString() + (imgFile.getName().contains(".") ? imgFile.getName().substring(imgFile.getName().lastIndexOf(".")) : ""),
                imgFile
        ).headers(headers)
                .getParams()
                .url(Constant.HOST_HTTP + Constant.VIDEO_HOST + Constant.HOST_PORT_UPLOAD + "/api/videos/create")
                .tag(CANCEL_TAG)
                .build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback()
                {
                    // Starts when the callback object is created, so the first progress broadcast
                    // needs more than 500 ms after the request is built.
                    long time = System.currentTimeMillis();
                    @Override
                    public void onBefore(Request request, int id) {
                        // The only UPLOAD_BEGIN of the chain; the video request sends none.
                        Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                        intent.putExtra(UPLOAD_FLAG,UPLOAD_BEGIN);
                        intent.putExtra(EXTRA_TEXT,getString(R.string.开始上传封面));
                        sendBroadcast(intent);
                    }

                    @Override
                    public void onAfter(int id) {

                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // Failure of the cover request: the error message toast is posted to the
                        // main thread, and the video upload never starts.
                        Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                        intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
                        intent.putExtra(EXTRA_TEXT,getString(R.string.封面上传失败));
                        sendBroadcast(intent);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(AppUtils.getAppContext(),e.getMessage(),Toast.LENGTH_SHORT,true).show();
                            }
                        });
                        NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.封面上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The reply body is itself AES-encrypted; code 0 means success, any
                            // other code takes the failure branch.
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response,"YOUR_AES_KEY","YOUR_AES_IV"));
                            int code = jsonObject.getInt("code");
                            if (code == 0){
                                JSONObject object = jsonObject.getJSONObject("data");
                                // getString throws if any of these three fields is missing, which
                                // sends control to the catch block as a cover failure instead of
                                // starting the video.
                                img_url = object.getString("img_url");
                                width = object.getString("width");
                                height = object.getString("height");
                                handleUploadVideo(sentVideoPath, sentTitle);
                            }else {
                                Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                                intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
                                intent.putExtra(EXTRA_TEXT,getString(R.string.封面上传失败));
                                sendBroadcast(intent);
                                NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.封面上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
                                // If the reply has no message field, this getString throws after
                                // the END broadcast, and the catch block then sends a second END
                                // broadcast and notification.
                                Toast.makeText(AppUtils.getAppContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                            intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
                            intent.putExtra(EXTRA_TEXT,getString(R.string.封面上传失败));
                            sendBroadcast(intent);
                            NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.封面上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
                            Toast.makeText(AppUtils.getAppContext(),"数据解析失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // 每500毫秒最多广播一次进度
                        if (System.currentTimeMillis() - time > 500) {
                            time = System.currentTimeMillis();
                            Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                            intent.putExtra(UPLOAD_FLAG,UPLOAD_ING);
                            intent.putExtra(EXTRA_PROGRESS,progress);
                            intent.putExtra(EXTRA_TEXT,getString(R.string.封面上传中));
                            sendBroadcast(intent);
                        }
                        // The notification, unlike the broadcast, is updated on every callback;
                        // progress 0.42 shows as 42.
                        NotificationUtils.showProgressNotification(UploadService.this,getString(R.string.准备分享),getString(R.string.封面上传中),new Intent(UploadService.this, MainActivity.class),false,(int) (progress * 100),R.mipmap.ic_launcher,NOTIFICATION_ID,0);
                    }
                });
    }

    /**
     * Sends the video with the path and title passed in, but img_url, width and height come from
     * the fields the cover reply just set.
     */
    public void handleUploadVideo(String videoPath, String title) {
        File videoFile = new File(videoPath);
        // A missing video file ends the chain with the video failure broadcast, notification and
        // toast, and no request is sent.
        if (!videoFile.exists()){
            Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
            intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
            intent.putExtra(EXTRA_TEXT,getString(R.string.视频上传失败));
            sendBroadcast(intent);
            NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.视频上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
            Toast.makeText(UploadService.this,"视频文件不存在，请选择正确文件路径.",Toast.LENGTH_SHORT).show();
            return;
        }
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("content", "text/html; charset=utf-8");
        headers.put("enctype", "multipart/form-data");
        // width and height go back to the server as the strings the cover reply returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uid",UserUtils.getUserId());
            jsonObject.put("title",title);
            jsonObject.put("img_url",img_url);
            jsonObject.put("width",width);
            jsonObject.put("height",height);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(),"YOUR_AES_KEY","YOUR_AES_IV");
        // Same file naming and timeouts as the cover, but the file part is named videofile and the
        // endpoint is video_post.
        OkHttpUtils.post().addParams("data",data)
                .addFile("videofile",
                UUID.randomUUID().toString() + (videoFile.getName().contains(".") ? videoFile.getName().substring(videoFile.getName().lastIndexOf(".")) : ""),
                videoFile
        ).headers(headers)
                .getParams()
                .url(Constant.HOST_HTTP + Constant.VIDEO_HOST + Constant.HOST_PORT_UPLOAD + "/api/videos/video_post")
                .tag(CANCEL_TAG)
                .build()
                .connTimeOut(60000)
                .readTimeOut(60000)
                .writeTimeOut(60000)
                .execute(new StringCallback()
                {
                    long time = System.currentTimeMillis();
                    // No BEGIN broadcast here, so receivers go straight from cover progress to
                    // video progress.
                    @Override
                    public void onBefore(Request request, int id) {
                    }

                    @Override
                    public void onAfter(int id) {
                    }

                    @Override
                    public void onError(Call call, final Exception e, int id) {
                        // A failed video request ends the chain with the video failure text and a
                        // toast of the error message on the main thread.
                        Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                        intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
                        intent.putExtra(EXTRA_TEXT,getString(R.string.视频上传失败));
                        sendBroadcast(intent);
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toasty.error(AppUtils.getAppContext(),e.getMessage(),Toast.LENGTH_SHORT,true).show();
                            }
                        });
                        NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.视频上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response,"YOUR_AES_KEY","YOUR_AES_IV"));
                            int code = jsonObject.getInt("code");
                            // The only path that reports success: END with the completion text and
                            // the success notification.
                            if (code == 0){
                                Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                                intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
                                intent.putExtra(EXTRA_TEXT,getString(R.string.视频上传完成));
                                sendBroadcast(intent);
                                NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享成功),getString(R.string.视频上传完成),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
                            }else {
                                Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                                intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
                                intent.putExtra(EXTRA_TEXT,getString(R.string.视频上传失败));
                                sendBroadcast(intent);
                                NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.视频上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
                                // As in the cover reply, a missing message field throws here and
                                // the catch block sends a second END broadcast.
                                Toast.makeText(AppUtils.getAppContext(),jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // JSON errors in the video reply end the chain as a video failure.
                            e.printStackTrace();
                            Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                            intent.putExtra(UPLOAD_FLAG,UPLOAD_END);
                            intent.putExtra(EXTRA_TEXT,getString(R.string.视频上传失败));
                            sendBroadcast(intent);
                            NotificationUtils.showIntentNotification(UploadService.this,getString(R.string.分享失败),getString(R.string.视频上传失败),new Intent(UploadService.this, MainActivity.class),R.mipmap.ic_launcher,NOTIFICATION_ID,Notification.DEFAULT_VIBRATE,0);
                            Toast.makeText(AppUtils.getAppContext(),"数据解析失败",Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        // 每500毫秒最多广播一次进度
                        if (System.currentTimeMillis() - time > 500) {
                            time = System.currentTimeMillis();
                            Intent intent = new Intent(ACTION_UPLOAD_BROADCAST);
                            intent.putExtra(UPLOAD_FLAG,UPLOAD_ING);
                            intent.putExtra(EXTRA_PROGRESS, progress);
                            intent.putExtra(EXTRA_TEXT,getString(R.string.视频上传中));
                            sendBroadcast(intent);
                        }
                        NotificationUtils.showProgressNotification(UploadService.this,getString(R.string.准备分享),getString(R.string.视频上传中),new Intent(UploadService.this, MainActivity.class),false,(int) (progress * 100),R.mipmap.ic_launcher,NOTIFICATION_ID,0);
                    }
                });
    }

}

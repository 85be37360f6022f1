/*
 * Handles JPush broadcast intents by logging each one with all its extras and then branching on
 * the action string. Only the notification-opened action does more than log: it starts
 * SplashActivity with the push extras unless isAppAlive reports this app's process as foreground.
 * printBundle builds one log line per extra and expands the JSON in the EXTRA key field by field.
 * Any exception thrown while handling, including from printBundle on a null extras bundle, is
 * caught and ends handling silently.
 */
package com.xxx.leopardvideo.receiver.jpush;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.xxx.leopardvideo.activity.SplashActivity;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";

    public MyReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            Bundle bundle = intent.getExtras();
            //打印从JPush推送下来的通知数据
            Logger.d("[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle),"");
            // Each equals is called on the constant, so a null action matches no branch and falls
            // through to the unhandled log.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) { //设备注册Registration Id
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Logger.d("[MyReceiver] 接收Registration Id : " + regId,"");

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {  //接收到自定义的推送
                Logger.d("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"),"");
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {  //接收到推送下来的通知
                Logger.d("[MyReceiver] 接收到推送下来的通知","");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Logger.d("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId,"");
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {   //用户点击打开了通知
                Logger.d("[MyReceiver] 用户点击打开了通知","");

                // isAppAlive returns 1 only for a foreground process, so a background process (2)
                // and no process found (0) both start SplashActivity; in the foreground nothing
                // opens.
                if (isAppAlive(context,context.getPackageName()) != 1) {  //应用不在前台时打开启动页
                    // 打开自定义的 Activity
                    Intent i = new Intent(context, SplashActivity.class);
                    i.putExtras(bundle);
                    // A receiver's context is not an Activity, so NEW_TASK is required to start
                    // one; CLEAR_TOP closes any activities above an existing SplashActivity in its
                    // task.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(i);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {  //接收到富媒体推送
                Logger.d("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"),"");

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Read from the intent itself, not the bundle, with false when the extra is
                // absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Logger.w("[MyReceiver]" + intent.getAction() +" connected state change to "+connected,"");
            } else {
                Logger.d("[MyReceiver] Unhandled intent - " + intent.getAction(),"");
            }
        } catch (Exception e){

        }

    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one line per key: NOTIFICATION_ID and CONNECTION_CHANGE use typed getters, EXTRA
        // is parsed as JSON, and every other key uses the generic get.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An absent or empty EXTRA adds no line, only an info log.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Logger.i("This message has no Extra data","");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it =  json.keys();

                    // Each JSON field gets its own line: EXTRA {"a":"1","b":2} yields "value: [a -
                    // 1]" and "value: [b - 2]", since optString turns numbers into text.
                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " +json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Logger.e("Get message extra JSON error!","");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    //判断应用是否已经启动
    /**
     * @return
     *         1 前台
     *         2 后台
     *         0 未启动
     */
    public static int isAppAlive(Context context,String packageName) {
        // Returns 0 for a null or empty process list, or when no process name equals packageName;
        // the first matching process decides between 1 and 2.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(android.content.Context.ACTIVITY_SERVICE);
        // The running tasks list only the app's own tasks on Android 5.0 and later; the importance
        // of the app's process tells whether it is in front.
        List<ActivityManager.RunningAppProcessInfo> listInfos = activityManager.getRunningAppProcesses();
        if (listInfos == null || listInfos.isEmpty()) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo info : listInfos) {
            if (info.processName.equals(packageName)) {
                // Only IMPORTANCE_FOREGROUND gives 1; any other importance, such as a visible or
                // service process, gives 2.
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND ? 1 : 2;
            }
        }
        return  0;
    }
}

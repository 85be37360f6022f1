/*
 * Launch screen that posts an encrypted system-info request, caches a successful result in Hawk,
 * then routes onward. Both the error and the response callback end in goOn, so the next screen
 * opens whatever the network does. goOn chooses the guide, the PIN lock or the main screen from
 * preference flags and the stored secret key, then finishes the splash.
 */
package com.xxx.leopardvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * The launcher: loads the system info, then opens the guide on the first run, the PIN lock when it
 * is on, or the main screen.
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        loadSystemInfo();
    }

    private void loadSystemInfo() {
        // The host comes from the "domain" Hawk value, falling back to
        // Constant.DEFAULT_BACKUP_DOMAIN.
        String url = Constant.HOST_HTTP + Hawk.get("domain", Constant.DEFAULT_BACKUP_DOMAIN) + Constant.HOST_PORT + "/api/system/info";
        // The request body is an empty JSON object, encrypted and sent as the "data" parameter.
        String data = AesEncryptionUtil.encrypt(new JSONObject().toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        OkHttpUtils.post()
                .addParams("data", data)
                .getParams()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        goOn();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                            // Only code 0 replaces the cached systemInfo; other codes and JSON
                            // failures keep whatever was stored before.
                            if (jsonObject.getInt("code") == 0) {
                                Hawk.put("systemInfo", new Gson().fromJson(jsonObject.getJSONObject("data").toString(), SystemInfoModel.class));
                            }
                        } catch (JSONException e) {
                            // A JSONException is only printed; navigation still goes on below.
                            e.printStackTrace();
                        }
                        goOn();
                    }
                });
    }

    private void goOn() {
        SharedPreferencesUtil preferences = SharedPreferencesUtil.getInstance();
        Intent intent;
        // The guide shows on first run and after any version change: stored appCode 5 with current
        // version 6 differs, and the default 0 also sends a fresh install there.
        if (preferences.getBoolean("isFirstLogin", true)
                || preferences.getInt("appCode", 0) != AppUtils.getAppVersionCode(this)) {
            intent = new Intent(this, GuideActivity.class);
        } else if (preferences.getBoolean("usePassWdLogin", false) && !TextUtils.isEmpty(Hawk.get("secret_key", ""))) {
            // The lock screen opens only when the flag is on and a non-empty secret_key is stored.
            intent = new Intent(this, LockSetActivity.class);
        } else {
            intent = new Intent(this, MainActivity.class);
        }
        intentTo(intent);
        // finish() drops the splash so going back from the next screen does not return to it.
        finish();
    }
}

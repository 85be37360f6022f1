/*
 * Settings screen that shows the cache size and app version, toggles password-lock login, clears
 * cached files, logs the user out and checks for updates. The lock switch shows the
 * "usePassWdLogin" preference only while a non-empty "secret_key" is stored in Hawk, and onResume
 * works this out again each time, so returning from LockSetActivity refreshes it. Clicks go
 * through onViewClicked. The update check starts taskUpdate on a new thread, getDnsUpdate builds
 * the URL, and checkUpdate posts an AES-encrypted request whose callback decrypts the reply and
 * passes it to UpdateAgent.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.update.UpdateAgent;
import com.evtevia.update.UpdateInfo;
import com.evtevia.utils.AesEncryptionUtil;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.FileUtils;
import com.evtevia.utils.SharedPreferencesUtil;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.activity.LockSetActivity;
import com.xxx.leopardvideo.utils.UserUtils;
import com.xxx.leopardvideo.widget.switchbutton.SwitchButton;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 设置
 */
public class SettingActivity extends BaseActivity {

    public static final int LOCKSET_CODE = 10030;

    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.setting_updatepsw_tv)
    TextView settingUpdatepswTv;
    @BindView(R.id.setting_updatepsw_ll)
    LinearLayout settingUpdatepswLl;
    @BindView(R.id.setting_delete_tv)
    TextView settingDeleteTv;
    @BindView(R.id.setting_delete_ll)
    LinearLayout settingDeleteLl;
    @BindView(R.id.setting_feedback_ll)
    LinearLayout settingFeedbackLl;
    @BindView(R.id.logout_bt)
    Button logoutBt;
    @BindView(R.id.setting_updatav_tv)
    TextView settingUpdataVTv;
    @BindView(R.id.setting_updatav_ll)
    LinearLayout settingUpdataVLl;
    @BindView(R.id.switch_button)
    SwitchButton switchButton;

    /**
     * Holds the update info parsed from the last reply whose code was 0; each successful check
     * replaces it.
     */
    private UpdateInfo updateModel;
    /**
     * Shared Gson used by the update callback to turn the reply's "data" object into UpdateInfo.
     */
    private Gson gson = new GsonBuilder().create();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding must come after setContentView so the @BindView fields resolve against the
        // inflated layout, and before init, which reads them.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        headTitle.setText(R.string.设置);
        // Concatenating with "" turns the value returned by getTotalCacheSize into the label text.
        settingDeleteTv.setText(FileUtils.getTotalCacheSize(AppUtils.getAppContext()) + "");
        settingUpdataVTv.setText("V" + AppUtils.getAppVersionName(AppUtils.getAppContext()));
        // The switch starts from the stored preference, but the next check forces it off when no
        // secret key exists, so it never shows locking on without a key.
        switchButton.setChecked(SharedPreferencesUtil.getInstance().getBoolean("usePassWdLogin", false));
        if (TextUtils.isEmpty(Hawk.get("secret_key", ""))) {
            switchButton.setChecked(false);
        }
        // The listener is attached after both initial setChecked calls, so those calls cannot
        // reach it.
        switchButton.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Turning the switch on with no key opens LockSetActivity with isChangeKey=true so
                // a key can be created. The preference is still saved as true straight away; if no
                // key exists on return, onResume shows the switch off.
                if (isChecked && TextUtils.isEmpty(Hawk.get("secret_key", ""))) {
                    Intent intent = new Intent(SettingActivity.this, LockSetActivity.class);
                    intent.putExtra("isChangeKey", true);
                    intentTo(intent);
                }
                // Runs for both on and off, so the preference always matches the last user toggle.
                SharedPreferencesUtil.getInstance().putBoolean("usePassWdLogin", isChecked);
            }
        });
    }

    /**
     * One handler serves all six bound click targets and branches on the view id.
     */
    @OnClick({R.id.setting_updatepsw_ll, R.id.setting_delete_ll, R.id.setting_feedback_ll, R.id.setting_updatav_ll, R.id.logout_bt, R.id.btn_pre})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.setting_updatepsw_ll:
                intentTo(new Intent(this, UpdatePswActivity.class));
                break;
            case R.id.setting_delete_ll:
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.温馨提示))
                        .setMessage(getString(R.string.您确定要清除缓存吗))
                        .setPositiveButton(getString(R.string.确定), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The && chain stops at the first false. For example, if deleting
                                // the pictures directory fails, the downloads directory and
                                // clearAllCache are never run, and the failure toast is shown.
                                if (FileUtils.deleteDir(AppUtils.getAppContext().getExternalCacheDir()) &&
                                        FileUtils.deleteDir(AppUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES)) &&
                                        FileUtils.deleteDir(AppUtils.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)) &&
                                        FileUtils.clearAllCache(AppUtils.getAppContext())) {
                                    // Sets a fixed zero label instead of measuring again; onResume
                                    // measures the real size the next time the screen resumes.
                                    settingDeleteTv.setText("0.00B");
                                    Toast.makeText(SettingActivity.this, getString(R.string.清除成功), Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SettingActivity.this, getString(R.string.清除失败), Toast.LENGTH_SHORT).show();
                                }
                            }
                        }).setNegativeButton(getString(R.string.取消), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.setting_feedback_ll:
                intentTo(new Intent(this, FeedBackActivity.class));
                break;
            case R.id.setting_updatav_ll:
                // The progress dialog opened here is closed by setCloseProgress in the network
                // callbacks, whether the request fails or succeeds.
                setProgress("检测更新中...");
                // A new thread is started on every tap, so repeated taps send repeated requests.
                new Thread(taskUpdate).start();
                break;
            case R.id.logout_bt:
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.温馨提示))
                        .setMessage(getString(R.string.您确定要退出登陆吗))
                        .setPositiveButton(getString(R.string.确定), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Logout removes only the "user", "vip_date" and "line" Hawk
                                // entries and then closes the screen. "secret_key" and the lock
                                // preference are kept.
                                Hawk.delete("user");
                                Hawk.delete("vip_date");
                                Hawk.delete("line");
                                System.out.println("avata:" + UserUtils.getUserInfo().getMu_avatar() + "   " + UserUtils.getUserInfo().getMu_name());
                                closeActivity();
                            }
                        }).setNegativeButton(getString(R.string.取消), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).show();
                break;
            case R.id.btn_pre:
                closeActivity();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Measures the cache size again on every resume, so it reflects changes made while other
        // screens were open.
        settingDeleteTv.setText(FileUtils.getTotalCacheSize(AppUtils.getAppContext()) + "");
        // The switch shows on only when both hold: the preference is true and a secret key exists.
        if (SharedPreferencesUtil.getInstance().getBoolean("usePassWdLogin", false) && !TextUtils.isEmpty(Hawk.get("secret_key", ""))) {
            switchButton.setChecked(true);
        } else {
            switchButton.setChecked(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Builds a JSON body with the version code, version name and type "1", AES-encrypts it with
     * the fixed key and IV strings, and posts it as the "data" parameter to path. The reply is
     * handled in the StringCallback below.
     */
    public void checkUpdate(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mv_code_num", AppUtils.getAppVersionCode(this));
            jsonObject.put("mv_version", AppUtils.getAppVersionName(this));
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");

        OkHttpUtils
                .post()
                .addParams("data", data)
                .getParams().url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Any transport failure closes the progress dialog and shows a
                        // network-failure toast. No retry is made.
                        setCloseProgress();
                        Toast.makeText(SettingActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Type updateType = new TypeToken<UpdateInfo>() {
                        }.getType();
                        try {
                            // The reply is decrypted with the same key and IV used for the
                            // request. The "code" field then decides: 0 means an update is
                            // offered, 2 means the app is already current, and any other code only
                            // closes the progress dialog.
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_"));
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONObject json = jsonObject.getJSONObject("data");
                                updateModel = gson.fromJson(json.toString().trim(), updateType);
                                // Passes the parsed info to UpdateAgent and starts its check.
                                UpdateAgent updateAgent = new UpdateAgent(SettingActivity.this, updateModel, true, false, 888, false, true);
                                updateAgent.check();
                            } else if (code == 2) {
                                Toast.makeText(SettingActivity.this, "已是最新版本", Toast.LENGTH_SHORT).show();
                            }
                            setCloseProgress();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            setCloseProgress();
                            Toast.makeText(SettingActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
    }

    private void getDnsUpdate() {
        String curDomain = MainActivity.DOMAIN;
        // MainActivity.DOMAIN is read at call time, so the URL uses whatever domain it holds at
        // that moment, placed between Constant.HOST_HTTP and Constant.HOST_PORT.
        String path = Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/version/getVersion";
        checkUpdate(path);
    }

    /**
     * Wraps getDnsUpdate so the update request is started from a background thread rather than the
     * UI thread.
     */
    Runnable taskUpdate = new Runnable() {
        @Override
        public void run() {
            getDnsUpdate();
        }
    };
}

/*
 * Drives a sign-up screen hosted by LoginActivity: it collects a mobile number, area code, name,
 * password, SMS code, invite code and an optional avatar, then registers the user and reports the
 * device position. Field changes pass through one shared TextWatcher that gates the register
 * button, and clicks are routed through onViewClicked. Network work starts on a new Thread, which
 * builds a URL and posts an AES-encrypted JSON "data" parameter; every reply is decrypted with the
 * same key and IV and checked for code 0. After a successful registration the user is stored in
 * Hawk, and a second request sends the last known location; the host activity closes once that
 * request succeeds or no location is available. The TimeCount countdown locks the code button for
 * 60 seconds, and it is reset whenever a code request fails.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.LinkMovementMethod;
import android.text.method.PasswordTransformationMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseFragment;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.utils.UserUtils;
import com.xxx.leopardvideo.widget.easypermissions.AppSettingsDialog;
import com.xxx.leopardvideo.widget.easypermissions.EasyPermissions;
import com.xxx.leopardvideo.widget.phoneareacode.AreaCodeModel;
import com.xxx.leopardvideo.widget.phoneareacode.PhoneAreaCodeActivity;
import com.xxx.leopardvideo.widget.phoneareacode.PhoneAreaCodeAdapter;

import java.io.File;
import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistViewFragment extends BaseFragment implements EasyPermissions.PermissionCallbacks {
    /**
     * Key and IV are shared by every encrypt call on outgoing payloads and every decrypt call on
     * replies in this class, so all three endpoints must use this same pair.
     */
    private static final String AES_KEY = "YOUR_AES_KEY";
    private static final String AES_IV = "YOUR_AES_IV";
    @BindView(R.id.regist_email_tv)
    EditText registEmailTv;
    @BindView(R.id.regist_name_tv)
    EditText registNameTv;
    @BindView(R.id.area_code_tv)
    TextView areaCodeTv;
    @BindView(R.id.invite_code_et)
    EditText inviteCodeEt;
    @BindView(R.id.rll)
    LinearLayout rll;
    @BindView(R.id.et_clean)
    ImageView etClean;
    @BindView(R.id.regist_psw_et)
    EditText registPswEt;
    @BindView(R.id.regist_psw_img)
    ImageView registPswImg;
    @BindView(R.id.verification_code_bt)
    Button verificationCodeBt;
    @BindView(R.id.verification_code_et)
    EditText verificationCodeEt;
    @BindView(R.id.protocol_tv)
    TextView protocolTv;
    @BindView(R.id.regist_bt)
    Button registBt;
    /**
     * The Gson instance and the TypeToken-captured UserModel type are used together in the
     * registration reply to turn the "data" object into a UserModel.
     */
    private Gson gson = new GsonBuilder().create();
    private Type userType = new TypeToken<UserModel>() {
    }.getType();
    /**
     * A single countdown instance is reused for every code request, so calling start() again
     * restarts the same 60-second window rather than creating a second timer.
     */
    TimeCount timeCount;
    Unbinder unbinder;
    File imgfile = new File("");
    /**
     * Request code for the camera permission prompt; onPermissionsGranted ignores the code, so any
     * granted request opens the picker.
     */
    private static final int RC_EXTERNAL_STORAGE_CAMERA = 125;
    LocationManager lm;
    @BindView(R.id.avatar_img)
    ImageView avatarImg;
    private String avatar_str;

    @Override
    public void initView(LayoutInflater inflater, View view) {
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_regist;
    }

    @Override
    protected void initData() {
        // Kept for beginLocatioon, which is later reached from a background thread after
        // registration succeeds.
        lm = ((LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE));
        // 60000 ms total with 1000 ms ticks: the button label counts down once per second, and
        // onFinish restores it after a minute.
        timeCount = new TimeCount(60000, 1000, verificationCodeBt);
        registBt.setEnabled(false);

        // Colours characters 8 through 15 of the protocol text and makes them clickable; the text
        // must be at least 16 characters long, or setSpan throws an IndexOutOfBoundsException.
        SpannableString spanableInfo = new SpannableString(protocolTv.getText().toString());
        spanableInfo.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Toast.makeText(getActivity(), "协议 协议!", Toast.LENGTH_LONG).show();
            }

            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
                ds.setColor(getResources().getColor(R.color.colorAccent));//字体颜色
            }

        }, 8, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        protocolTv.setText(spanableInfo);
        protocolTv.setMovementMethod(LinkMovementMethod.getInstance());

        // The persisted "pwsw_img" flag defaults to true, meaning the password is shown as plain
        // text; onViewClicked flips and saves it, so the choice carries over to the next time this
        // screen opens.
        if (Hawk.get("pwsw_img", true)) {
            registPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_open));
            registPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            registPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_cancel));
            registPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }

        // One watcher instance is attached to the phone, password and name fields, so a change to
        // any of them re-evaluates the state of all three.
        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The clear icon follows only the first field, whose text is later sent as
                // "mobile", and it is shown whenever that field holds any text.
                if (registEmailTv.getText().toString().equals("")) {
                    etClean.setVisibility(View.GONE);
                } else {
                    etClean.setVisibility(View.VISIBLE);
                }
                System.out.println("registNameTv:" + registNameTv.getText().toString());
                // The register button is enabled, and gets the orange background, only when all
                // three watched fields are non-empty; the verification and invite code fields are
                // not part of this check.
                if (registEmailTv.getText().toString().equals("") || registPswEt.getText().toString().equals("") || registNameTv.getText().toString().equals("")) {
                    registBt.setEnabled(false);
                    registBt.setBackground(getResources().getDrawable(R.drawable.bg_common_gray));
                } else {
                    registBt.setEnabled(true);
                    registBt.setBackground(getResources().getDrawable(R.drawable.bg_common_org));
                }
            }
        };
        // Attaching the watcher after initData has disabled the button means the button stays grey
        // until the user types something.
        registEmailTv.addTextChangedListener(textWatcher);
        registPswEt.addTextChangedListener(textWatcher);
        registNameTv.addTextChangedListener(textWatcher);
    }

    /**
     * Accepts 4 to 18 characters, each an ASCII letter or a CJK ideograph in U+4E00..U+9FA5; for
     * example "abcd" matches, while "abc" (too short) and "ab12" (contains digits) do not. The
     * possessive {4,18}+ gives the same result as {4,18} under matches().
     */
    public boolean isName(String name) {
        String regex = "^[a-zA-Z\u4e00-\u9FA5]{4,18}+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(name);
        return match.matches();
    }

    public boolean isPhone(String phone) {
        return true;
    }

    public boolean isEmail(String email) {
        String regex = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The button label differs from the default text only while a countdown is running, so the
        // label serves as the "timer active" flag; cancel() stops the ticks and onFinish() puts
        // the button back to its idle state.
        if (!verificationCodeBt.getText().toString().equals("获取验证码")) {
            timeCount.cancel();
            timeCount.onFinish();
        }
        unbinder.unbind();
    }

    /**
     * A single handler serves all six bound views and branches on the view id.
     */
    @OnClick({R.id.area_code_tv, R.id.verification_code_bt, R.id.avatar_img, R.id.et_clean, R.id.regist_psw_img, R.id.regist_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.area_code_tv:
                // The extras style the area-code picker; its reply is identified by a result code
                // in onActivityResult, not by request code 10111.
                Intent intent = new Intent(getActivity(), PhoneAreaCodeActivity.class);
                intent.putExtra("titleColor", "#ffffff");//头部的颜色
                intent.putExtra("stickHeaderColor", "#6EA3FF");//右侧悬停的颜色
                intent.putExtra("title", "区号选择");//标题文本
                intent.putExtra("titleTextColor", "#454545");//标题文本的颜色
                startActivityForResult(intent, 10111);
                break;
            case R.id.verification_code_bt:
                // The phone check runs before the countdown starts, so an empty field never locks
                // the button.
                if (registEmailTv.getText().toString().equals("")) {
                    Toast.makeText(this.getActivity(), "请先填写手机号码!", Toast.LENGTH_LONG).show();
                } else {
                    if (!isPhone(registEmailTv.getText().toString())) {
                        Toast.makeText(this.getActivity(), "请正确填写手机号码!", Toast.LENGTH_LONG).show();
                    } else {
                        // The countdown starts before the request is sent; doCode's error and
                        // non-zero-code paths cancel it, so the user can ask again.
                        timeCount.start();
                        new Thread(taskCode).start();
                    }
                }
                break;
            case R.id.avatar_img:
                // The gallery is opened directly when the camera permission is already held;
                // otherwise the result comes back through onRequestPermissionsResult and the
                // PermissionCallbacks.
                String[] perms = {Manifest.permission.CAMERA};
                if (EasyPermissions.hasPermissions(getActivity(), perms)) {
                    onAddPicClick();
                } else {
                    EasyPermissions.requestPermissions(this, getString(R.string.请允许使用您的相机权限), RC_EXTERNAL_STORAGE_CAMERA, perms);
                }
                break;
            case R.id.et_clean:
                registEmailTv.setText("");
                break;
            case R.id.regist_psw_img:
                // Each click inverts the stored flag and applies the matching icon and
                // transformation, so the UI and the saved preference stay in step.
                if (Hawk.get("pwsw_img", true)) {
                    Hawk.put("pwsw_img", false);
                    registPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_cancel));
                    registPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    Hawk.put("pwsw_img", true);
                    registPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_open));
                    registPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.regist_bt:
                // This repeats the watcher's non-empty check, then checks the password length: 6
                // to 16 characters inclusive pass, so "abc12" (5) is rejected and "abc123" (6) is
                // accepted.
                if (registEmailTv.getText().toString().equals("") || registPswEt.getText().toString().equals("") || registNameTv.getText().toString().equals(""))
                    Toast.makeText(this.getActivity(), "信息不能为空!", Toast.LENGTH_LONG).show();
                else {
                    if (registPswEt.getText().toString().length() < 6 || registPswEt.getText().toString().length() > 16) {
                        Toast.makeText(getActivity(), "密码长度不能小于6位数或大于16位数", Toast.LENGTH_SHORT).show();
                    } else {
                        ((LoginActivity) getActivity()).setProgress();
                        // The host is cast to LoginActivity to show a progress indicator before
                        // the request starts; both registration callbacks close it again.
                        new Thread(taskRegist).start();
                    }
                }
                break;
        }
    }

    /**
     * 打开相册
     */
    public void onAddPicClick() {
        // Opens a single-image picker with a camera option; the chosen image is compressed into
        // the getPath() directory, and the result is delivered to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)// 主题样式设置
                .maxSelectNum(1)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.SINGLE)// 单选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步压缩
                .compressSavePath(getPath())//压缩图片保存地址 path
                .glideOverride(160, 160)// glide 加载宽高
                .isGif(false)// 是否显示gif图片 true or false
                .enableCrop(false)//选择图片后打开裁剪
                .openClickSound(false)// 是否开启点击声音 true or false
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result to EasyPermissions is what fires onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        onAddPicClick();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Check whether the user denied any permissions and checked "NEVER ASK AGAIN."
        // This will display a dialog directing them to enable the permission in app settings.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this).build().show();
        }
    }

    /**
     * Counts down on the given button: each tick disables it and shows the whole seconds left, and
     * onFinish re-enables it with the default label. The fragment also calls onFinish directly
     * after cancel() to reset the button immediately.
     */
    public class TimeCount extends CountDownTimer {
        private Button btn_count;

        public TimeCount(long millisInFuture, long countDownInterval, Button btn_count) {
            super(millisInFuture, countDownInterval);
            this.btn_count = btn_count;
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btn_count.setEnabled(false);
            // Integer division truncates, so 59999 ms shows "59秒", and the last tick, at under
            // 1000 ms, shows "0秒".
            btn_count.setText(millisUntilFinished / 1000 + "秒");
        }

        @Override
        public void onFinish() {
            // This label must match the string checked in onDestroyView, because that comparison
            // is how a running countdown is detected.
            btn_count.setEnabled(true);
            btn_count.setText("获取验证码");
        }
    }

    /**
     * Wraps getDnsRegist so the URL building and the registration post start off the main thread.
     */
    Runnable taskRegist = new Runnable() {
        public void run() {
            getDnsRegist();
        }
    };

    /**
     * Wraps getDnsCode for the code-request button in the same way.
     */
    Runnable taskCode = new Runnable() {
        public void run() {
            getDnsCode();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The area-code picker is recognised by its result code alone; for example a model whose
        // tel is 86 sets the label to "+86", and doRegist and doCode later send that label text as
        // area_code.
        if (resultCode == PhoneAreaCodeAdapter.RESULT_AREA_CODE && data != null) {
            AreaCodeModel areaCodeModel = (AreaCodeModel) data.getSerializableExtra("AreaCodeModel");
            areaCodeTv.setText("+" + areaCodeModel.getTel());
        }
        List<LocalMedia> selectList;
        // The picker runs in single-selection mode, so only the first LocalMedia is read, and its
        // compressed path becomes both imgfile and the source for the round 100x100 avatar
        // preview.
        if (resultCode == getActivity().RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    imgfile = new File(selectList.get(0).getCompressPath());
                    avatar_str = selectList.get(0).getCompressPath();
                    ImageLoadUtil.loadCircleImageView(
                            avatar_str
                            , 100
                            , 100
                            , avatarImg
                            , R.drawable.detail_avatar_secret);
                    break;
            }
        }
        System.out.println("resultCode:" + resultCode);
        // Returning from the app settings screen opened by AppSettingsDialog shows a hint toast,
        // whatever the result code.
        if (requestCode == AppSettingsDialog.DEFAULT_SETTINGS_REQ_CODE) {
            Toast.makeText(getActivity(), getString(R.string.setting_back_to_activity_tip), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * @param lm 位置管理器
     * @return 位置提供器的字符串
     */
    private String judgeProvider(LocationManager lm) {

        // Only providers that are currently enabled are listed; the network provider is preferred
        // over GPS when both are enabled.
        List<String> prodiverlist = lm.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        }

        // This method is reached from a worker thread, so the toast is posted to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppUtils.getAppContext(), "请确定定位功能是否开启", Toast.LENGTH_SHORT).show();
            }
        });

        // A null return tells beginLocatioon that no enabled provider exists.
        return null;

    }

    /**
     * Returns the provider's last known fix, not a fresh one, so the result can be null even when
     * a provider is enabled; it is also null when neither the fine nor the coarse location
     * permission is granted.
     */
    public Location beginLocatioon() {
        String locationProvider;
        Location location = null;
        locationProvider = judgeProvider(lm);

        //获取Location
        if (locationProvider != null) {
            if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {


            } else {
                location = lm.getLastKnownLocation(locationProvider);
            }

        } else {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppUtils.getAppContext(), "不存在位置提供器的情况", Toast.LENGTH_SHORT).show();
                }
            });
        }

        return location;
    }

    private String getPath() {
        // Builds a compression directory under the app's external cache and creates it, along with
        // any missing parents, when it does not exist yet; the path is returned whether or not
        // mkdirs created anything.
        String path = getActivity().getExternalCacheDir() + "/Luban/image/";
        File file = new File(path);
        if (file.mkdirs()) {

        }
        return path;

    }

    //注册接口
    public void doRegist(String path) {
        // All fields are trimmed before sending; "mobile" comes from registEmailTv and "area_code"
        // from the "+"-prefixed label.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mobile", registEmailTv.getText().toString().trim());
            jsonObject.put("area_code", areaCodeTv.getText().toString().trim());
            jsonObject.put("password", registPswEt.getText().toString().trim());
            jsonObject.put("name", registNameTv.getText().toString().trim());
            jsonObject.put("code", verificationCodeEt.getText().toString().trim());
            jsonObject.put("visited_code", inviteCodeEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON body is encrypted and sent as the single form parameter "data", the same
        // wire format used by doCode and getPositionData.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);
        OkHttpUtils
                .post()
                .addParams("data", data)
                .getParams()
                .url(path)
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
                        // A missing activity means the fragment has been detached, so the callback
                        // stops before it touches the cast host or any toast.
                        if (getActivity() == null) {
                            return;
                        }
                        ((LoginActivity) getActivity()).setCloseProgress();
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((LoginActivity) getActivity()).setCloseProgress();
                        JSONObject jsonObject;
                        try {
                            // The response body is decrypted before parsing; a reply that is not
                            // valid JSON ends in the catch block below, so the register button is
                            // not reset on that path.
                            jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));
                            UserModel temp = new UserModel();
                            int code = jsonObject.getInt("code");
                            // Code 0 means success; any other code shows the server's "message"
                            // text instead.
                            if (code == 0) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                // The "data" object is parsed through the captured UserModel type.
                                temp = gson.fromJson(json_data.toString(), userType);
                                timeCount.cancel();
                                timeCount.onFinish();
                                // The user stored under "user" must be in place before
                                // taskPosition runs, because getPositionData reads the user id
                                // through UserUtils.getUserId().
                                Hawk.put("user", temp);
                                // The position report runs on its own thread because
                                // beginLocatioon and the posting work are called from there.
                                new Thread(taskPosition).start();
                                Toast.makeText(getActivity(), "注册成功!", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                            // After any parseable reply, successful or not, the button is
                            // re-enabled so the user can submit again.
                            registBt.setEnabled(true);
                            registBt.setBackground(getResources().getDrawable(R.drawable.bg_common_org));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //验证码接口
    public void doCode(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("area_code", areaCodeTv.getText().toString().trim());
            jsonObject.put("mobile", registEmailTv.getText().toString().trim());
            // type is always 1 for requests made from this screen.
            jsonObject.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);
        OkHttpUtils
                .post()
                .addParams("data", data)
                .getParams()
                .url(path)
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
                        // The countdown is reset on a transport failure so that the code button
                        // becomes usable again.
                        if (getActivity() == null) {
                            return;
                        }
                        Log.d("Exception", e.toString());
                        timeCount.cancel();
                        timeCount.onFinish();
                        Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        ((LoginActivity) getActivity()).setCloseProgress();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));
                            UserModel temp = new UserModel();
                            Log.d("jsonObject", jsonObject.toString());
                            int code = jsonObject.getInt("code");
                            // Only a zero code leaves the countdown running; any other code
                            // cancels it and shows the server message.
                            if (code == 0) {
                                Toast.makeText(getActivity(), "验证码已发送!", Toast.LENGTH_SHORT).show();
                            } else {
                                timeCount.cancel();
                                timeCount.onFinish();
                                Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    //位置接口
    public void getPositionData(String path) {
        // When no location can be read, registration is still treated as complete: the host gets
        // RESULT_OK and closes without sending a position.
        if (beginLocatioon() == null) {
            // This runs on the worker thread: the toast and the closing go to the main thread.
            final LoginActivity activity = (LoginActivity) getActivity();
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(activity, "没有获取到定位信息，请确定是否开启定位功能！", Toast.LENGTH_LONG).show();
                    activity.setResult(Activity.RESULT_OK);
                    activity.closeActivity();
                }
            });
        } else {
            // The body carries the stored user id along with the longitude and latitude of the
            // last known location.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userid", UserUtils.getUserId());
                jsonObject.put("lon", beginLocatioon().getLongitude());
                jsonObject.put("lat", beginLocatioon().getLatitude());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);
            OkHttpUtils
                    .post()
                    .addParams("data", data)
                    .getParams()
                    .url(path)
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
                            Log.d("api_e", e.toString());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            if (getActivity() == null) {
                                return;
                            }
                            JSONObject jsonObject;
                            try {
                                jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));

                                int code = jsonObject.getInt("code");
                                // Only a zero code closes the host with RESULT_OK; otherwise the
                                // screen stays open and shows the server message through the
                                // application context.
                                if (code == 0) {
                                    ((LoginActivity) getActivity()).setResult(Activity.RESULT_OK);
                                    ((LoginActivity) getActivity()).closeActivity();
                                } else {
                                    Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
        }
    }

    /**
     * The registration URL is built from MainActivity.DOMAIN between the shared scheme and port
     * constants.
     */
    private void getDnsRegist() {
        String curDomain = MainActivity.DOMAIN;
        doRegist(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/registerMobile2");
    }

    /**
     * The code-request URL is built from the same host parts as registration.
     */
    private void getDnsCode() {
        String curDomain = MainActivity.DOMAIN;
        doCode(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/sendCode2");
    }

    Unbinder unbinder1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder1 = ButterKnife.bind(this, rootView);
        return rootView;
    }

    //获取定位
    Runnable taskPosition = new Runnable() {
        public void run() {
            getPosition();
        }
    };

    /**
     * Unlike registration and code requests, the position URL takes its domain from Hawk's
     * "domain" entry, or from Constant.DEFAULT_BACKUP_DOMAIN when that entry is absent.
     */
    private void getPosition() {
        String curDomain = Hawk.get("domain", Constant.DEFAULT_BACKUP_DOMAIN);
        getPositionData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/position/getposition");
    }
}

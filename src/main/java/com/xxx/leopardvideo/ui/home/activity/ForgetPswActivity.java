/*
 * Runs a password reset for a phone account. The user picks an area code in PhoneAreaCodeActivity,
 * requests an SMS code, then submits the code with a new password typed twice. Each request starts
 * on a new Thread whose Runnable builds the URL from MainActivity.DOMAIN. doCode or doForget then
 * puts the form fields in a JSON object, AES-encrypts it with the fixed key and IV, and posts it
 * as the single "data" parameter. Replies are decrypted with the same key and IV and count as
 * success when their "code" is 0, and a 60 second TimeCount locks the code button between
 * requests.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.widget.phoneareacode.AreaCodeModel;
import com.xxx.leopardvideo.widget.phoneareacode.PhoneAreaCodeActivity;
import com.xxx.leopardvideo.widget.phoneareacode.PhoneAreaCodeAdapter;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPswActivity extends BaseActivity{

    /**
     * The same key and IV encrypt every request body and decrypt every reply, so changing either
     * one here breaks both calls unless the server changes with it.
     */
    private static final String PASSWORD_KEY = "YOUR_AES_KEY_16B";
    private static final String PASSWORD_IV = "YOUR_AES_IV_16BY";

    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.title_framelayout)
    FrameLayout titleFramelayout;
    @BindView(R.id.forget_et)
    EditText forgetEt;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.forget_bt)
    Button forgetBt;
    @BindView(R.id.verification_code_et)
    EditText verificationCodeEt;
    @BindView(R.id.verification_code_bt)
    Button verificationCodeBt;
    @BindView(R.id.new_psw_et)
    EditText newPswEt;
    @BindView(R.id.new_psw_img)
    ImageView newPswImg;
    @BindView(R.id.new_confirm_psw_et)
    EditText newConfirmPswEt;
    @BindView(R.id.new_confirm_psw_img)
    ImageView newConfirmPswImg;
    @BindView(R.id.area_code_tv)
    TextView areaCodeTv;
    /**
     * Built in init, started when a code is requested, and cancelled by doCode when that request
     * fails or is rejected.
     */
    TimeCount timeCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_psw);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        headTitle.setText(R.string.忘记密码);
        // The timer runs 60000 ms in 1000 ms ticks. onTick divides the remaining time by 1000 with
        // integer division, so a tick with 42500 ms left shows 42秒.
        timeCount = new TimeCount(60000, 1000,verificationCodeBt);
    }

    /**
     * Clicks reach this method through ForgetPswActivity_ViewBinding, which routes all four ids
     * here.
     */
    @OnClick({R.id.btn_pre, R.id.area_code_tv, R.id.verification_code_bt, R.id.forget_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                closeActivity();
                break;

            case R.id.area_code_tv:
                // The extras set the picker's colors and title. The picked code comes back through
                // onActivityResult, which matches on the result code and not on 10111.
                Intent intent=new Intent(this,PhoneAreaCodeActivity.class);
                intent.putExtra("titleColor","#ffffff");
                intent.putExtra("stickHeaderColor","#6EA3FF");
                intent.putExtra("title","区号选择");
                intent.putExtra("titleTextColor","#454545");
                startActivityForResult(intent, 10111);
                break;
            case R.id.verification_code_bt:
                // Each branch in this case and the next shows the toast for the first check that
                // fails and sends nothing.
                if (forgetEt.getText().toString().equals("")) {
                    Toast.makeText(this, "请先填写手机号码!", Toast.LENGTH_LONG).show();
                } else if (!isPhone(forgetEt.getText().toString())) {
                    Toast.makeText(this, "请正确填写手机号码!", Toast.LENGTH_LONG).show();
                } else {
                    // The cooldown starts before the request goes out. doCode cancels it and
                    // re-enables the button if the request fails or the server rejects it.
                    timeCount.start();
                    //发送验证码
                    new Thread(taskCode).start();
                }
                break;
            case R.id.forget_bt:
                // Only this phone check trims. The password, code and match checks compare the raw
                // text, while doForget trims every field before sending it.
                if (forgetEt.getText().toString().trim().equals("")) {
                    Toast.makeText(ForgetPswActivity.this, "手机号码不能为空!", Toast.LENGTH_LONG).show();
                } else if (!isPhone(forgetEt.getText().toString())) {
                    Toast.makeText(this, "请正确填写手机号码!", Toast.LENGTH_LONG).show();
                } else if (newPswEt.getText().toString().equals("")) {
                    Toast.makeText(ForgetPswActivity.this, "请填写新的密码!", Toast.LENGTH_LONG).show();
                } else if (verificationCodeEt.getText().toString().equals("")) {
                    Toast.makeText(ForgetPswActivity.this, "请输入验证码!", Toast.LENGTH_LONG).show();
                } else if (!newPswEt.getText().toString().equals(newConfirmPswEt.getText().toString())) {
                    Toast.makeText(ForgetPswActivity.this, "两次密码不一致!", Toast.LENGTH_LONG).show();
                } else {
                    // Runs taskForget on a new thread, which builds the reset URL and calls
                    // doForget.
                    new Thread(taskForget).start();
                }
                break;

        }
    }

    public boolean isPhone(String name) {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches on the picker's result code and ignores requestCode. The selected tel gets a "+"
        // prefix, so tel 86 shows "+86", and doCode and doForget send that displayed text, plus
        // sign included, as area_code.
        if(resultCode==PhoneAreaCodeAdapter.RESULT_AREA_CODE){
            if(data==null)return;
            AreaCodeModel model=(AreaCodeModel)data.getSerializableExtra("AreaCodeModel");
            areaCodeTv.setText("+"+model.getTel());
        }
    }
    /**
     *定义一个倒计时的内部类
     */
    public class TimeCount extends CountDownTimer {

        private Button btn_count;
        public TimeCount(long millisInFuture, long countDownInterval,Button btn_count) {
            super(millisInFuture, countDownInterval);//参数依次为总时长,和计时的时间间隔
            ForgetPswActivity.this.verificationCodeBt = btn_count;
        }
        @Override
        public void onFinish() {//计时完毕时触发
            verificationCodeBt.setEnabled(true);
            verificationCodeBt.setText("获取验证码");
        }
        @Override
        public void onTick(long millisUntilFinished){//计时过程显示
            // Disabling the button on every tick keeps it locked for the whole countdown, so no
            // new code can be requested until onFinish.
            verificationCodeBt.setEnabled(false);
            verificationCodeBt.setText(millisUntilFinished / 1000 +"秒");
        }
    }

    /**
     * Builds the reset body from the four form fields and posts it encrypted. It closes the screen
     * on code 0 and otherwise shows the server's message.
     */
    public void doForget(String path) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("area_code", areaCodeTv.getText().toString().trim());
            jsonObject.put("mobile", forgetEt.getText().toString().trim());
            jsonObject.put("password", newPswEt.getText().toString().trim());
            jsonObject.put("code", verificationCodeEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON text becomes one encrypted string, so the plain fields never appear as
        // separate parameters.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), PASSWORD_KEY, PASSWORD_IV);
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
                        // A transport failure only shows a toast, and the form stays filled so the
                        // user can retry.
                        Toast.makeText(ForgetPswActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // A decrypted reply that is not JSON, or that lacks code (or message
                            // on failure), only prints a stack trace and leaves the screen
                            // unchanged.
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, PASSWORD_KEY, PASSWORD_IV));
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code );
                            if (code == 0) {
                                Toast.makeText(ForgetPswActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                                closeActivity();
                            } else {
                                Toast.makeText(ForgetPswActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Asks the server to send a code to the entered number. The countdown is already running when
     * this is called, so each failure path here cancels it.
     */
    public void doCode(String path) {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("area_code", areaCodeTv.getText().toString().trim());
            jsonObject.put("mobile", forgetEt.getText().toString().trim());
            // type is sent as the constant 2; the reset call carries no type field.
            jsonObject.put("type", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), PASSWORD_KEY, PASSWORD_IV);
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
                        // CountDownTimer.cancel does not call onFinish, so it is called here to
                        // re-enable the button and restore its label at once.
                        timeCount.cancel();
                        timeCount.onFinish();
                        Toast.makeText(ForgetPswActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        // setCloseProgress runs for every reply, successful or not, but onError
                        // does not call it.
                        setCloseProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, PASSWORD_KEY, PASSWORD_IV));
                            UserModel userModel = new UserModel();
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code );
                            if (code == 0) {
                                Toast.makeText(ForgetPswActivity.this, "验证码已发送!", Toast.LENGTH_SHORT).show();

                            } else {
                                // A rejected request frees the button the same way onError does,
                                // then shows the server's message.
                                timeCount.cancel();
                                timeCount.onFinish();
                                Toast.makeText(ForgetPswActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    /**
     * Each submit runs this on a separate thread. It only builds the URL and starts doForget.
     */
    Runnable taskForget = new Runnable() {
        @Override
        public void run() {
            getDnsForget();
        }
    };

    /**
     * Reads MainActivity.DOMAIN on every call, so a domain changed elsewhere applies to the next
     * request. The URL is HOST_HTTP, domain, HOST_PORT, then the endpoint path, joined with no
     * separator.
     */
    private void getDnsForget() {
        String curDomain = MainActivity.DOMAIN;
        doForget(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/findPassword2");
    }

    Runnable taskCode = new Runnable() {
        @Override
        public void run() {
            getDnsCode();
        }
    };

    /**
     * Builds the URL the same way as getDnsForget, but for the send-code endpoint.
     */
    private void getDnsCode() {
        String curDomain = MainActivity.DOMAIN;
        doCode(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/sendCode2");
    }

    /**
     * Both lifecycle overrides only forward to BaseActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}

/*
 * Changes the user's password. The submit button is enabled only while all three input fields are
 * non-empty. A click then checks that the new password matches its confirmation and is 6 to 16
 * characters long. When both checks pass, a new thread builds the request URL from
 * MainActivity.DOMAIN and calls doUpdatePsw, which POSTs the user id and all three fields as
 * AES-encrypted JSON. In the decrypted reply, code 0 stores the returned user with Hawk and closes
 * the screen, and any other code shows the server's message.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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
import com.evtevia.utils.AesEncryptionUtil;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.utils.UserUtils;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePswActivity extends BaseActivity {
    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.password_old_et)
    EditText passwordOldEt;
    @BindView(R.id.password_new_et)
    EditText passwordNewEt;
    @BindView(R.id.password_confirm_et)
    EditText passwordConfirmEt;
    @BindView(R.id.update_psw_bt)
    Button updatePswBt;

    /**
     * Created during construction on the main thread, so anything posted to it runs on the main
     * thread. The request callback uses it to show the progress indicator.
     */
    private Handler handler = new Handler();
    private Gson gson = new GsonBuilder().create();
    /**
     * Type token for UserModel, passed to gson when parsing the data object of a successful reply.
     */
    private Type userType = new TypeToken<UserModel>() {}.getType();

    /**
     * Started on a new thread from the submit click, so URL building and the request call begin
     * off the main thread.
     */
    Runnable taskUpdatePsw = new Runnable() {
        @Override
        public void run() {
            getDnsUpdatePsw();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_psw);
        // Binding must happen before init, which reads the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        headTitle.setText("修改密码");
        // Starts disabled and gray because all three fields begin empty. The watcher below keeps
        // this state in step with the text.
        updatePswBt.setEnabled(false);
        updatePswBt.setBackground(getResources().getDrawable(R.drawable.bg_common_gray));

        TextWatcher textWatcher = new TextWatcher() {
            private CharSequence temp;
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                temp = charSequence;
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabled only when none of the three fields is empty. For example, filling old
                // and new but leaving confirm empty keeps the button gray, and clearing any field
                // later disables it again. Spaces count as text here.
                if (!passwordOldEt.getText().toString().equals("")
                        && !passwordNewEt.getText().toString().equals("")
                        && !passwordConfirmEt.getText().toString().equals("")){
                    updatePswBt.setEnabled(true);
                    updatePswBt.setBackground(getResources().getDrawable(R.drawable.bg_common_org));
                } else{
                    updatePswBt.setEnabled(false);
                    updatePswBt.setBackground(getResources().getDrawable(R.drawable.bg_common_gray));
                }
            }
        };

        // One watcher instance serves all three fields, since its check reads every field
        // whichever one changed.
        passwordOldEt.addTextChangedListener(textWatcher);
        passwordNewEt.addTextChangedListener(textWatcher);
        passwordConfirmEt.addTextChangedListener(textWatcher);
    }

    @OnClick({R.id.btn_pre, R.id.update_psw_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.update_psw_bt:
                // Mismatch is checked before length. New abc with confirm abd reports the
                // mismatch, not the length, and length is tested only once both match.
                if (!passwordNewEt.getText().toString().equals(passwordConfirmEt.getText().toString())){
                    Toast.makeText(this, "新密码2次输入不一样！", Toast.LENGTH_SHORT).show();
                } else if (passwordNewEt.getText().toString().length() < 6 || passwordNewEt.getText().toString().length() > 16){
                    Toast.makeText(this, "密码长度不能小于6位数或大于16位数", Toast.LENGTH_SHORT).show();
                } else {
                    // Work continues on a new thread through taskUpdatePsw and getDnsUpdatePsw,
                    // which supplies the URL.
                    new Thread(taskUpdatePsw).start();
                }
                break;
            case R.id.btn_pre:
                closeActivity();
                break;
            default:
                break;
        }
    }

    public void doUpdatePsw(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request carries the user id plus the old, new and repeated new password under
            // these key names.
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("password", passwordOldEt.getText().toString());
            jsonObject.put("nPassword", passwordNewEt.getText().toString());
            jsonObject.put("rePassword", passwordConfirmEt.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON text is AES-encrypted with this key and IV and sent as the single form
        // parameter data. The reply is decrypted with the same pair, so the two calls must change
        // together.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        OkHttpUtils.post()
                .addParams("data", data)
                .getParams()
                .url(path)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Posting through handler runs setProgress on the main thread, whatever
                        // thread calls onBefore.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setProgress();
                            }
                        });
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On network failure the progress indicator is closed and the fields keep
                        // their text, so the user can submit again.
                        setCloseProgress();
                        Toast.makeText(UpdatePswActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        setCloseProgress();
                        try {
                            // A decrypted reply that is not valid JSON throws JSONException and
                            // lands in the parse-failure branch below.
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                            System.out.println("jsonObject:" + jsonObject);
                            int code = jsonObject.getInt("code");
                            // Code 0 means success, and any other value shows the message string
                            // from the reply. A missing code or message field also ends in the
                            // parse-failure branch.
                            if (code == 0) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                UserModel user = new UserModel();

                                // The data object is parsed into a UserModel, which replaces the
                                // value stored in Hawk under the key user.
                                user = gson.fromJson(json_data.toString(), userType);
                                Hawk.put("user", user);
                                Toast.makeText(UpdatePswActivity.this, "修改成功!",Toast.LENGTH_SHORT).show();

                                // The screen closes only on success; every other outcome leaves it
                                // open with the entered text.
                                closeActivity();
                            } else {
                                Toast.makeText(UpdatePswActivity.this, jsonObject.getString("message"),Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UpdatePswActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getDnsUpdatePsw() {
        // DOMAIN is read at request time, so the domain current when the user submits is used. The
        // URL is HOST_HTTP, the domain, HOST_PORT and then the editPsd path, concatenated with no
        // separators added here.
        String curDomain = MainActivity.DOMAIN;
        doUpdatePsw(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/editPsd");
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

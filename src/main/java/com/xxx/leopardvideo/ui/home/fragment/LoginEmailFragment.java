/*
 * Runs the email and password login screen inside a host LoginActivity. ButterKnife binds the
 * views in initView, and initData then sets their starting state. A single text watcher enables
 * the login button only while both fields hold non-blank text, and the password-visibility choice
 * is stored in Hawk under "pwsw_img". A login tap shows the host's progress indicator and starts a
 * thread that builds the URL and posts the AES-encrypted credentials. A decrypted response with
 * code 0 stores the UserModel under "user" and closes the activity with RESULT_OK; any other code
 * shows the server's message.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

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
import com.xxx.leopardvideo.activity.BaseFragment;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.ui.home.activity.ForgetPswActivity;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginEmailFragment extends BaseFragment {

    /**
     * The bound views are set by ButterKnife.bind in initView and released in onDestroyView, so
     * they can only be used between those two calls.
     */
    @BindView(R.id.login_email_tv)
    EditText loginEmailTv;
    @BindView(R.id.login_psw_et)
    EditText loginPswEt;
    @BindView(R.id.login_psw_img)
    ImageView loginPswImg;
    @BindView(R.id.forget_psw_tv)
    TextView forgetPswTv;
    @BindView(R.id.login_bt)
    Button loginBt;
    /**
     * Kept so onDestroyView can release the bindings made in initView.
     */
    Unbinder unbinder;

    /**
     * The parser and the captured UserModel type are used only in onResponse to turn the "data"
     * object into a UserModel.
     */
    private Gson gson = new GsonBuilder().create();
    private Type userType = new TypeToken<UserModel>() {
    }.getType();

    @Override
    protected int getLayoutId() {
        return R.layout.view_email_login;
    }

    @Override
    protected void initData() {
        // Both fields start empty, so the button starts disabled until the watcher sees text in
        // both.
        loginBt.setEnabled(false);
        // A stored true, or no stored value at all, means the password is shown as plain text with
        // the open icon; false masks it with the cancel icon.
        if (Hawk.get("pwsw_img", true)) {
            loginPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_open));
            loginPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            loginPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_cancel));
            loginPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        // Both fields share this watcher, and it rechecks both fields on every change, so it does
        // not matter which field was edited.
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
                // Trimming means whitespace counts as empty, so "   " in either field keeps the
                // button gray and disabled.
                if (loginEmailTv.getText().toString().trim().equals("") || loginPswEt.getText().toString().trim().equals("")) {
                    loginBt.setEnabled(false);
                    loginBt.setBackground(getResources().getDrawable(R.drawable.bg_common_gray));
                } else {
                    loginBt.setEnabled(true);
                    loginBt.setBackground(getResources().getDrawable(R.drawable.bg_common_org));
                }
            }
        };
        loginEmailTv.addTextChangedListener(textWatcher);
        loginPswEt.addTextChangedListener(textWatcher);
    }

    @Override
    public void initView(LayoutInflater inflater, View view) {
        // initData reads the bound fields, so this binding must happen before initData runs.
        unbinder = ButterKnife.bind(this, view);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding clears the view references once the fragment's view is gone.
        unbinder.unbind();
    }

    @OnClick({R.id.login_psw_img, R.id.forget_psw_tv, R.id.login_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_psw_img:
                // Flips the stored flag and applies the opposite look, so the next initData
                // restores the user's last choice.
                if (Hawk.get("pwsw_img", true)) {
                    Hawk.put("pwsw_img", false);
                    loginPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_cancel));
                    loginPswEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    Hawk.put("pwsw_img", true);
                    loginPswImg.setBackground(getResources().getDrawable(R.drawable.login_ico_input_open));
                    loginPswEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }
                break;
            case R.id.forget_psw_tv:
                ((LoginActivity) getActivity()).intentTo(new Intent(getActivity(), ForgetPswActivity.class));
                break;
            case R.id.login_bt:
                // The same blank check as the watcher is repeated here; if it fails, a toast says
                // the fields cannot be empty and no request is sent.
                if (!loginEmailTv.getText().toString().trim().equals("") && !loginPswEt.getText().toString().trim().equals("")) {
                    ((LoginActivity) getActivity()).setProgress();
                    // The new thread only builds the URL and hands the request to OkHttpUtils; the
                    // result arrives through the callbacks below.
                    new Thread(taskLogin).start();
                } else {
                    Toast.makeText(getActivity(), "信息不能为空!", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    Runnable taskLogin = new Runnable() {
        @Override
        public void run() {
            getDnsLogin();
        }
    };

    // 拼接登录接口地址
    private void getDnsLogin() {
        String curDomain = MainActivity.DOMAIN;
        // The pieces are joined with no separators added, so any scheme, slash or colon must
        // already be part of the constants or the domain.
        String apiPath = Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/login";
        doLogin(apiPath);
    }

    public void doLogin(String path) {
        // The body is a JSON object with the trimmed "email" and "password" values; a
        // JSONException is only printed, and sending goes ahead.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("email", loginEmailTv.getText().toString().trim());
            jsonObject.put("password", loginPswEt.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The whole JSON string is encrypted and sent as the single form parameter "data";
        // onResponse decrypts the reply with the same key and IV.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY", "YOUR_AES_IV");
        OkHttpUtils.post().addParams("data", data).getParams()
                .url(path).build().execute(new StringCallback() {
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
                // The callback can arrive after the fragment has left its activity; returning
                // early avoids the casts and toasts on a null activity.
                if (getActivity() == null) {
                    return;
                }
                Log.d("Exception", e.toString());
                ((LoginActivity) getActivity()).setCloseProgress();
                Toast.makeText(getActivity(), "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) {
                    return;
                }
                ((LoginActivity) getActivity()).setCloseProgress();
                try {
                    // The response body is encrypted as well, and must decrypt to a JSON object
                    // carrying an integer "code".
                    JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "YOUR_AES_KEY", "YOUR_AES_IV"));
                    UserModel userModel = new UserModel();
                    int code = jsonObject.getInt("code");
                    System.out.println("code:" + code);
                    System.out.println("jsonObject:" + jsonObject);
                    if (code == 0) {  // 成功
                        JSONObject json_data = jsonObject.getJSONObject("data");
                        // Only the "data" object is mapped onto UserModel fields.
                        userModel = gson.fromJson(json_data.toString(), userType);
                        // The logged-in user is saved under "user" for other screens to read.
                        Hawk.put("user", userModel);
                        System.out.println("user:" + userModel.getMu_id().toString());
                        ((BaseActivity)getActivity()).setResult(Activity.RESULT_OK);
                        ((BaseActivity)getActivity()).closeActivity();
                        Toast.makeText(getActivity(), "登录成功!", Toast.LENGTH_SHORT).show();
                    } else {
                        // A non-zero code shows the server's "message" text, and the user stays on
                        // this screen.
                        Toast.makeText(getActivity(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), "数据解析失败", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}

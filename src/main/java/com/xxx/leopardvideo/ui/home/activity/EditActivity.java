/*
 * Edits the user's nickname or signature, chosen by the "type" intent extra. init sets the title
 * and prefills the field. It also caps input length at 18 characters for a nickname and 30 for a
 * signature. Confirm checks the nickname length, then a worker thread posts an AES-encrypted body
 * with the user id and the edited field to the update endpoint. On success, the returned user
 * model replaces the Hawk entry "user". The activity then finishes with RESULT_OK and the new text
 * under the same key as the type.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class EditActivity extends BaseActivity {


    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.mine_et)
    EditText mineEt;
    @BindView(R.id.btn_next)
    TextView btnNext;
    private Gson gson = new GsonBuilder().create();
    private Type userType = new TypeToken<UserModel>() {
    }.getType();
    /**
     * Holds "name" or "sig" and is used as the JSON key for the edited value. It is set only in
     * init.
     */
    String field_name;
    String field_content;
    String type;
    String name_str="";
    String sig_str="";
    /**
     * Maximum input length fed to the LengthFilter.
     */
    int max=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mine_edittext);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        name_str=getIntent().getStringExtra("name");
        sig_str=getIntent().getStringExtra("sig");
        // The type extra is required, since init and later handlers call equals on it.
        type=getIntent().getStringExtra("type");
        headTitle.setVisibility(View.VISIBLE);
        btnNext.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        btnNext.setVisibility(View.VISIBLE);
        btnNext.setText("确定");
        mineEt.addTextChangedListener(mTextWatcher);
        if(type.equals("name")){
            max=18;
            headTitle.setText("昵称");
            field_name="name";
            // The nickname is prefilled straight from the extra. The signature uses the copy held
            // in sig_str.
            mineEt.setText(getIntent().getStringExtra("name"));
        } else if (type.equals("sig")) {
            max = 30;
            headTitle.setText("签名");
            field_name = "sig";
            mineEt.setText(sig_str);
        }
        mineEt.setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(max)
        });
    }

    @OnClick({R.id.btn_pre, R.id.btn_next})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                closeActivity();
                break;
            case R.id.btn_next:
                // A nickname must be 2 to 5 characters inclusive. "abc" passes, while 1 or 6
                // characters show the toast and send nothing. A signature is limited only by the
                // 30-character filter.
                if(type.equals("name")&&(mineEt.getText().toString().length()>5||mineEt.getText().toString().length()<2)){
                    Toast.makeText(this,"昵称必须为2-5位数！",Toast.LENGTH_SHORT).show();
                }else {
                    setProgress("上传数据中...");
                    new Thread(taskUpdate).start();
                }
                break;
            default:
                break;
        }
    }

    //校验名字：只含字母和汉字，长度4~18
    public boolean isName(String name) {
        // matches() requires the whole string to fit: 4 to 18 Latin letters or CJK ideographs,
        // with no digits or spaces.
        String regex = "^[a-zA-Z\u4E00-\u9FA5]{4,18}+$";
        Pattern pattern = Pattern.compile(regex);
        Matcher match = pattern.matcher(name);
        return match.matches();
    }
    TextWatcher mTextWatcher = new TextWatcher() {
        // Keeps the text as it was before the latest edit. The other two callbacks do nothing.
        private CharSequence temp;

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2,
                                      int arg3) {
            temp = s;
        }
        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    public void doUpdate(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserInfo().getMu_id());
            // The key is field_name, so only the edited field is sent, under "name" or "sig".
            jsonObject.put(field_name,mineEt.getText().toString());
            System.out.println("field_name:"+field_name);
            System.out.println("field_content:"+field_content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Sent as the single form field "data". onResponse decrypts the reply with the same key
        // and IV.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_");
        OkHttpUtils
                .post()
                .addParams("data", data)
                .getParams()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(final Request request, final int id) {
                        super.onBefore(request, id);
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Closes the dialog opened in onViewClicked. The activity stays open so
                        // the user can retry.
                        setCloseProgress();
                        Toast.makeText(EditActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        setCloseProgress();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_"));
                            UserModel temp = new UserModel();
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            System.out.println("code:" + jsonObject);
                            if (code == 0) {
                                // On success, "data" holds the full updated user, and it replaces
                                // the cached "user" entry.
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                temp = gson.fromJson(json_data.toString(), userType);
                                Hawk.put("user",temp);
                                Intent intent=new Intent();
                                // The result extra is keyed by type, so the caller reads "name" or
                                // "sig" to match the field it asked for.
                                if(type.equals("name")){
                                    intent.putExtra("name",mineEt.getText().toString());
                                }else {
                                    intent.putExtra("sig",mineEt.getText().toString());
                                }
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                // For a non-zero code, the server's message is shown and the
                                // screen stays open.
                                Toast.makeText(EditActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(EditActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    Runnable taskUpdate = new Runnable() {
        @Override
        public void run() {
            getDnsUpdate();
        }
    };
    /**
     * MainActivity.DOMAIN is read at send time, so the current domain is always used.
     */
    private void getDnsUpdate() {
        String curDomain = MainActivity.DOMAIN;
        doUpdate(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/updateUserInfo");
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

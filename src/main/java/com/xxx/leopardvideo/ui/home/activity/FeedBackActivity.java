/*
 * Sends the trimmed feedback text with the user id to /api/feedback/add, and shows a progress
 * indicator while the request runs. The JSON body is AES-encrypted and sent as the single form
 * parameter data. The reply body is decrypted back into JSON before its code is read. The address
 * is built from Constant.HOST_HTTP, MainActivity.DOMAIN and Constant.HOST_PORT, so it follows
 * whatever DOMAIN holds at send time.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.utils.UserUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈: sends the typed text to the backend; an empty text is refused.
 */
public class FeedBackActivity extends BaseActivity {
    private EditText contentEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        initTitleBar("意见反馈");
        contentEt = findViewById(R.id.feedback_et);
        findViewById(R.id.feedback_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed first, so text made only of spaces counts as empty and is
                // refused.
                String content = contentEt.getText().toString().trim();
                if (content.equals("")) {
                    Toast.makeText(FeedBackActivity.this, "请填写反馈内容!", Toast.LENGTH_SHORT).show();
                } else {
                    // The indicator opened here is closed in both callbacks, on a network error
                    // and on any response.
                    setProgress();
                    doFeedBack(content);
                }
            }
        });
    }

    private void doFeedBack(String content) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The key and IV are passed as literal strings, and the reply is decrypted below with the
        // same pair, so the two calls must change together.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");
        OkHttpUtils.post().addParams("data", data).getParams()
                .url(Constant.HOST_HTTP + MainActivity.DOMAIN + Constant.HOST_PORT + "/api/feedback/add")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                setCloseProgress();
                Toast.makeText(FeedBackActivity.this, "提交失败，请检查网络", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                setCloseProgress();
                try {
                    JSONObject json = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_"));
                    // Code 0 means the feedback was accepted: a thank-you is shown and the screen
                    // closes. Any other code shows the backend's message and keeps the screen
                    // open.
                    if (json.getInt("code") == 0) {
                        Toast.makeText(FeedBackActivity.this, "感谢您的反馈!", Toast.LENGTH_SHORT).show();
                        closeActivity();
                    } else {
                        Toast.makeText(FeedBackActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Wraps one OkHttpUtils POST so a caller only builds a JSONObject and handles a successful reply.
 * Encryption, URL assembly and the error toasts are all done here. The reply callback runs only
 * for code 0. It never runs after a network failure or after a reply that cannot be parsed as
 * JSON.
 */
package com.xxx.leopardvideo.utils;

import android.app.Activity;
import android.widget.Toast;

import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.Call;

/**
 * A request in the app's form: the JSON goes AES-encrypted in the form field "data" to the API
 * host; a reply with code 0 goes to the caller, any other shows its message.
 */
public class ApiUtils {
    /**
     * The same key and IV encrypt the request here and decrypt the reply in onResponse.
     */
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    private static final String AES_IV = "YOUR_AES_IV_16B_";

    public interface OnReply {
        /**
         * A JSONException thrown here is caught by post and only printed, so no toast is shown for
         * it.
         */
        void onReply(JSONObject reply) throws JSONException;
    }

    public static void post(final Activity activity, String api, JSONObject json, final OnReply onReply) {
        // The URL is HOST_HTTP + DOMAIN + HOST_PORT + api, read fresh at each call.
        OkHttpUtils.post()
                .addParams("data", AesEncryptionUtil.encrypt(json.toString(), AES_KEY, AES_IV))
                .getParams()
                .url(Constant.HOST_HTTP + MainActivity.DOMAIN + Constant.HOST_PORT + api)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(activity, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The whole body is decrypted before parsing. A body that is not JSON
                            // after decryption lands in the catch below, with no toast.
                            JSONObject reply = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));
                            if (reply.getInt("code") == 0) {
                                onReply.onReply(reply);
                            } else {
                                Toast.makeText(activity, reply.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}

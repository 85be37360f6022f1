/*
 * Loads and sends chat messages with one user through a shared request helper. Each request is a
 * JSON body with the sender's id, the other user's id and an optional message, AES-encrypted into
 * one "data" form field and posted to a path on the host built from Constant and
 * MainActivity.DOMAIN. Replies are decrypted the same way and passed on only when their code is 0.
 * The adapter reads the messages list directly, so each change to it is followed by
 * notifyDataSetChanged.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.ChatMessage;
import com.xxx.leopardvideo.ui.home.adapter.ChatAdapter;
import com.xxx.leopardvideo.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The conversation with one user (extras "uId", "uName", "avatar"): the messages of both, and
 * sending a typed one.
 */
public class ChatActivity extends BaseActivity {
    /**
     * Shared with the adapter by reference; it is filled in place and never replaced, so the
     * adapter always sees the current messages.
     */
    private final List<ChatMessage> messages = new ArrayList<>();
    private final Gson gson = new GsonBuilder().create();
    private ChatAdapter chatAdapter;
    private EditText input;
    /**
     * The other user's id, sent as toUid with every request.
     */
    private String uId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        uId = getIntent().getStringExtra("uId");
        initTitleBar(getIntent().getStringExtra("uName"));
        chatAdapter = new ChatAdapter(this, messages, uId, getIntent().getStringExtra("uName"), getIntent().getStringExtra("avatar"));
        ((ListView) findViewById(R.id.chat_list)).setAdapter(chatAdapter);
        input = (EditText) findViewById(R.id.chat_input_et);
        findViewById(R.id.chat_send_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        // Passes null as the message, and JSONObject.put with a null value removes the key, so the
        // list request has no message field.
        request("/api/chats/getChatList", null, new Reply() {
            @Override
            void ok(JSONObject data) throws JSONException {
                // Clearing first makes a reload replace the list instead of adding duplicates.
                messages.clear();
                messages.addAll(gson.<List<ChatMessage>>fromJson(data.getJSONArray("list").toString(),
                        new TypeToken<List<ChatMessage>>() {
                        }.getType()));
                chatAdapter.notifyDataSetChanged();
            }
        });
    }

    private void send() {
        String text = input.getText().toString().trim();
        // The text is trimmed first, so input made only of spaces counts as empty and is not sent.
        if (text.isEmpty()) {
            Toast.makeText(this, "消息不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        request("/api/chats/sendChat", text, new Reply() {
            @Override
            void ok(JSONObject data) {
                // The reply's data is parsed as the sent message and added at the end; the input
                // is cleared only on success, so a failed send keeps the text for another try.
                messages.add(gson.fromJson(data.toString(), ChatMessage.class));
                chatAdapter.notifyDataSetChanged();
                input.setText("");
            }
        });
    }

    private void request(String api, String message, Reply reply) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("toUid", uId);
            jsonObject.put("message", message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is encrypted with the key and IV literals here, and onResponse decrypts with
        // the same pair, so both must change together.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");
        OkHttpUtils.post().addParams("data", data).getParams()
                .url(Constant.HOST_HTTP + MainActivity.DOMAIN + Constant.HOST_PORT + api).build().execute(reply);
    }

    /** Answers code 0 with its data; otherwise shows the message. */
    private abstract class Reply extends StringCallback {
        abstract void ok(JSONObject data) throws JSONException;

        @Override
        public void onError(Call call, Exception e, int id) {
            // A network failure only shows a toast; the message list and the input stay as they
            // were.
            Toast.makeText(ChatActivity.this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onResponse(String response, int id) {
            try {
                JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_"));
                // A reply that fails to parse or lacks code, data or message throws JSONException,
                // as does a failure inside ok(); both are only printed, so the user sees no
                // message.
                if (jsonObject.getInt("code") == 0) {
                    ok(jsonObject.getJSONObject("data"));
                } else {
                    Toast.makeText(ChatActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}

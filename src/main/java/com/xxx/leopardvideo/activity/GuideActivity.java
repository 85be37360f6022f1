/*
 * Shows a first-run guide pager whose pages come from the server, then hands off to MainActivity.
 * onCreate marks the first launch as done in shared preferences and starts a background thread.
 * That thread builds the endpoint from the stored domain and posts an AES-encrypted request, and
 * the decrypted response fills the adapter's list. The page-change listener and the response
 * handler together decide when the enter button shows: on the last page, or at once when only one
 * page arrives. A network failure, a parse failure, a nonzero code or an empty list each skip
 * straight to MainActivity.
 */
package com.xxx.leopardvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.evtevia.utils.AppUtils;
import com.evtevia.utils.SharedPreferencesUtil;
import com.evtevia.widget.indicator.CirclePageIndicator;
import com.evtevia.widget.swipebackhelper.SwipeBackHelper;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.adapter.GuideViewpagerAdapter;
import com.xxx.leopardvideo.model.GuideModel;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuideActivity extends BaseActivity {

    private ViewPager guide_vg;
    private GuideViewpagerAdapter mAdapter;
    private CirclePageIndicator guide_indicator;
    private TextView guide_item_tv;

    private Gson gson = new GsonBuilder().create();
    /**
     * The TypeToken captures the generic List<GuideModel> type so Gson builds GuideModel elements
     * instead of untyped maps.
     */
    private Type guideType = new TypeToken<List<GuideModel>>() {
    }.getType();
    /**
     * Starts empty so the adapter and the page listener have a list before the server replies;
     * onResponse replaces it and hands the same reference to the adapter.
     */
    private List<GuideModel> guideLists = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fullscreen flags are set before super.onCreate and setContentView, so the window is
        // laid out without the status bar from the start.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        // Stops the swipe-back helper from intercepting touches on this screen, so horizontal
        // drags reach the pager.
        SwipeBackHelper.getCurrentPage(GuideActivity.this).setDisallowInterceptTouchEvent(true);
        // initData only starts the request thread; the adapter and button that the response later
        // updates are set up by initView right after.
        initData();
        initView();

    }

    private void initData() {
        // Both values are written before the guide loads, so they are already stored even if the
        // user leaves this screen early.
        SharedPreferencesUtil.getInstance().putBoolean("isFirstLogin", false).commit();
        SharedPreferencesUtil.getInstance().putInt("appCode", AppUtils.getAppVersionCode(GuideActivity.this)).commit();
        new Thread(taskGuide).start();
    }

    private void initView() {
        guide_item_tv = (TextView) findViewById(R.id.guide_item_tv);
        guide_item_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this screen from the back stack, so Back from MainActivity does
                // not return to the guide.
                intentTo(new Intent(GuideActivity.this, MainActivity.class));
                finish();
            }
        });
        //初始化ViewPager
        guide_vg = (ViewPager) findViewById(R.id.guide_vg);
        mAdapter = new GuideViewpagerAdapter(GuideActivity.this, guideLists);
        guide_vg.setAdapter(mAdapter);

        guide_indicator = (CirclePageIndicator) findViewById(R.id.guide_indicator);
        guide_indicator.setViewPager(guide_vg);
        // density converts dp to pixels: 4 * density is a 4dp dot radius, e.g. 8px at density 2.0.
        final float density = getResources().getDisplayMetrics().density;

        guide_indicator.setRadius(4 * density);
        guide_vg.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPix) {
            }

            @Override
            public void onPageSelected(int pos) {
                // The enter button shows only on the last page; with 3 pages it appears at pos 2
                // and hides again on swiping back to 1. With an empty list, size - 1 is -1 and
                // never matches.
                if ((guideLists.size() - 1) == pos) {
                    guide_item_tv.setVisibility(View.VISIBLE);

                } else {
                    guide_item_tv.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }

        });
    }

    private void getGuide(String internetHost) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The request body is {"type":"1"}, sent encrypted as the single form field data.
            jsonObject.put("type", "1");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The same key and IV are used below to decrypt the response, so they must change
        // together.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        OkHttpUtils.post()
                .addParams("data", data)
                .getParams()
                .url(internetHost)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // With no guide to show, the user goes on to MainActivity as for an empty list.
                        Toast.makeText(AppUtils.getAppContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                        intentTo(new Intent(GuideActivity.this, MainActivity.class));
                        finish();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // The response body is ciphertext whose plaintext is a JSON object
                            // with code and, on success, data.list; if the plaintext is not that
                            // JSON, the JSONException branch below takes over.
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                JSONArray jsonData = jsonObject.getJSONObject("data").getJSONArray("list");
                                // Reassigning the field and then passing it to the adapter keeps
                                // the size check in onPageSelected in step with the pages shown.
                                guideLists = gson.fromJson(jsonData.toString().trim(), guideType);
                                mAdapter.setGuideLists(guideLists);
                                // No pages means there is nothing to guide through, so the user
                                // moves on as on failure.
                                if (guideLists.size() == 0 || guideLists.isEmpty()) {
                                    intentTo(new Intent(GuideActivity.this, MainActivity.class));
                                    finish();
                                } else if (guideLists
                                        .size() == 1) {
                                    // With one page there is no page change to trigger
                                    // onPageSelected, so the button is shown here directly.
                                    guide_item_tv.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A nonzero code shows the server's message and goes on to
                                // MainActivity, as there is no guide to show.
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                                intentTo(new Intent(GuideActivity.this, MainActivity.class));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AppUtils.getAppContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
                            intentTo(new Intent(GuideActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                });
    }

    private void getDnsGuide() {
        // Uses the domain stored in Hawk, falling back to the default backup domain; the URL is
        // HOST_HTTP + domain + HOST_PORT + the path.
        String curDomain = Hawk.get("domain", Constant.DEFAULT_BACKUP_DOMAIN);
        getGuide(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/boot/listAll");
    }

    Runnable taskGuide = new Runnable() {
        @Override
        public void run() {
            getDnsGuide();
        }
    };


}

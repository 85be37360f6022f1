/*
 * Lists the VIP packages and pays for the selected one. onCreate sets up a single-choice list over
 * labels, then posts for the packages; the reply fills packages and labels in step and checks the
 * first row. A tap on recharge_bt takes the checked row's package, runs the Alipay payment on a
 * new thread and comes back to the UI thread to report the outcome.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.ExchangeModel;
import com.xxx.leopardvideo.utils.ApiUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Buying VIP time: the VIP packages with their prices, and the payment of the chosen one through
 * Alipay's PayTask (resultStatus "9000" is paid).
 */
public class RechargeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * packages and labels grow together, so a list position indexes both.
     */
    private final List<ExchangeModel> packages = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();
    private ListView listView;
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initTitleBar("充值VIP");
        listView = (ListView) findViewById(R.id.recharge_lv);
        // simple_list_item_single_choice lets the ListView track one checked row, read back in
        // onClick.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, labels);
        listView.setAdapter(adapter);
        findViewById(R.id.recharge_bt).setOnClickListener(this);
        ApiUtils.post(this, "/api/vip/packages", new JSONObject(), new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // The reply must carry data.list; a missing key throws JSONException out of
                // onReply.
                List<ExchangeModel> list = new Gson().fromJson(reply.getJSONObject("data").getJSONArray("list").toString(),
                        new TypeToken<List<ExchangeModel>>() {
                        }.getType());
                for (ExchangeModel model : list) {
                    packages.add(model);
                    // Example: a package named "月卡" priced 30 shows as "月卡    ¥30".
                    labels.add(model.getName() + "    ¥" + model.getPrice());
                }
                adapter.notifyDataSetChanged();
                // Checks the first package as the default; the checked position survives the
                // refresh because it is set after notifyDataSetChanged.
                listView.setItemChecked(0, true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int checked = listView.getCheckedItemPosition();
        // INVALID_POSITION means no row is checked; the size check covers a tap before the package
        // reply has filled the lists.
        if (checked == ListView.INVALID_POSITION || checked >= packages.size()) {
            Toast.makeText(this, "请选择充值套餐", Toast.LENGTH_SHORT).show();
            return;
        }
        final ExchangeModel chosen = packages.get(checked);
        // PayTask.payV2 blocks until Alipay returns, so it runs off the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The second argument asks Alipay to show its loading indicator while the payment
                // starts.
                final Map<String, String> result = new PayTask(RechargeActivity.this)
                        .payV2("subject=" + chosen.getName() + "&total_amount=" + chosen.getPrice(), true);
                // Toasts and setResult must run on the UI thread, hence the hop back.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any other status, including a user cancel, takes the else branch and
                        // leaves the screen open.
                        if ("9000".equals(result.get("resultStatus"))) {
                            Toast.makeText(RechargeActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
                            // The caller sees RESULT_OK only after a "9000" payment.
                            setResult(RESULT_OK);
                            closeActivity();
                        } else {
                            Toast.makeText(RechargeActivity.this, "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}

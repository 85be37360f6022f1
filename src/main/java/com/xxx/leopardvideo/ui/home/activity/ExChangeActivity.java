/*
 * Shows the user's coin balance and a three-column grid of VIP packages fetched from
 * /api/vip/packages. The selection is a flag on each ExchangeModel: a child click sets it on the
 * tapped package and clears it on every other one. The exchange button finds the flagged package
 * in packages and posts its id with the user id to /api/vip/exchange. The coin balance and VIP
 * state from the reply are written into the stored user and shown, and RESULT_OK is set for the
 * caller.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.ExchangeModel;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.ui.home.adapter.ExchangeAdapter;
import com.xxx.leopardvideo.utils.ApiUtils;
import com.xxx.leopardvideo.utils.UserUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Exchanging coins for VIP time: the user's coins, the VIP packages to pick from, and the exchange
 * of the picked one at the backend.
 */
public class ExChangeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The selection handler and onClick both read packages from this list, so it must be the list
     * the adapter displays.
     */
    private final List<ExchangeModel> packages = new ArrayList<>();
    private ExchangeAdapter exchangeAdapter;
    private TextView coinTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exchange);
        initTitleBar("金币兑换");
        coinTv = (TextView) findViewById(R.id.exchange_coin_tv);
        // The balance is read from the stored user when the screen opens; after an exchange it is
        // set again from the reply.
        coinTv.setText("我的金币：" + UserUtils.getUserInfo().getMu_coin());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.exchange_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        exchangeAdapter = new ExchangeAdapter(packages);
        recyclerView.setAdapter(exchangeAdapter);
        // Plain item taps do nothing; a package is picked only through a child click.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Single choice: with three packages and a tap at position 1, the flags become
                // false, true, false.
                for (int i = 0; i < packages.size(); i++) {
                    packages.get(i).setChoose(i == position);
                }
                // The whole grid is redrawn, since the flag may have changed on any package.
                exchangeAdapter.notifyDataSetChanged();
            }
        });
        findViewById(R.id.exchange_bt).setOnClickListener(this);
        // The request sends an empty JSON body, and the reply's data.list is parsed by Gson into
        // ExchangeModel objects. addData puts them after anything already shown and nothing is
        // cleared first, so the load runs once per open.
        ApiUtils.post(this, "/api/vip/packages", new JSONObject(), new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                List<ExchangeModel> list = new Gson().fromJson(reply.getJSONObject("data").getJSONArray("list").toString(),
                        new TypeToken<List<ExchangeModel>>() {
                        }.getType());
                exchangeAdapter.addData(list);
            }
        });
    }

    @Override
    public void onClick(View v) {
        ExchangeModel chosen = null;
        // There is no break, so the last flagged package would win; the child-click handler keeps
        // at most one flag set.
        for (ExchangeModel model : packages) {
            if (model.isChoose()) {
                chosen = model;
            }
        }
        // If no package is picked, or none has loaded yet, a toast is shown and no request is
        // sent.
        if (chosen == null) {
            Toast.makeText(this, "请选择兑换套餐", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("uId", UserUtils.getUserId());
            json.put("id", chosen.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiUtils.post(this, "/api/vip/exchange", json, new ApiUtils.OnReply() {
            @Override
            public void onReply(JSONObject reply) throws JSONException {
                // The stored user is updated from the reply and saved back with Hawk under "user",
                // so the new coins and VIP flag outlast this screen.
                JSONObject data = reply.getJSONObject("data");
                UserModel user = UserUtils.getUserInfo();
                user.setMu_coin(data.getString("mu_coin"));
                user.setIs_vip(data.getString("is_vip"));
                Hawk.put("user", user);
                coinTv.setText("我的金币：" + user.getMu_coin());
                // vip_end is shown exactly as the reply gives it, without any parsing.
                Toast.makeText(ExChangeActivity.this, "兑换成功，VIP至" + data.getString("vip_end"), Toast.LENGTH_SHORT).show();
                // The result is set on each successful exchange. Leaving without one returns the
                // default cancelled result, so the caller can tell whether anything changed.
                setResult(RESULT_OK);
            }
        });
    }
}

/*
 * Shows a paged list of past award records fetched from the server, with pull-to-refresh and
 * load-more. Each fetch runs taskPastAwardData on a new thread, which builds the address in
 * getDnsPastAward and calls getPastAwardData. That method encrypts the page request, posts it,
 * decrypts the reply, and either replaces the list (page 1) or appends to it. The fields page and
 * isEnd are shared by the refresh and load-more listeners and the request callbacks: refresh
 * resets page to 1, load-more raises it, and a reply shorter than perPage marks the end and stops
 * further loading.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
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
import com.evtevia.utils.AppUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.PastAwardModel;
import com.xxx.leopardvideo.ui.home.adapter.PastAwardAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PastAwardActivity extends BaseActivity {

    /**
     * Key and IV passed to AesEncryptionUtil both to encrypt each request body and to decrypt each
     * reply, so requests and replies must use the same pair.
     */
    private static final String AES_KEY = "AES_KEY_PLACEHOLDER";
    private static final String AES_IV = "AES_IV_PLACEHOLDER";

    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.title_framelayout)
    FrameLayout titleFramelayout;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.title_ll)
    LinearLayout titleLl;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.square_smartRefreshLayout)
    SmartRefreshLayout squareSmartRefreshLayout;


    /**
     * Handed to the adapter in init; page-1 replies clear and refill it in place.
     */
    public List<PastAwardModel> pastAwardModels = new ArrayList<>();
    private PastAwardAdapter pastAwardAdapter;
    /**
     * Footer that tells the user there is no more data; it is inflated once on first need, reused
     * after that, and removed again by any page-1 reply.
     */
    private View notLoadingView;

    private Gson gson = new GsonBuilder().create();
    private Handler handler = new Handler();
    /**
     * The anonymous TypeToken subclass keeps the generic element type, so Gson can turn the
     * reply's data array into a List<PastAwardModel>.
     */
    private Type type = new TypeToken<List<PastAwardModel>>() {
    }.getType();
    /**
     * Page number of the next or latest request, starting at 1; perPage is the page size sent with
     * it and also the threshold for spotting the last page.
     */
    private int page = 1;
    private int perPage = 20;
    /**
     * Set from each successful reply: true when it carried fewer than perPage items (for example
     * 13 of 20) or none.
     */
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pastaward);
        ButterKnife.bind(this);
        // init sets up the list and listeners, then starts the first page-1 fetch.
        init();

    }

    private void init() {
        headTitle.setText("往期记录");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        pastAwardAdapter = new PastAwardAdapter(pastAwardModels);
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(pastAwardAdapter);

        squareSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));//设置头
        squareSmartRefreshLayout.setDisableContentWhenRefresh(false);
        squareSmartRefreshLayout.setDisableContentWhenLoading(false);
        squareSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // After a 2000 ms delay, page is reset and a fresh fetch starts; finishRefresh is
                // called right away, so the header closes before the reply arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        new Thread(taskPastAwardData).start();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        squareSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // page is incremented before the request, so the request carries the new page
                // number. isEnd is read when that page's reply arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        //这里处理加载更多数据的请求
                        page++;
                        // finishLoadmore follows the thread start at once; the footer state is set
                        // later by the reply handler.
                        new Thread(taskPastAwardData).start();
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        // Initial load with page still 1, so the reply replaces the list and a progress indicator
        // is shown.
        new Thread(taskPastAwardData).start();
    }

    @OnClick(R.id.btn_pre)
    public void onViewClicked() {
        this.closeActivity();
    }

    /**
     * Shared task for the initial load, every refresh and every load-more; each use starts it on a
     * new Thread.
     */
    Runnable taskPastAwardData = new Runnable() {
        @Override
        public void run() {
            getDnsPastAward();
        }
    };

    /**
     * 往期中奖记录
     */
    public void getPastAwardData(String path) {
        String data;
        JSONObject jsonObject = new JSONObject();
        // Snapshot of the page this request carries; onResponse uses it instead of page to choose
        // between replacing and appending, because page may change before the reply comes back.
        final int sent = page;
        try {
            jsonObject.put("page", sent);
            jsonObject.put("perPage", perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON, for example {"page":1,"perPage":20}, is encrypted and sent as the single form
        // field data.
        data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);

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
                        // The Handler was created with the activity, so the progress indicator is
                        // shown on the main thread; it reads page at that moment, and only a
                        // page-1 request shows it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (page == 1)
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
                        Log.d("data_e", e.toString());
                        // The error layout appears only when page 1 fails. A failed later page
                        // leaves the list as it is, and page goes back so it is asked again.
                        if (page == 1) {
                            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerview.getParent(), false);
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            // Tapping the error view retries page 1 on an address built from
                            // HOST_HTTPS and BACKUP_DOMAIN, not the one getDnsPastAward builds.
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    recyclerview.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            page = 1;
                                            getPastAwardData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/rank/pastPeriods");
                                        }
                                    });
                                }
                            });
                            pastAwardAdapter.setEmptyView(linearLayout);
                            pastAwardAdapter.notifyDataSetChanged();
                            setCloseProgress();
                        } else {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The progress indicator is closed first, whatever the reply holds.
                        setCloseProgress();
                        try {
                            JSONObject jsonObject;
                            // The body is decrypted with the same key and IV and must hold an int
                            // code; code 0 carries a data array, and any other code carries a
                            // message that is shown as a toast.
                            jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            Log.d("jsonObject111", jsonObject.toString());
                            if (code == 0) {
                                JSONArray list = jsonObject.getJSONArray("data");
                                List<PastAwardModel> tempList = new ArrayList<>();
                                tempList = gson.fromJson(list.toString().trim(), type);
                                // Worked case with perPage 20: 0 items or 13 items set isEnd true,
                                // while exactly 20 set it false, so a full last page needs one
                                // more, empty, request before loading ends.
                                if (tempList.isEmpty() || tempList.size() <= 0) {
                                    isEnd = true;
                                } else {
                                    if (tempList.size() < perPage) {
                                        isEnd = true;
                                    } else {
                                        isEnd = false;
                                    }
                                }
                                // Decided by sent, so a page-1 reply still replaces the list even
                                // if page has moved on since the request.
                                if (sent == 1) {
                                    pastAwardModels.clear();
                                    pastAwardModels.addAll(tempList);
                                    pastAwardAdapter.setNewData(pastAwardModels);
                                    // A fresh first page drops any end-of-list footer and turns
                                    // load-more back on, undoing what an earlier last page set.
                                    pastAwardAdapter.removeAllFooterView();
                                    squareSmartRefreshLayout.setLoadmoreFinished(false);
                                    pastAwardAdapter.notifyDataSetChanged();
                                    // An empty first page shows the empty view with its own text
                                    // and turns load-more off, since there is nothing to page
                                    // through.
                                    if (pastAwardModels.size() == 0 && pastAwardModels.isEmpty()) {
                                        squareSmartRefreshLayout.setLoadmoreFinished(true);
                                        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerview.getParent(), false);
                                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                        TextView empty_text = (TextView) linearLayout.findViewById(R.id.empty_text);
                                        empty_text.setText("还没有中奖人哦~");
                                        linearLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                recyclerview.post(new Runnable() {
                                                    @Override
                                                    public void run() {

                                                    }
                                                });
                                            }
                                        });
                                        pastAwardAdapter.setEmptyView(linearLayout);
                                        pastAwardAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // Later pages are appended; once isEnd is set, the reused
                                    // footer is added and load-more stays off until a page-1 reply
                                    // turns it back on.
                                    pastAwardAdapter.addData(tempList);
                                    pastAwardAdapter.notifyDataSetChanged();
                                    //没有更多数据时改变加载状态
                                    if (isEnd) {
                                        if (notLoadingView == null) {
                                            notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                                        }
                                        pastAwardAdapter.addFooterView(notLoadingView);
                                        squareSmartRefreshLayout.setLoadmoreFinished(true);
                                    }
                                }

                            } else {
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A JSONException, such as a missing code or data field, is only
                            // logged, and the list stays as it is.
                            e.printStackTrace();
                        }

                    }

                });
    }

    private void getDnsPastAward() {
        // Builds the address from HOST_HTTP, the domain held in MainActivity.DOMAIN at call time,
        // and HOST_PORT, then starts the request.
        String curDomain = MainActivity.DOMAIN;
        getPastAwardData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/rank/pastPeriods");
    }
}

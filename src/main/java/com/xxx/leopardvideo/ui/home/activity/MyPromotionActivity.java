/*
 * Shows the signed-in user's promotion records as a paged list that supports pull to refresh and
 * load more. init wires the RecyclerView, the PromotionAdapter and the SmartRefreshLayout, then
 * starts taskMyPromotionData on a new thread. That task builds the request URL in
 * getDnsMyPromotion and passes it to getPromotionData, which encrypts the paging parameters, posts
 * them, then decrypts and parses the reply. The shared fields page, isEnd and promotionModels
 * decide whether a reply replaces the list or is appended to it, and whether more pages may be
 * loaded.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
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
import com.xxx.leopardvideo.model.PromotionModel;
import com.xxx.leopardvideo.ui.home.adapter.PromotionAdapter;
import com.xxx.leopardvideo.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//我的推广
public class MyPromotionActivity extends BaseActivity {

    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title_ll)
    LinearLayout titleLl;
    @BindView(R.id.square_smartRefreshLayout)
    SmartRefreshLayout squareSmartRefreshLayout;

    private PromotionAdapter promotionAdapter;
    /**
     * The adapter is built over this same list, so page-1 replies clear and refill it in place
     * rather than replacing the reference.
     */
    public List<PromotionModel> promotionModels = new ArrayList<>();
    private String attentionId;
    private int currentPosition;
    /**
     * Inflated at most once, on the first load-more that finds the end, and reused as the list
     * footer after that.
     */
    private View notLoadingView;
    private Gson gson = new GsonBuilder().create();
    private Handler handler = new Handler();
    /**
     * Gson needs this TypeToken to keep the element type, so the data array is parsed into
     * PromotionModel objects instead of generic maps.
     */
    private Type type = new TypeToken<List<PromotionModel>>() {
    }.getType();
    /**
     * Page numbers start at 1. Refresh resets to 1 and load-more increments, and getPromotionData
     * branches on the value of page when the reply arrives.
     */
    private int page = 1;
    private int perPage = 20;
    /**
     * Set by each successful reply. A reply with fewer than perPage items counts as the last page:
     * with perPage 20, a page of 13 sets it true and a page of 20 sets it false.
     */
    private boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_layout);
        // Binding must follow setContentView because the bound views are looked up in that layout,
        // and init uses them right away.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        headTitle.setText("我的推广");
        titleLl.setVisibility(View.VISIBLE);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        promotionAdapter = new PromotionAdapter(promotionModels);
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(promotionAdapter);

        squareSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Keeps the list usable while a refresh or load-more indicator is showing.
        squareSmartRefreshLayout.setDisableContentWhenRefresh(false);
        squareSmartRefreshLayout.setDisableContentWhenLoading(false);
        squareSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a 2000 ms delay on the layout's view queue, page resets to 1 so the reply
                // replaces the whole list, and the refresh indicator is closed at once rather than
                // when the reply arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        new Thread(taskMyPromotionData).start();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        squareSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Incrementing page first makes the reply take the append branch in
                        // onResponse.
                        page++;
                        new Thread(taskMyPromotionData).start();
                        refreshlayout.finishLoadmore();
                        // The request above has only just started on another thread, so isEnd here
                        // holds the value set by the last completed reply.
                        if (isEnd) {
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                            }
                            promotionAdapter.addFooterView(notLoadingView);
                            // Shows the end-of-list footer and stops further load-more gestures
                            // until a page-1 reply clears this flag.
                            refreshlayout.setLoadmoreFinished(true);
                        }
                    }

                }, 1000);
            }
        });
        // Initial load of page 1, which shows the progress indicator.
        new Thread(taskMyPromotionData).start();
    }

    //创建新的任务
    Runnable taskMyPromotionData = new Runnable() {
        public void run() {
            getDnsMyPromotion();
        }
    };

    @OnClick(R.id.btn_pre)
    public void onViewClicked() {
        closeActivity();
    }

    public void getPromotionData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
            jsonObject.put("uId", UserUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The body is a JSON object with page, perPage and uId, encrypted by AesEncryptionUtil and
        // sent as the single form field "data".
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(),
                "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        OkHttpUtils.post().addParams("data", data).getParams().url(path).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                // The handler was created with the activity, so this posts the progress call to
                // that thread. Only page 1 shows the blocking progress indicator.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (page == 1) {
                            setProgress();
                        }
                    }
                });
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                // The error layout appears only when page 1 fails. When a later page fails, the
                // rows already shown stay on screen with no message.
                if (page == 1) {
                    // The error layout becomes the adapter's full-size empty view, and tapping it
                    // resets page to 1 and requests data again.
                    LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerview.getParent(), false);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //这里刷新页面 再次请求数据
                            recyclerview.post(new Runnable() {
                                @Override
                                public void run() {
                                    page = 1;
                                    new Thread(taskMyPromotionData).start();
                                    getPromotionData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/visited/index");
                                }
                            });
                        }
                    });
                    promotionAdapter.setEmptyView(layout);
                    promotionAdapter.notifyDataSetChanged();
                    setCloseProgress();
                }
            }

            @Override
            public void onResponse(String response, int id) {
                // The progress indicator is closed for every reply, whatever its code.
                setCloseProgress();
                try {
                    // The reply body is encrypted text. Once decrypted it is expected to be JSON
                    // with "code", "data" and, for failures, "message".
                    JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response,
                            "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                    int code = jsonObject.getInt("code");
                    System.out.println("code:"+jsonObject.toString());
                    // Only code 0 updates the list. Any other code shows the server's message as a
                    // toast and leaves the list as it was.
                    if (code == 0) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        List<PromotionModel> arrayList = new ArrayList<>();
                        arrayList = gson.fromJson(list.toString().trim(), type);
                        // An empty data array also marks the end. For example, a page of 0 items
                        // sets isEnd true.
                        if (!arrayList.isEmpty()&&arrayList.size()>0) {
                            if (arrayList.size() < perPage) {
                                isEnd = true;
                            } else {
                                isEnd = false;
                            }
                        } else {
                            isEnd = true;
                        }
                        // A page-1 reply replaces the rows, removes the end footer and re-enables
                        // load-more, so an end state left over from before a refresh does not
                        // block paging.
                        if (page == 1) {
                            promotionModels.clear();
                            promotionModels.addAll(arrayList);
                            promotionAdapter.setNewData(promotionModels);
                            promotionAdapter.removeAllFooterView();
                            squareSmartRefreshLayout.setLoadmoreFinished(false);
                            promotionAdapter.notifyDataSetChanged();
                            // When the first page is empty, load-more is turned off and an empty
                            // view with a "no promoted users" message fills the list.
                            if (promotionModels.size() == 0 && promotionModels.isEmpty()) {
                                squareSmartRefreshLayout.setLoadmoreFinished(true);
                                LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerview.getParent(), false);
                                layout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                TextView emptyText = (TextView) layout.findViewById(R.id.empty_text);
                                emptyText.setText("您还没有推广人哦~");
                                layout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        recyclerview.post(new Runnable() {
                                            @Override
                                            public void run() {
                                            }
                                        });
                                    }
                                });
                                promotionAdapter.setEmptyView(layout);
                                promotionAdapter.notifyDataSetChanged();
                            }

                        } else {
                            // Later pages are appended after the existing rows.
                            promotionAdapter.addData(arrayList);
                            promotionAdapter.notifyDataSetChanged();
                        }
                    } else {
                        Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //请求我的被推广列表
    private void getDnsMyPromotion() {
        // The host comes from the static MainActivity.DOMAIN and is joined with the HTTP scheme,
        // the port constant and the list endpoint path.
        String curDomain = MainActivity.DOMAIN;
        getPromotionData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/visited/index");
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

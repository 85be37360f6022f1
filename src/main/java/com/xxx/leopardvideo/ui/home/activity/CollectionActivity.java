/*
 * Shows the signed-in user's collected videos in a three-column grid, 18 per page. Each load runs
 * on a new thread and posts an AES-encrypted JSON body (user id, page, perPage) to the
 * collect-list endpoint. The decrypted response is parsed with Gson and either replaces the list
 * (page 1) or is appended to it. The shared `page` field drives both the request and how its
 * response is applied, so refresh, load-more, error retry and returning from the detail screen
 * each set or advance it before starting the task. Tapping a cover opens the video detail screen
 * for a result, and any return from it reloads page 1.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.evtevia.Constant;
import com.evtevia.okhttputils.OkHttpUtils;
import com.evtevia.okhttputils.callback.StringCallback;
import com.evtevia.utils.AesEncryptionUtil;
import com.evtevia.utils.ConvertUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.ColletionModel;
import com.xxx.leopardvideo.ui.home.adapter.CollectionAdapter;
import com.xxx.leopardvideo.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionActivity extends BaseActivity {


    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.collection_recyclerview)
    RecyclerView collectionRecyclerview;
    @BindView(R.id.collection_smartRefreshLayout)
    SmartRefreshLayout collectionSmartRefreshLayout;
    /**
     * Built over videoLists, and setNewData later hands it that same list, so the adapter and this
     * activity share one backing list.
     */
    CollectionAdapter collectionAdapter;
    /**
     * Inflated on the first page that reaches the end, then reused for every later end-of-list
     * footer.
     */
    private View notLoadingView;
    /**
     * Cleared and refilled when page 1 arrives, and extended through the adapter for later pages.
     */
    private List<ColletionModel> videoLists = new ArrayList<>();
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * onBefore can post the progress dialog onto it.
     */
    private Handler handler = new Handler();
    private Gson gson = new GsonBuilder().create();
    /**
     * The TypeToken keeps the generic element type, so Gson builds a List of ColletionModel
     * instead of raw maps.
     */
    private Type colletionType = new TypeToken<List<ColletionModel>>() {
    }.getType();
    /**
     * 1-based page number. Page 1 means replace the list; any higher page means append.
     */
    private int page = 1;
    private int perPage = 18;
    /**
     * Set to true when a page returns fewer than perPage items. For example, 18 items give false
     * and 7 give true.
     */
    private boolean isEnd = false;
    /**
     * Request code for the detail screen. onActivityResult reloads without checking it.
     */
    private final int COLLETION_CODE = 10029;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        headTitle.setText("收藏");
        collectionRecyclerview.setLayoutManager(new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false));
        collectionAdapter = new CollectionAdapter(videoLists);
        collectionRecyclerview.setHasFixedSize(true);
        collectionRecyclerview.setAdapter(collectionAdapter);
        // Nested scrolling is turned off so the refresh layout, not the grid, handles the pull
        // gestures.
        collectionRecyclerview.setNestedScrollingEnabled(false);

        collectionRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only a click on the item_img child acts. Simple item clicks are left empty.
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.item_img:
                        System.out.println("position:"+position);
                        // Entries without a video model are ignored, so nothing opens for them.
                        if (videoLists.get(position).getVideo() != null) {
                            Intent intent = new Intent(CollectionActivity.this, VideoDetailActivity.class);
                            intent.putExtra("VIDEO_MODEL", videoLists.get(position).getVideo());
                            // The screen opens for a result, so coming back from it always
                            // triggers the page-1 reload in onActivityResult.
                            intentToResult(intent,COLLETION_CODE);
                        }
                        break;

                    default:
                        break;
                }
            }
        });

        collectionSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // The list stays scrollable and clickable while a refresh or load-more is showing.
        collectionSmartRefreshLayout.setDisableContentWhenRefresh(false);
        collectionSmartRefreshLayout.setDisableContentWhenLoading(false);
        // 设置上拉加载更多监听器
        collectionSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // After 2000 ms the page advances and the task starts. finishLoadmore runs right
                // away, before the response arrives.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page += 1;
                        new Thread(taskColletion).start();
                        collectionSmartRefreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
        // 设置下拉刷新监听器
        collectionSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes the response replace the list instead of
                        // appending to it.
                        page = 1;
                        new Thread(taskColletion).start();
                        collectionSmartRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // First load, with page still at 1.
        new Thread(taskColletion).start();
    }
    @OnClick(R.id.btn_pre)
    public void onViewClicked() {
        closeActivity();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs for every request and result code. Reloading from page 1 brings the grid up to date
        // with any change made in the detail screen.
        page=1;
        new Thread(taskColletion).start();
    }
    /**
     * Sends one page request to path and applies the response using the value of page at callback
     * time. Callers must set page first.
     */
    public void doColletion(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserInfo().getMu_id());
            // page is sent as a string and perPage as a number.
            jsonObject.put("page", "" + page);
            jsonObject.put("perPage", perPage);
            jsonObject.put("test", "1111");
            System.out.println("perPage:"+perPage+"  "+page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON body is encrypted and sent as a single form field named "data".
        // onResponse decrypts the reply with the same key and IV.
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
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The blocking progress dialog is shown only for the first page.
                                // Load-more relies on the refresh layout's own footer.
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
                        // On page 1, the error layout becomes the adapter's empty view. Tapping it
                        // retries over HTTPS on the backup domain, not MainActivity.DOMAIN. On
                        // later pages, page is rolled back so the next load-more asks for the same
                        // page again: a failed page 3 returns to 2, and the next load-more
                        // requests 3.
                        if (page == 1) {
                            LinearLayout emptyView = (LinearLayout) getLayoutInflater().inflate(
                                    R.layout.error_layout, (ViewGroup) collectionRecyclerview.getParent(), false);
                            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    collectionRecyclerview.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            page = 1;
                                            doColletion(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/community/videoCollectList");
                                        }
                                    });
                                }
                            });
                            collectionAdapter.setEmptyView(emptyView);
                            collectionAdapter.notifyDataSetChanged();
                            setCloseProgress();
                        } else {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The dialog is closed before parsing, so it also closes on error codes
                        // and parse failures.
                        setCloseProgress();
                        JSONObject jsonObject;
                        try {
                            jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_"));
                            List<ColletionModel> temp = new ArrayList<>();
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            System.out.println("jsonObject:" + jsonObject);
                            if (code == 0) {
                                JSONArray json_data = jsonObject.getJSONArray("data");
                                temp = gson.fromJson(json_data.toString(), colletionType);
                                // Decides whether more pages may exist. With perPage 18, 18 items
                                // keep loading enabled, while 5 or 0 items mark the end.
                                if (temp.isEmpty() || temp.size() <= 0) {
                                    isEnd = true;
                                } else {
                                    if (temp.size() < perPage) {
                                        isEnd = true;
                                    } else {
                                        isEnd = false;
                                    }
                                }

                                // The replaced list may have more pages, so old footers are
                                // removed and load-more is re-enabled before the empty check runs.
                                if (page == 1) {
                                    videoLists.clear();
                                    videoLists.addAll(temp);
                                    collectionAdapter.setNewData(videoLists);
                                    collectionAdapter.removeAllFooterView();
                                    collectionSmartRefreshLayout.setLoadmoreFinished(false);
                                    collectionAdapter.notifyDataSetChanged();
                                    // An empty first page turns load-more off and shows the empty
                                    // layout, padded 120dp from the top. Tapping it reloads page 1
                                    // from the current domain.
                                    if (videoLists.size() == 0 && videoLists.isEmpty()) {
                                        collectionSmartRefreshLayout.setLoadmoreFinished(true);
                                        LinearLayout emptyView = (LinearLayout) getLayoutInflater().inflate(
                                                R.layout.empty_video_layout, (ViewGroup) collectionRecyclerview.getParent(), false);
                                        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        emptyView.setPadding(0, ConvertUtils.dp2px(CollectionActivity.this,120), 0, 0);
                                        emptyView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                collectionRecyclerview.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        page = 1;
                                                        new Thread(taskColletion).start();
                                                    }
                                                });
                                            }
                                        });
                                        collectionAdapter.setEmptyView(emptyView);
                                        collectionAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Later pages are appended. At the end, the reused footer is
                                    // added and load-more stops until a page-1 load re-enables it.
                                    collectionAdapter.addData(temp);
                                    collectionAdapter.notifyDataSetChanged();
                                    if (isEnd) {
                                        if (notLoadingView == null) {
                                            notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) collectionRecyclerview.getParent(), false);
                                        }
                                        collectionAdapter.addFooterView(notLoadingView);
                                        collectionSmartRefreshLayout.setLoadmoreFinished(true);
                                    }
                                }
                            } else {
                                // For a non-zero code, the list and page are left unchanged and
                                // the server's message is shown.
                                Toast.makeText(CollectionActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // After a parse failure on a page above 1, page is rolled back so the
                            // next load-more fetches it again. Page 1 is never decremented below
                            // 1.
                            if (page > 1) {
                                page--;
                            }
                            Toast.makeText(CollectionActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }

    /**
     * Each load starts a new Thread with this runnable.
     */
    Runnable taskColletion = new Runnable() {
        @Override
        public void run() {
            getDnsColletion();
        }
    };
    /**
     * MainActivity.DOMAIN is read on every call, so a domain change takes effect on the next load.
     */
    private void getDnsColletion() {
        String curDomain = MainActivity.DOMAIN;
        doColletion(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/videoCollectList");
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

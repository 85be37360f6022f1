/*
 * Shows a paged list of either the users a given person follows or that person's followers, and
 * lets the viewer follow or unfollow an entry or open its profile. init reads nothing itself but
 * wires the adapter, item clicks and pull-to-refresh, then starts a worker thread running
 * getDnsFocus, which builds the URL and calls getFocusData; follow clicks reach attentionUser the
 * same way through taskAttentionUser. Both requests send the JSON body AES-encrypted in one "data"
 * form field and decrypt the reply, where an integer "code" of 0 means success. The page number,
 * end-of-list flag and clicked row index are fields shared by click handlers, refresh callbacks
 * and response handlers.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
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
import com.xxx.leopardvideo.model.FocusModel;
import com.xxx.leopardvideo.ui.home.adapter.FocusAdapter;
import com.xxx.leopardvideo.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 列表
 */

public class UserListActivity extends BaseActivity {

    /**
     * Same list object given to the adapter in init and again via setNewData, then cleared,
     * refilled and read by row index, so it always holds exactly what the adapter shows.
     */
    public List<FocusModel> focusList = new ArrayList<>();
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.square_smartRefreshLayout)
    SmartRefreshLayout squareSmartRefreshLayout;
    /**
     * Row index saved on a follow-button click; attentionUser reads it to pick the model whose
     * is_attention flag is flipped on success.
     */
    private int currentPosition;
    private Gson gson = new GsonBuilder().create();
    private String title;//标题
    /**
     * Footer shown when paging reaches the end; inflated on first need and reused on later
     * end-of-list loads.
     */
    private View notLoadingView;//无数据
    /**
     * Created while the activity is constructed, so it posts to the main thread; the list request
     * uses it to show progress from its onBefore callback.
     */
    private Handler handler = new Handler();
    /**
     * A TypeToken is needed because Gson cannot recover the element type of List<FocusModel> from
     * a plain class after erasure.
     */
    private Type focusModelsType = new TypeToken<List<FocusModel>>() {
    }.getType();
    /**
     * Page 1 means replace the list (first load, refresh, retry); any higher page means append.
     */
    private int page = 1;
    /**
     * Also the end-of-list test: a page with fewer than 20 items marks the last page.
     */
    private int perPage = 20;
    private boolean isEnd = false;//是否到底
    private String uId;//我的id或者是他人id
    private String attentionId;//我要关注的人的id
    /**
     * Sent to the server unchanged; only "1" gives the following title, every other value the
     * followers title.
     */
    private String type;//1关注，其他粉丝
    private FocusAdapter focusAdapter;
    /**
     * Each start of either Runnable on a new Thread issues one request; nothing stops two from
     * running at once.
     */
    Runnable taskFocusData = new Runnable() {
        public void run() {
            getDnsFocus();
        }
    };
    Runnable taskAttentionUser = new Runnable() {
        public void run() {
            getDnsAttentionUser();
        }
    };
    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.title_framelayout)
    FrameLayout titleFramelayout;
    @BindView(R.id.title_ll)
    LinearLayout titleLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.recyclerview_layout);
        //绑定初始化
        ButterKnife.bind(this);
        // Both extras are required: init calls equals on type, and uId decides the title and the
        // request body.
        uId = getIntent().getStringExtra("u_id");
        type = getIntent().getStringExtra("type");
        init();
    }

    private void init() {
        if (type.equals("1")) {
            title = "关注";
        } else {
            title = "粉丝";
        }
        // Comparing the signed-in user's id with uId picks a "my" title versus a "ta's" title.
        if (UserUtils.getUserId().equals(uId)) {
            headTitle.setText("我的" + title);
        } else {
            headTitle.setText("ta的" + title);
        }
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        focusAdapter = new FocusAdapter(focusList);
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(focusAdapter);
        // Only child-view clicks act; plain row clicks are ignored.
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.focus_tv:
                        // attentionId and currentPosition must be set before the thread starts,
                        // because attentionUser reads these fields instead of taking arguments.
                        attentionId = focusList.get(position).getMu_id();
                        currentPosition = position;
                        // One endpoint toggles both ways: is_attention "0" follows at once, any
                        // other value first asks for confirmation to unfollow, and cancelling
                        // sends nothing.
                        if (focusList.get(position).getIs_attention().equals("0")) {
                            new Thread(taskAttentionUser).start();
                        } else {
                            new AlertDialog.Builder(UserListActivity.this)
                                    .setTitle("提示")
                                    .setMessage("你确定不再关注Ta？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            new Thread(taskAttentionUser).start();
                                        }
                                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                                    .show();
                        }
                        break;
                    case R.id.focus_root_rl:
                        // Opens the row user's profile with the same "u_id" extra key this
                        // activity reads.
                        Intent intent = new Intent(UserListActivity.this, UserInformationActivity.class);
                        intent.putExtra("u_id", focusList.get(position).getMu_id());
                        intentTo(intent);
                        break;
                }
            }
        });

        //刷新监听事件
        squareSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Keeps the list touchable while refreshing or loading more.
        squareSmartRefreshLayout.setDisableContentWhenRefresh(false);
        squareSmartRefreshLayout.setDisableContentWhenLoading(false);
        // After a 2000 ms delay resets to page 1 and starts the fetch; finishRefresh runs right
        // after the thread starts, so the header closes before the response arrives.
        squareSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        new Thread(taskFocusData).start();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        // After 1000 ms asks for the next page, for example page 1 becomes 2; a failed request
        // lowers it back in onError.
        squareSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page += 1;
                        new Thread(taskFocusData).start();
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        // First load, with page still at its initial value 1.
        new Thread(taskFocusData).start();
    }


    @OnClick(R.id.btn_pre)
    public void onViewClicked() {
        closeActivity();
    }

    //关注列表
    public void getFocusData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
            jsonObject.put("uId", uId);
            jsonObject.put("meId", UserUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The encrypted JSON string is the only form parameter sent.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_");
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
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                // Progress is shown only for page 1, so load-more requests do not
                                // block the screen.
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
                        // On a page-1 failure the adapter shows an error layout as its empty view;
                        // tapping it retries page 1 on the main thread against Constant.HOST_HTTPS
                        // plus BACKUP_DOMAIN instead of the MainActivity.DOMAIN URL. On a later
                        // page the decrement undoes the load-more increment, so a failed page 3
                        // sets page back to 2 and the next load-more requests 3 again.
                        if (page == 1) {
                            LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerview.getParent(), false);
                            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                            linearLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    recyclerview.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            page = 1;
                                            getFocusData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/community/attentionList");
                                        }
                                    });
                                }
                            });
                            focusAdapter.setEmptyView(linearLayout);
                            focusAdapter.notifyDataSetChanged();
                            setCloseProgress();
                        } else {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Progress is hidden for every response, before the code is checked.
                        setCloseProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_"));
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            if (code == 0) {
                                JSONArray data = jsonObject.getJSONArray("data");
                                Log.d("data===", data.toString());
                                List<FocusModel> tempList = new ArrayList<>();
                                tempList = gson.fromJson(data.toString().trim(), focusModelsType);
                                // End detection: 20 items (equal to perPage) leaves isEnd false, 7
                                // items sets it true, and an empty array sets it true.
                                if (!tempList.isEmpty() && tempList.size() > 0) {
                                    if (tempList.size() < perPage) {
                                        //最后一页
                                        isEnd = true;
                                    } else {
                                        isEnd = false;
                                    }

                                } else {
                                    //空数据
                                    isEnd = true;
                                }
                                //初次加载或刷新
                                if (page == 1) {
                                    focusList.clear();
                                    focusList.addAll(tempList);
                                    focusAdapter.setNewData(focusList);
                                    focusAdapter.removeAllFooterView();
                                    squareSmartRefreshLayout.setLoadmoreFinished(false);
                                    focusAdapter.notifyDataSetChanged();

                                    if (focusList.size() == 0 || focusList.isEmpty()) {
                                        squareSmartRefreshLayout.setLoadmoreFinished(true);
                                        LinearLayout linearLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerview.getParent(), false);
                                        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                        ((TextView) linearLayout.findViewById(R.id.empty_text)).setText("哇，地方有点偏哦，这里没人~");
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
                                        focusAdapter.setEmptyView(linearLayout);
                                        focusAdapter.notifyDataSetChanged();
                                    }
                                } else {//加载更多
                                    // Later pages are appended; at the end the footer is added and
                                    // load-more disabled, so no further page is requested until a
                                    // page-1 reload re-enables it.
                                    focusAdapter.addData(tempList);
                                    focusAdapter.notifyDataSetChanged();
                                    if (isEnd) {
                                        if (notLoadingView == null) {
                                            notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerview.getParent(), false);
                                        }
                                        focusAdapter.addFooterView(notLoadingView);
                                        squareSmartRefreshLayout.setLoadmoreFinished(true);
                                    }
                                }

                            } else {
                                // A non-zero code shows the server's "message" and leaves the list
                                // unchanged.
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    //关注或取消关注用户
    public void attentionUser(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("attentionId", attentionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("userdata", jsonObject.toString());
        // The row model is captured now, on the worker thread, so a later click that changes
        // currentPosition cannot redirect this response to another row.
        final FocusModel model = focusList.get(currentPosition);
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_");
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

                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the flag is left unchanged, so the button keeps its
                        // old state.
                        Toast.makeText(UserListActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "YOUR_AES_KEY_16B", "YOUR_AES_IV_16B_"));
                            int code = jsonObject.getInt("code");
                            // Success flips the local flag, "1" becomes "0" (unfollowed) and
                            // anything else becomes "1" (followed), and redraws the rows without
                            // reloading the list.
                            if (code == 0) {
                                if (model.getIs_attention().equals("1")) {
                                    model.setIs_attention("0");
                                    Toast.makeText(UserListActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                                } else {
                                    model.setIs_attention("1");
                                    Toast.makeText(UserListActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                }
                                focusAdapter.notifyDataSetChanged();
                            } else {
                                // A non-zero code shows the server's "message" and leaves the flag
                                // unchanged.
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });

    }

    /**
     * MainActivity.DOMAIN is read on each call, so a domain change takes effect on the next list
     * request; this path uses HOST_HTTP with HOST_PORT, unlike the error retry.
     */
    private void getDnsFocus() {
        String curDomain = MainActivity.DOMAIN;
        getFocusData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionList");
    }

    /**
     * Builds the follow/unfollow URL the same way from the current MainActivity.DOMAIN.
     */
    private void getDnsAttentionUser() {
        String curDomain = MainActivity.DOMAIN;
        attentionUser(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionUser");
    }
}

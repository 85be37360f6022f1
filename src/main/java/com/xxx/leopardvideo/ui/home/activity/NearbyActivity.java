/*
 * Shows a pageable list of nearby users, found by the device's last known location, and lets the
 * user follow or unfollow each one. Fetches start on plain threads through taskFocusData and
 * taskAttentionUser, which build a URL from MainActivity.DOMAIN and call getFocusData or
 * attentionUser. getFocusData reads the location through judgeProvider and beginLocatioon, posts
 * an AES-encrypted JSON body, then decrypts the reply and either replaces focusList for page 1 or
 * appends to it. The page counter, focusList, and the tapped row's attentionId and currentPosition
 * are shared between UI callbacks and these worker threads, and lm must be set before the first
 * fetch runs.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
 * 附近的人
 */

public class NearbyActivity extends BaseActivity {
    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.head_title)
    TextView headTitle;
    private FocusAdapter focusAdapter;
    /**
     * Footer shown once the last page is reached; it is inflated the first time it is needed and
     * reused afterwards.
     */
    private View notLoadingView;
    @BindView(R.id.square_smartRefreshLayout)
    SmartRefreshLayout squareSmartRefreshLayout;
    /**
     * The adapter is built on this list and setNewData hands it the same list, so click positions
     * index the rows the adapter shows.
     */
    public List<FocusModel> focusList = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    /**
     * Created with the activity on the main thread, so worker threads post their toasts and
     * progress changes through it.
     */
    private Handler handler = new Handler();
    /**
     * Gson needs this token to keep the element type FocusModel when parsing the reply's JSON
     * array.
     */
    private Type focusModelsType = new TypeToken<List<FocusModel>>() {
    }.getType();
    /**
     * One-based page sent to the server: refresh resets it to 1, load-more increments it first,
     * and failed later pages roll it back.
     */
    private int page = 1;
    /**
     * Page size sent with each request; a reply with fewer rows than this marks the list as ended.
     */
    private int perPage = 20;
    private boolean isEnd = false;
    /**
     * Set by the last tap on a follow button and read later by attentionUser on its own thread, so
     * the values of the most recent tap are the ones used.
     */
    private int currentPosition;
    private String attentionId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.title_ll)
    LinearLayout titleLl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recyclerview_layout);
        ButterKnife.bind(this);
        // Assigned before init because init may start taskFocusData at once, and that fetch reads
        // lm through beginLocatioon.
        lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        init();
    }

    private void init() {
        headTitle.setText("附近的人");
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        focusAdapter = new FocusAdapter(focusList);
        recyclerview.setHasFixedSize(true);
        recyclerview.setAdapter(focusAdapter);
        recyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                Intent intent;
                switch (view.getId()) {
                    // Tapping the row opens the profile of that user by its mu_id.
                    case R.id.focus_root_rl:
                        intent = new Intent(NearbyActivity.this, UserInformationActivity.class);
                        intent.putExtra("u_id", focusList.get(position).getMu_id());
                        intentTo(intent);
                        break;
                    case R.id.focus_tv:
                        attentionId = focusList.get(position).getMu_id();
                        currentPosition = position;
                        // "0" means not yet followed, so the request goes out at once; any other
                        // value asks for confirmation first. Both paths send the same request, and
                        // the local flag is flipped only when the reply succeeds.
                        if (focusList.get(position).getIs_attention().equals("0")) {
                            new Thread(taskAttentionUser).start();
                        } else {
                            new AlertDialog
                                    .Builder(NearbyActivity.this)
                                    .setTitle("提示")
                                    .setMessage("你确定不再关注Ta？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            new Thread(taskAttentionUser).start();
                                        }
                                    })
                                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                        break;
                }
            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        squareSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Keeps the list scrollable and tappable while a refresh or load-more is running.
        squareSmartRefreshLayout.setDisableContentWhenRefresh(false);
        squareSmartRefreshLayout.setDisableContentWhenLoading(false);
        squareSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {    //刷新
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a 2-second delay the page resets to 1 and a fetch starts; finishRefresh
                // runs right after the thread starts, so the header closes before the reply
                // arrives.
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
        squareSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {    //加载
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The page is advanced before the request; onError or a parse failure
                        // decrements it again so a retry asks for the same page.
                        page++;
                        new Thread(taskFocusData).start();
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        // The location is read only with the permission: ask for it first when it is missing.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            new Thread(taskFocusData).start();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Starts the fetch whatever the grant result is; without a location permission
        // beginLocatioon returns null and getFocusData only shows the no-location toast.
        new Thread(taskFocusData).start();
    }

    LocationManager lm;

    /**
     * Picks among enabled providers, preferring network over GPS, and returns null when neither is
     * enabled. The toast goes through handler because this runs on a worker thread.
     */
    private String judgeProvider(LocationManager locationManager) {
        List<String> prodiverlist = locationManager.getProviders(true);
        if (prodiverlist.contains(LocationManager.NETWORK_PROVIDER)) {
            return LocationManager.NETWORK_PROVIDER;
        } else if (prodiverlist.contains(LocationManager.GPS_PROVIDER)) {
            return LocationManager.GPS_PROVIDER;
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NearbyActivity.this, "请确定定位功能是否开启", Toast.LENGTH_SHORT).show();
                }
            });
            return null;
        }
    }


    /**
     * Returns only the provider's cached last fix and requests no new one, so it is null when no
     * provider is enabled, neither location permission is granted, or the system holds no cached
     * fix yet.
     */
    public Location beginLocatioon() {

        Location location = null;
        String provider = judgeProvider(lm);//获取位置提供器
        if (null != provider) {
            //获取位置之前先判断权限，没有权限则不获取位置
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                    ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                location = lm.getLastKnownLocation(provider);
            }
        } else {
            // Reached when judgeProvider returned null, so that case posts the same hint a second
            // time.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NearbyActivity.this, "请确定定位功能是否开启", Toast.LENGTH_SHORT).show();
                }
            });
        }
        return location;
    }


    @OnClick(R.id.btn_pre)
    public void onViewClicked() {
        closeActivity();
    }

    public void getFocusData(final String path) {
        // The location is read here and read again for longitude and latitude below; each call
        // queries the provider anew.
        if (beginLocatioon() == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(NearbyActivity.this, "没有获取到定位信息，请确定是否开启定位功能！", Toast.LENGTH_LONG).show();
                }
            });
        } else {

            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("type", 2);
                jsonObject.put("lon", beginLocatioon().getLongitude());
                jsonObject.put("lat", beginLocatioon().getLatitude());
                jsonObject.put("page", page);
                jsonObject.put("perPage", perPage);
                jsonObject.put("uId", UserUtils.getUserId());
                jsonObject.put("meId", UserUtils.getUserId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The whole JSON body goes out encrypted as the single form parameter "data"; the
            // reply is decrypted with the same key and IV before parsing.
            String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
            OkHttpUtils.post().addParams("data", data).getParams().url(path).build().execute(new StringCallback() {
                @Override
                public void onBefore(Request request, int id) {
                    super.onBefore(request, id);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The progress indicator is shown only for the first page; load-more
                            // has its own footer animation.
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
                    Log.d("data_e", e.toString());
                    // A first-page failure replaces the list content with an error view whose tap
                    // retries page 1 against the backup domain over HTTPS. That retry runs
                    // getFocusData through recyclerview.post, so it runs on the UI thread rather
                    // than a worker thread.
                    if (page == 1) {
                        LinearLayout errorLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerview.getParent(), false);
                        errorLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.MATCH_PARENT));
                        errorLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                recyclerview.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        page = 1;
                                        getFocusData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/community/attentionList");
                                    }
                                });
                            }
                        });
                        focusAdapter.setEmptyView(errorLayout);
                        focusAdapter.notifyDataSetChanged();
                        setCloseProgress();
                    } else {
                        // A failed later page only rolls the counter back; rows already shown
                        // stay.
                        page--;
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    // Progress is closed before parsing so it also closes when the reply fails to
                    // parse or carries an error code.
                    setCloseProgress();
                    try {
                        JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                        int code = jsonObject.getInt("code");
                        System.out.println("code:" + code);
                        if (code == 0) {
                            JSONArray list = jsonObject.getJSONArray("data");
                            Log.d("data===", list.toString());
                            List<FocusModel> focusModels = new ArrayList<>();
                            focusModels = gson.fromJson(list.toString().trim(), focusModelsType);
                            // An empty array or fewer rows than perPage ends the list: with
                            // perPage 20, a reply of 20 rows leaves isEnd false and a reply of 13
                            // sets it true.
                            if (focusModels.isEmpty() || focusModels.size() <= 0) {
                                isEnd = true;
                            } else if (focusModels != null) {
                                if (focusModels.size() < perPage) {
                                    isEnd = true;
                                } else {
                                    isEnd = false;
                                }
                            }

                            // Page 1 replaces the rows, drops any end footer and re-enables
                            // load-more; if nothing came back, load-more is disabled and an empty
                            // view with a hint is shown instead.
                            if (page == 1) {
                                focusList.clear();
                                focusList.addAll(focusModels);
                                focusAdapter.setNewData(focusList);
                                focusAdapter.removeAllFooterView();
                                squareSmartRefreshLayout.setLoadmoreFinished(false);
                                focusAdapter.notifyDataSetChanged();
                                if (focusList.size() == 0 && focusList.isEmpty()) {
                                    squareSmartRefreshLayout.setLoadmoreFinished(true);
                                    LinearLayout emptyLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerview.getParent(), false);
                                    emptyLayout.setLayoutParams(new LinearLayout.LayoutParams(
                                            ViewGroup.LayoutParams.MATCH_PARENT,
                                            ViewGroup.LayoutParams.MATCH_PARENT));
                                    TextView emptyTV = (TextView) emptyLayout.findViewById(R.id.empty_text);
                                    emptyTV.setText("哇，地方有点偏哦，这里没人~");
                                    emptyLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            recyclerview.post(new Runnable() {
                                                @Override
                                                public void run() {

                                                }
                                            });
                                        }
                                    });
                                    focusAdapter.setEmptyView(emptyLayout);
                                    focusAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // Later pages append to the adapter's list; when isEnd is set, the
                                // end footer is added and load-more stops until a refresh, which
                                // removes the footer again.
                                focusAdapter.addData(focusModels);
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
                            // A non-zero code shows the server's "message" text using the
                            // application context.
                            Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed reply rolls back a later page so the next load-more asks for
                        // it again; page 1 stays 1.
                        if (page > 1) {
                            page--;
                        }
                        Toast.makeText(NearbyActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }


    /**
     * Sends a follow or unfollow for attentionId on behalf of the current user; the same body is
     * sent in both cases.
     */
    public void attentionUser(final String path) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("attentionId", attentionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("userdata", jsonObject.toString());
        // The row's model is taken when the request is sent, so the reply updates that object even
        // if currentPosition changes before it arrives.
        final FocusModel model = focusList.get(currentPosition);
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        OkHttpUtils.post().addParams("data", data).getParams().url(path).build().execute(new StringCallback() {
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
                Toast.makeText(NearbyActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {

                try {
                    JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // On success the local flag flips from its current value, "1" to "0" and
                        // anything else to "1", and the list is redrawn to show the new button
                        // state.
                        if (model.getIs_attention().equals("1")) {
                            model.setIs_attention("0");
                            Toast.makeText(NearbyActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                        } else {
                            model.setIs_attention("1");
                            Toast.makeText(NearbyActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                        }
                        focusAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Each fetch runs this shared Runnable on a new Thread, so getFocusData starts off the main
     * thread.
     */
    Runnable taskFocusData = new Runnable() {
        @Override
        public void run() {
            getDnsFocus();
        }
    };

    /**
     * Runs getDnsAttentionUser on a new Thread each time a follow button request is confirmed.
     */
    Runnable taskAttentionUser = new Runnable() {
        @Override
        public void run() {
            getDnsAttentionUser();
        }
    };


    /**
     * Builds the list URL over plain HTTP from the current domain and port; only the error view's
     * retry uses the HTTPS backup domain.
     */
    private void getDnsFocus() {
        String curDomain = MainActivity.DOMAIN;
        getFocusData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionList");
    }

    /**
     * Builds the follow-toggle URL the same way, reading MainActivity.DOMAIN at call time.
     */
    private void getDnsAttentionUser() {
        String curDomain = MainActivity.DOMAIN;
        attentionUser(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionUser");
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

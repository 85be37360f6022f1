/*
 * Shows a paged four-column grid of apps with a banner carousel above it, loaded from a remote
 * endpoint whose request and response bodies are AES-encrypted. Each load runs taskApp on a new
 * thread; it builds the URL from MainActivity.DOMAIN and calls getAppData, whose callbacks fill
 * appModels and bannerLists, show or hide the banner and set isEnd. Pull-to-refresh resets page to
 * 1 and load-more increments it, both after a delay, so page, isEnd and the two lists are shared
 * between the listeners and the network callbacks. Tapping an app opens its details by ma_id, and
 * tapping a banner opens its web URL.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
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
import com.evtevia.widget.recyclerviewDecoration.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.adapter.BannerHolderView;
import com.xxx.leopardvideo.model.AppModel;
import com.xxx.leopardvideo.model.BannerModel;
import com.xxx.leopardvideo.ui.download.DownloadListActivity;
import com.xxx.leopardvideo.ui.home.adapter.AppIconAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static, so it is shared by every instance of this activity; onBefore posts setProgress
     * through it instead of calling it directly.
     */
    private static Handler handler = new Handler();
    private RecyclerView app_child_re;
    private SmartRefreshLayout app_child_smartRefreshLayout;
    /**
     * Backing list handed to AppIconAdapter; the item click listener looks up the tapped app by
     * position in this list.
     */
    private List<AppModel> appModels = new ArrayList<>();
    private AppIconAdapter appAdapter;
    private GridLayoutManager manager1;
    private Gson gson = new GsonBuilder().create();
    /**
     * TypeToken keeps the generic List<AppModel> type so gson.fromJson returns typed models rather
     * than raw maps; bannerType below does the same for banners.
     */
    private Type appType = new TypeToken<List<AppModel>>() {
    }.getType();
    private Type bannerType = new TypeToken<List<BannerModel>>() {
    }.getType();
    /**
     * One-based page number sent to the server; page 1 means replace the list, any higher page
     * means append.
     */
    private int page = 1;
    private int perPage = 20;
    /**
     * Set when a response returns fewer than perPage items, e.g. 13 items with perPage 20 makes it
     * true, so the next load-more shows the end footer instead of fetching.
     */
    private boolean isEnd = false;
    private View common_head;
    /**
     * Inflated lazily on the first end-of-list load-more and reused after that.
     */
    private View notLoadingView;
    private RelativeLayout banner_rl;
    private ConvenientBanner bannerC;
    private TextView banner_tv;
    /**
     * Replaced by a freshly parsed list on every successful response, then handed to the carousel
     * again.
     */
    private List<BannerModel> bannerLists = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_app);

        initView();

        initData();
    }

    private void initData() {
        // Starts the first load off the main thread; the HTTP call itself reports back through the
        // StringCallback in getAppData.
        new Thread(taskApp).start();
    }

    private void initView() {
        title = (TextView) findViewById(R.id.head_title);
        title.setText("应用");
        btn_pre = (TextView) findViewById(R.id.btn_pre);
        btn_pre.setOnClickListener(this);
        btn_next = (TextView) findViewById(R.id.btn_next);
        btn_next.setOnClickListener(this);
        btn_next.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_res_down, 0, 0, 0);
        btn_next.setVisibility(View.VISIBLE);

        app_child_re = (RecyclerView) findViewById(R.id.app_child_re);
        // Four columns, vertical scrolling; the spacing decoration below uses the same span count
        // of 4.
        manager1 = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        app_child_re.setLayoutManager(manager1);
        app_child_re.addItemDecoration(new GridSpacingItemDecoration(4, 5, true));//item间距
        appAdapter = new AppIconAdapter(appModels);
        app_child_re.setAdapter(appAdapter);

        app_child_re.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                Intent intent = new Intent(AppActivity.this, AppDetailsActivity.class);
                intent.putExtra("ma_id", appModels.get(position).getMa_id());
                intentTo(intent);
            }
        });

        app_child_smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.app_child_smartRefreshLayout);
        app_child_smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        app_child_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {//下拉刷新
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                //刷新
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting to page 1 makes onResponse clear and replace appModels instead
                        // of appending. The refresh indicator is finished right away, without
                        // waiting for the response.
                        page = 1;
                        new Thread(taskApp).start();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        app_child_smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                //加载
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The load-more indicator is closed first; then either the end footer is
                        // shown and further load-more is disabled, or the next page is requested.
                        refreshlayout.finishLoadmore();
                        if (isEnd) {
                            if (notLoadingView == null) {
                                notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) app_child_re.getParent(), false);
                            }
                            appAdapter.addFooterView(notLoadingView);
                            refreshlayout.setLoadmoreFinished(true);
                        } else {
                            // If this page's request fails, onError decrements page again so the
                            // same page is asked for next time.
                            page++;
                            new Thread(taskApp).start();
                        }
                    }
                }, 1000);
            }
        });

        // Inflated against the RecyclerView's parent for layout params but not attached, because
        // the adapter owns the header. The banner area stays hidden until a response brings at
        // least one banner.
        View headView = LayoutInflater.from(this).inflate(R.layout.banner_head_layout, (ViewGroup) app_child_re.getParent(), false);
        appAdapter.addHeaderView(headView);
        banner_rl = (RelativeLayout) headView.findViewById(R.id.banner_rl);
        banner_rl.setVisibility(View.GONE);
        bannerC = (ConvenientBanner) headView.findViewById(R.id.banner);
        banner_tv = (TextView) headView.findViewById(R.id.title);

        // bannerLists is still empty here; onResponse calls setPages again with the parsed
        // banners.
        bannerC.setPages(new CBViewHolderCreator<BannerHolderView>() {
            @Override
            public BannerHolderView createHolder() {
                return new BannerHolderView();
            }
        }, bannerLists);
        // The two drawables are the indicator images for the page states.
        bannerC.setPageIndicator(new int[]{R.drawable.point_disable, R.drawable.point_unable});
        bannerC.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);

        if (bannerLists.isEmpty() || bannerLists.size() == 0) {
        } else {
            banner_tv.setText(bannerLists.get(0).getCa_title());
        }

        bannerC.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (TextUtils.isEmpty(bannerLists.get(position).getCa_web_url())) {
                    // 不处理
                } else if (Pattern.matches("[a-zA-z]+://[^\\s]*", bannerLists.get(position).getCa_web_url())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLists.get(position).getCa_web_url()));
                    intentTo(intent);
                    ClickAds();
                }
            }
        });

        bannerC.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // Keeps the caption under the carousel in step with the selected banner's title.
                banner_tv.setText(bannerLists.get(i).getCa_title());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        // btn_pre closes the screen; btn_next opens the download list with isDownloaded set to
        // false.
        switch (v.getId()) {
            case R.id.btn_pre:
                this.closeActivity();
                break;
            case R.id.btn_next:
                Intent myDownIntent = new Intent(this, DownloadListActivity.class);
                myDownIntent.putExtra("isDownloaded", false);
                intentTo(myDownIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the first load, refresh, load-more and the empty-view retry; each use starts a new
     * Thread with it.
     */
    Runnable taskApp = new Runnable() {
        public void run() {
            getDnsApp();
        }
    };

    /**
     * Builds the request body {page, perPage, mcId "3"}, encrypts it and posts it as the single
     * form parameter "data" to path. The current value of page decides whether the response
     * replaces or extends the list.
     */
    private void getAppData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
            jsonObject.put("mcId", "3");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Encrypted with the same key and IV that onResponse uses to decrypt the reply.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");
        OkHttpUtils.post().addParams("data", data).getParams().url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Posted through the static handler so setProgress runs on that handler's
                        // looper.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                setProgress();
                            }
                        });
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure on page 1 replaces the grid with an error view; tapping it
                        // retries page 1 against Constant.BACKUP_DOMAIN over HTTPS by calling
                        // getAppData directly, not through taskApp. A failure on a later page
                        // undoes the load-more increment, e.g. a failed page 3 sets page back to 2
                        // so the next load-more asks for 3 again.
                        if (page == 1) {
                            LinearLayout errorView = (LinearLayout) getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) app_child_re.getParent(), false);
                            errorView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            errorView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    app_child_re.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            page = 1;
                                            getAppData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/apps/index");
                                        }
                                    });
                                }
                            });
                            appAdapter.setEmptyView(errorView);
                            appAdapter.notifyDataSetChanged();
                            setCloseProgress();
                        } else {
                            setCloseProgress();
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The progress indicator is closed before parsing, so it also closes when
                        // decryption or parsing fails.
                        setCloseProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_"));
                            // Only code 0 counts as success; any other code shows the server's
                            // message as a toast and leaves the list and banners unchanged.
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                List<AppModel> tempList = new ArrayList<>();
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                System.out.println(json_data);
                                JSONArray appinfo = json_data.getJSONArray("hotList");
                                // The app list is read from data.hotList; the earlier empty
                                // ArrayList is replaced by the Gson result.
                                tempList = gson.fromJson(appinfo.toString().trim(), appType);
                                // Both branches that set isEnd to true cover a page with fewer
                                // than perPage items, an empty page included; only a full page of
                                // 20 leaves more to load.
                                if (tempList.isEmpty() || tempList.size() <= 0) {
                                    isEnd = true;
                                } else {
                                    if (tempList.size() < perPage) {
                                        isEnd = true;
                                    } else {
                                        isEnd = false;
                                    }
                                }
                                // First page: replace the data, drop any end footer and re-enable
                                // load-more, so a refresh after reaching the end can page again.
                                if (page == 1) {
                                    appModels.clear();
                                    appModels.addAll(tempList);
                                    appAdapter.setNewData(appModels);
                                    appAdapter.removeAllFooterView();
                                    app_child_smartRefreshLayout.setLoadmoreFinished(false);
                                    appAdapter.notifyDataSetChanged();

                                    // An empty first page disables load-more and shows an empty
                                    // view whose tap restarts taskApp from page 1.
                                    if (appModels.size() == 0 && appModels.isEmpty()) {
                                        app_child_smartRefreshLayout.setLoadmoreFinished(true);
                                        LinearLayout emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) app_child_re.getParent(), false);
                                        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        emptyView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                app_child_re.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        page = 1;
                                                        new Thread(taskApp).start();
                                                    }
                                                });

                                            }
                                        });

                                        appAdapter.setEmptyView(emptyView);
                                        // 当有此参数时，添加EmptyView时，emptyView会占据headView和footView的位置（如果有的话），
                                        //emptyView显示完后，headView和footView在添加回来。
                                        appAdapter.setHeaderAndEmpty(true);
                                        appAdapter.notifyDataSetChanged();
                                    }

                                } else {
                                    // Later pages are appended to the adapter's data.
                                    appAdapter.addData(tempList);
                                    appAdapter.notifyDataSetChanged();
                                }

                                // Banners are read from data.ads.imgAds and rebuilt on every
                                // successful response, including load-more pages.
                                JSONObject jsonObject1 = json_data.getJSONObject("ads");
                                JSONArray json_ads = jsonObject1.getJSONArray("imgAds");
                                bannerLists.clear();
                                bannerLists = gson.fromJson(json_ads.toString(), bannerType);
                                bannerC.setPages(new CBViewHolderCreator<BannerHolderView>() {
                                    @Override
                                    public BannerHolderView createHolder() {
                                        return new BannerHolderView();
                                    }
                                }, bannerLists);

                                // With no banners the header's banner area is hidden; otherwise it
                                // is shown with the first title as caption.
                                if (bannerLists.isEmpty() || bannerLists.size() == 0) {
                                    banner_rl.setVisibility(View.GONE);
                                } else {
                                    banner_rl.setVisibility(View.VISIBLE);
                                    banner_tv.setText(bannerLists.get(0).getCa_title());
                                    // Looping is turned off for a single banner, so only two or
                                    // more banners scroll in a loop.
                                    if (bannerLists.size() == 1) {
                                        bannerC.setCanLoop(false);
                                    } else {
                                        bannerC.setCanLoop(true);
                                    }
                                }
                            } else {
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(AppActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void getDnsApp() {
        // MainActivity.DOMAIN is read on each call, so a changed domain is used from the next load
        // on. The path is built as HTTP scheme + domain + port + "/api/apps/index".
        String curDomain = MainActivity.DOMAIN;
        String path = Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/apps/index";
        getAppData(path);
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

/*
 * Shows a two-column staggered grid of videos under a header that holds recharge and exchange
 * buttons and a rotating ad banner, and fetches both the videos and the banner ads from a server.
 * initData and pull-to-refresh start taskSquareData and taskAdsData on new threads. Those build a
 * URL from MainActivity.DOMAIN and call getSquareData or getADSData, which AES-encrypt a JSON
 * body, post it as the "data" parameter and decrypt the reply. The shared page counter drives
 * paging: refresh sets it to 1, load-more increments it, and failed later pages roll it back. Taps
 * send ads to an external browser and videos to a detail screen, or to login when no user is
 * signed in.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.evtevia.utils.ConvertUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.activity.BaseFragment;
import com.xxx.leopardvideo.adapter.BannerHolderView;
import com.xxx.leopardvideo.model.BannerModel;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.ui.home.activity.ExChangeActivity;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.RechargeActivity;
import com.xxx.leopardvideo.ui.home.activity.VideoDetailActivity;
import com.xxx.leopardvideo.ui.home.adapter.SquareAdapter;
import com.xxx.leopardvideo.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SquareFragment extends BaseFragment {

    /**
     * Key and IV used by both fetch methods, to encrypt every request body and to decrypt every
     * response.
     */
    private static final String AES_KEY = "AES_KEY_16_CHARS";
    private static final String AES_IV = "AES_IV__16_CHARS";

    /**
     * Backing list handed to SquareAdapter in initView. A page-1 response clears and refills it,
     * while later pages append through the adapter's addData. The item-click handler reads models
     * from it by position.
     */
    public List<VideoModel> videoModelList = new ArrayList<>();

    private Gson gson = new GsonBuilder()
            .create();
    private RecyclerView recyclerView;
    private SquareAdapter videoListAdapter;
    private SmartRefreshLayout square_smartRefreshLayout;
    private StaggeredGridLayoutManager staggeredGridLayoutManager;
    private Handler handler = new Handler();
    /**
     * The anonymous TypeToken subclass keeps the generic List<VideoModel> type past erasure, so
     * Gson can build typed VideoModel elements from the "list" array.
     */
    private Type videoModelsType = new TypeToken<List<VideoModel>>() {
    }.getType();

    /**
     * Page number sent in each video request, starting at 1. Refresh resets it to 1 and load-more
     * increments it. Errors and parse failures on pages above 1 decrement it, so the next
     * load-more asks for the same page again.
     */
    private int page = 1;
    /**
     * Page size sent as "perPage". It is also the end-of-data threshold: a reply with fewer items
     * than this marks the last page.
     */
    private int perPage = 14;
    /**
     * End-of-list footer, inflated the first time the last page arrives and reused after that.
     */
    private View notLoadingView;
    /**
     * Recomputed from the size of every successful video response. Only the append branch reads
     * it, to decide whether to add the footer and stop load-more.
     */
    private boolean isEnd = false;
    private ConvenientBanner banner;
    private RelativeLayout banner_rl;
    private TextView title;
    private Type bannerType = new TypeToken<List<BannerModel>>() {
    }.getType();
    /**
     * Banner data. Each fetch response replaces the whole list, and the banner title and click
     * handlers index into it by page position.
     */
    private List<BannerModel> bannerLists = new ArrayList<>();

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner auto-advances every 4000 ms only while the fragment is resumed; onPause stops
        // it. Both methods depend on initView having assigned banner first.
        banner.startTurning(4000);
    }

    @Override
    public void onPause() {
        super.onPause();
        banner.stopTurning();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_square;
    }

    @Override
    protected void initData() {
        // Each request runs on its own thread, so the video list and the banner load independently
        // and their responses can arrive in either order.
        new Thread(taskSquareData).start();
        new Thread(taskAdsData).start();
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Sets up two vertical columns. GAP_HANDLING_NONE turns off the manager's own gap fixing,
        // so the scroll listener below calls invalidateSpanAssignments on every scroll-state
        // change to reassign spans for cards of uneven height.
        staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);
        videoListAdapter = new SquareAdapter(videoModelList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(videoListAdapter);
        // With nested scrolling off, the list does not dispatch nested-scroll events to a
        // scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                staggeredGridLayoutManager.invalidateSpanAssignments();
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                // Only taps on the video_fl child are handled; plain item taps do nothing.
                switch (view.getId()) {
                    case R.id.video_fl:
                        //is_cat_ads 1 为广告
                        if ("1".equals(videoModelList.get(position).getIs_cat_ads())) {

                            if (!TextUtils.isEmpty(videoModelList.get(position).getMv_play_url()) && Pattern.matches("[a-zA-z]+://[^\\s]*", videoModelList.get(position).getMv_play_url())) {
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(videoModelList.get(position).getMv_play_url()));
                                ((BaseActivity) getActivity()).intentTo(browserIntent);
                            }

                        } else {
                            // A non-ad video needs a logged-in user. Such a user opens
                            // VideoDetailActivity with the model under "VIDEO_MODEL". Anyone else
                            // is sent to LoginActivity for a result with
                            // MainActivity.REQUEST_LOGIN.
                            if (UserUtils.isUserLogin()) {
                                Intent intent = new Intent(getActivity(), VideoDetailActivity.class);
                                intent.putExtra("VIDEO_MODEL", videoModelList.get(position));
                                ((BaseActivity) getActivity()).intentTo(intent);

                            } else {
                                Intent intent = new Intent(getActivity(), LoginActivity.class);
                                ((MainActivity) getActivity()).intentToResult(intent, MainActivity.REQUEST_LOGIN);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        });

        square_smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.square_smartRefreshLayout);
        square_smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Keeps the grid touchable while a refresh or load-more is running.
        square_smartRefreshLayout.setDisableContentWhenRefresh(false);
        square_smartRefreshLayout.setDisableContentWhenLoading(false);

        square_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // The refresh runs after a 2000 ms delay. It resets page to 1 and re-requests both
                // the videos and the ads, then calls finishRefresh at once, so the header closes
                // before the network replies arrive.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;

                        new Thread(taskSquareData).start();
                        new Thread(taskAdsData).start();

                        videoListAdapter.clearHeightMap();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });
        square_smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // Load-more runs after a 1000 ms delay and finishes the footer at once. The real
                // end state comes later, from setLoadmoreFinished in the response handler.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // The increment comes before the fetch, so the request asks for the next
                        // page. onError and parse failures undo it.
                        page++;
                        new Thread(taskSquareData).start();
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);
            }
        });

        // The header is inflated with recyclerView as parent for its layout params but not
        // attached. It is then added as an adapter header, so it scrolls with the grid.
        View headView = inflater.inflate(R.layout.banner_head_layout, recyclerView, false);
        videoListAdapter.addHeaderView(headView);

        LinearLayout chong_ll = (LinearLayout) headView.findViewById(R.id.chong_ll);
        chong_ll.setVisibility(View.VISIBLE);

        // The recharge button opens RechargeActivity with no login check.
        ImageView chongzhi_img = (ImageView) headView.findViewById(R.id.chongzhi);
        chongzhi_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).intentTo(new Intent(getActivity(), RechargeActivity.class));
            }
        });
        ImageView duihuan_img = (ImageView) headView.findViewById(R.id.duihuan);
        duihuan_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Exchange requires login. Both branches start their activity for a result with
                // REQUEST_LOGIN.
                if (!UserUtils.isUserLogin()) {
                    Intent intent = new Intent(getActivity(), LoginActivity.class);
                    ((MainActivity) getActivity()).intentToResult(intent, MainActivity.REQUEST_LOGIN);
                } else {
                    Intent intent = new Intent(getActivity(), ExChangeActivity.class);
                    ((MainActivity) getActivity()).intentToResult(intent, MainActivity.REQUEST_LOGIN);
                }

            }
        });

        banner_rl = (RelativeLayout) headView.findViewById(R.id.banner_rl);
        banner = (ConvenientBanner) headView.findViewById(R.id.banner);
        title = (TextView) headView.findViewById(R.id.title);
        // At this point the banner gets the still-empty bannerLists with two indicator drawables.
        // Each response gives it new pages through setPages.
        banner.setPages(
                new CBViewHolderCreator<BannerHolderView>() {
                    @Override
                    public BannerHolderView createHolder() {
                        return new BannerHolderView();
                    }
                }, bannerLists)
                //设置两个点图片作为翻页指示器
                .setPageIndicator(new int[]{R.drawable.point_disable, R.drawable.point_unable});
        banner.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
        // The title is set from the first banner only when banner data is already present. At
        // first creation the list is empty, so the title stays blank until a response arrives.
        if (!bannerLists.isEmpty() || bannerLists.size() != 0) {
            title.setText(bannerLists.get(0).getCa_title());
        }

        banner.setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                // A banner tap uses the same URL check as ad videos. On a match it opens the
                // browser and then reports the click through the host activity's ClickAds.
                if (!TextUtils.isEmpty(bannerLists.get(position).getCa_web_url()) && Pattern.matches("[a-zA-z]+://[^\\s]*", bannerLists.get(position).getCa_web_url())) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLists.get(position).getCa_web_url()));
                    ((BaseActivity) getActivity()).intentTo(browserIntent);
                    ((BaseActivity) getActivity()).ClickAds();
                }
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the title text in step with whichever banner page is showing.
                title.setText(bannerLists.get(position).getCa_title());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Fetches one page of videos from path. The body is {"page","perPage","uId"}; for example,
     * page 2 sends {"page":2,"perPage":14,"uId":<current user id>}, encrypted and posted as
     * "data". The callbacks update the list, the empty or error views, the footer and the banner.
     */
    public void getSquareData(final String path) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
            jsonObject.put("uId", UserUtils.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Encryption happens on the calling thread, before the request is built.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);

        OkHttpUtils.post()//
                .addParams("data", data)
                .getParams()
                .url(path)//
                .build()//
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Posts to handler, which was created with the fragment and so is bound to
                        // the Looper of its creating thread. The progress UI shows only for page
                        // 1, so load-more relies on the refresh footer instead.
                        handler.post(new Runnable() {
                            public void run() {
                                if (page == 1) {
                                    ((MainActivity) getActivity()).setProgress();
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
                        // Drops the result if the fragment has no activity, since later steps
                        // inflate views and cast getActivity().
                        if (getActivity() == null) {
                            return;
                        }
                        // If page 1 fails, the empty view becomes the error layout, padded 120dp
                        // from the top. Tapping it resets page and retries over HOST_HTTPS against
                        // BACKUP_DOMAIN instead of MainActivity.DOMAIN. If a later page fails,
                        // only the page counter rolls back.
                        if (page == 1) {
                            LinearLayout emptyView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerView.getParent(), false);
                            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            emptyView.setPadding(0, ConvertUtils.dp2px(getActivity(),120),0,0);
                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            page = 1;
                                            getSquareData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/videos/listAll");
                                        }
                                    });
                                }
                            });

                            videoListAdapter.setEmptyView(emptyView);
                            // Keeps the header, with its banner and buttons, visible above the
                            // empty view.
                            videoListAdapter.setHeaderAndEmpty(true);
                            videoListAdapter.notifyDataSetChanged();
                            ((MainActivity) getActivity()).setCloseProgress();
                        } else {
                            page--;
                        }

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }

                        ((MainActivity) getActivity()).setCloseProgress();

                        try {

                            // The body is decrypted before parsing. The code expects "code" and,
                            // on code 0, "data" with a "list" array and an optional "ads" array.
                            // Any other code shows "message" as a toast. A missing key throws
                            // JSONException into the catch below.
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));

                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            if (code == 0) {

                                JSONObject data = jsonObject.getJSONObject("data");
                                JSONArray list = data.getJSONArray("list");
                                List<VideoModel> tempList = gson.fromJson(list.toString().trim(), videoModelsType);

                                // The optional "ads" array refreshes the banner the same way
                                // getADSData does. Whichever banner response is handled last
                                // decides what the banner shows.
                                if (data.has("ads")) {
                                    JSONArray jsonArray_imgads = data.getJSONArray("ads");
                                    bannerLists.clear();
                                    bannerLists = gson.fromJson(jsonArray_imgads.toString(), bannerType);
                                    banner.setPages(
                                            new CBViewHolderCreator<BannerHolderView>() {
                                                @Override
                                                public BannerHolderView createHolder() {
                                                    return new BannerHolderView();
                                                }
                                            }, bannerLists);

                                    // With no banners the whole banner area is hidden. One banner
                                    // shows without looping; two or more loop.
                                    if (bannerLists.isEmpty() && bannerLists.size() == 0) {
                                        banner_rl.setVisibility(View.GONE);
                                    } else {
                                        banner_rl.setVisibility(View.VISIBLE);
                                        title.setText(bannerLists.get(0).getCa_title());
                                        if (bannerLists.size() == 1) {
                                            banner.setCanLoop(false);
                                        } else {
                                            banner.setCanLoop(true);
                                        }
                                    }

                                }


                                // With perPage 14, a reply of 14 items keeps loading open (isEnd
                                // false). A reply of 9 items or of 0 items sets isEnd true.
                                if (tempList.isEmpty() || tempList.size() <= 0) {
                                    isEnd = true;
                                } else if (tempList.size() < perPage) {
                                    isEnd = true;
                                } else {
                                    isEnd = false;
                                }

                                // Page 1 replaces the list contents, removes any end footer and
                                // re-enables load-more, so a refresh after reaching the end can
                                // page again.
                                if (page == 1) {
                                    videoModelList.clear();
                                    videoModelList.addAll(tempList);
                                    videoListAdapter.setNewData(videoModelList);
                                    videoListAdapter.removeAllFooterView();
                                    square_smartRefreshLayout.setLoadmoreFinished(false);
                                    videoListAdapter.notifyDataSetChanged();

                                    // An empty first page turns off load-more and shows the
                                    // no-data layout. Tapping it resets page and reruns
                                    // taskSquareData on a new thread, which uses
                                    // MainActivity.DOMAIN, unlike the error view's retry.
                                    if (videoModelList.size() == 0 && videoModelList.isEmpty()) {

                                        square_smartRefreshLayout.setLoadmoreFinished(true);

                                        LinearLayout lvNoData = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerView.getParent(), false);
                                        lvNoData.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        lvNoData.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                        lvNoData.setPadding(0, ConvertUtils.dp2px(getActivity(),120),0,0);
                                        lvNoData.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                recyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        page = 1;
                                                        new Thread(taskSquareData).start();
                                                    }
                                                });
                                            }
                                        });

                                        videoListAdapter.setEmptyView(lvNoData);
                                        videoListAdapter.setHeaderAndEmpty(true);
                                        videoListAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Later pages are appended. On the last page the single reused
                                    // footer is added and load-more is turned off.
                                    videoListAdapter.addData(tempList);
                                    videoListAdapter.notifyDataSetChanged();
                                    if (isEnd) {
                                        if (notLoadingView == null) {
                                            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerView.getParent(), false);
                                        }
                                        videoListAdapter.addFooterView(notLoadingView);
                                        square_smartRefreshLayout.setLoadmoreFinished(true);
                                    }
                                }
                            } else {
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // On a parse failure, pages above 1 roll back so the next load-more
                            // retries the same page. Page 1 stays at 1.
                            if (page > 1) {
                                page--;
                            }
                            Toast.makeText(AppUtils.getAppContext(), "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Fetches the banner ads from path. The body is {"mcId":"2"}, encrypted and posted as "data".
     * The banners are read from data.list.imgAds. onError does nothing, so on failure the banner
     * keeps whatever it showed before.
     */
    public void getADSData(final String path) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mcId", "2");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);

        OkHttpUtils.post()//
                .addParams("data", data)
                .getParams()
                .url(path)//
                .build()//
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
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            if (code == 0) {
                                // Unlike the video response, "list" here is an object holding the
                                // "imgAds" array. A missing level throws JSONException, which is
                                // only logged.
                                JSONArray jsonArray_imgads = jsonObject.getJSONObject("data").getJSONObject("list").getJSONArray("imgAds");
                                bannerLists.clear();
                                bannerLists = gson.fromJson(jsonArray_imgads.toString(), bannerType);
                                banner.setPages(
                                        new CBViewHolderCreator<BannerHolderView>() {
                                            @Override
                                            public BannerHolderView createHolder() {
                                                return new BannerHolderView();
                                            }
                                        }, bannerLists);

                                // Same visibility and looping rule as the ads in the video
                                // response: hidden when empty, no loop for one banner, loop for
                                // two or more.
                                if (bannerLists.isEmpty() && bannerLists.size() == 0) {
                                    banner_rl.setVisibility(View.GONE);
                                } else {
                                    banner_rl.setVisibility(View.VISIBLE);
                                    title.setText(bannerLists.get(0).getCa_title());
                                    if (bannerLists.size() == 1) {
                                        banner.setCanLoop(false);
                                    } else {
                                        banner.setCanLoop(true);
                                    }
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

    /**
     * Shared Runnable that performs one video fetch per run. Each caller starts it on a fresh
     * Thread, so several fetches can run at once.
     */
    Runnable taskSquareData = new Runnable() {
        @Override
        public void run() {
            // 请求网络
            getDnsSquare();

        }
    };
    /**
     * Shared Runnable that performs one banner fetch per run, started on a fresh Thread by
     * initData and by refresh.
     */
    Runnable taskAdsData = new Runnable() {
        @Override
        public void run() {
            // 请求网络
            getDnsAds();

        }
    };

    /**
     * The URL is HOST_HTTP + MainActivity.DOMAIN + HOST_PORT + "/api/videos/listAll". The domain
     * is read on every call, so a change to MainActivity.DOMAIN applies from the next fetch.
     */
    private void getDnsSquare() {

        String curDomain;

        curDomain = MainActivity.DOMAIN;

        getSquareData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/videos/listAll");
    }

    /**
     * Builds the ads URL the same way, HOST_HTTP + MainActivity.DOMAIN + HOST_PORT +
     * "/api/ads/index", reading the domain anew on each call.
     */
    private void getDnsAds() {

        String curDomain;

        curDomain = MainActivity.DOMAIN;

        getADSData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/ads/index");
    }


}

/*
 * Shows one user's profile: a header with avatar, name, VIP badge, counts, an ad image and action
 * buttons, above a three-column grid of that user's videos fetched 18 per page. The target id
 * comes from the "u_id" extra on create or on a new intent, and getData starts background threads
 * that post AES-encrypted JSON to the profile and ads endpoints and fill the header and grid from
 * the decrypted replies. The fields page, isEnd, userModel, videoLists and bannerLists carry state
 * between those requests, the refresh and load-more listeners and the click handlers. init must
 * run before getData, because getData and the reply handlers write to header views that init looks
 * up.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import com.evtevia.utils.ConvertUtils;
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.widget.loadingLayout.LoadingLayout;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.bigphoto.BigPhotoActivity;
import com.xxx.leopardvideo.model.BannerModel;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.model.VideoModel;
import com.xxx.leopardvideo.ui.home.adapter.UserInformationAdapter;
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

/**
 * Profile screen; the same layout serves the logged-in user's own profile (edit button) and any
 * other user's profile (follow and message buttons), chosen in getData by comparing ids.
 */
public class UserInformationActivity extends BaseActivity {

    @BindView(R.id.title_framelayout)
    FrameLayout titleFramelayout;
    @BindView(R.id.head_title_t)
    TextView headTitle;
    @BindView(R.id.userinfo_recyclerview)
    RecyclerView userinfoRecyclerview;
    @BindView(R.id.userinfo_smartRefreshLayout)
    SmartRefreshLayout userinfoSmartRefreshLayout;
    @BindView(R.id.loading)
    LoadingLayout loading;
    @BindView(R.id.btn_pre_t)
    TextView btnPre;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.btn_next_right)
    TextView btnNextRight;
    /**
     * Wraps the videoLists instance, so clearing or adding to videoLists and then notifying the
     * adapter is what redraws the grid.
     */
    UserInformationAdapter informationdAdapter;

    /**
     * Header widgets live in the adapter's header view inflated in init, so they are looked up by
     * hand there instead of being bound by ButterKnife.
     */
    private ImageView information_view_head,user_vip_img,ads_img;
    TextView information_view_name, vedio_numb_tv, information_view_fans,information_view_praise, information_view_attention, information_view_bt1, information_view_bt2,play_num_tv;
    private LinearLayout information_view_attention_ll,information_view_fans_ll;
    /**
     * Inflated on the first page that reaches the end of the list and reused for later footers.
     */
    private View notLoadingView;

    private Gson gson = new GsonBuilder().create();
    /**
     * Gson target type for the "data" object of the profile reply.
     */
    private Type userType = new TypeToken<UserModel>() {
    }.getType();
    /**
     * Shared between the grid adapter and the reply handler; page 1 replaces its content, later
     * pages append.
     */
    private List<VideoModel> videoLists = new ArrayList<VideoModel>();

    private String u_id = ""; // 用户ID
    /**
     * Starts as an empty model and is replaced by each successful profile reply; the chat button,
     * avatar preview and follow toggle read from it.
     */
    private UserModel userModel = new UserModel();
    private Handler handler = new Handler();

    /**
     * 1-based page index sent with the profile request; load-more raises it, refresh and reload
     * reset it to 1, and failed later pages roll it back.
     */
    private int page = 1;
    private int perPage = 18;
    /**
     * Set from each reply: true once a page returns fewer than perPage videos or none.
     */
    private boolean isEnd = false;
    /**
     * Request code for the edit-profile screen; onActivityResult only reacts to this code with
     * RESULT_OK.
     */
    private final int USERINFOR_CODE = 10028;

    /**
     * When the activity is reused for a new intent, the new "u_id" replaces the old one and
     * getData reloads and reconfigures the buttons, since own and other profiles differ.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        u_id=intent.getStringExtra("u_id");
        getData();

    }

    /**
     * Order matters: the layout and ButterKnife binding must exist before init inflates the
     * header, and init must assign the header views before getData configures them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        u_id=getIntent().getStringExtra("u_id");
        init();
        getData();
    }

    /**
     * Starts one thread for the profile request and one for the ads request, then picks
     * own-profile or other-profile mode. Example: logged-in id "42" with u_id "42" gives the edit
     * button; u_id "7" gives the follow and message buttons.
     */
    private void getData() {
        new Thread(taskUserInfo).start();
        new Thread(taskAdsData).start();
        // An empty logged-in id, or a u_id that does not match it (including a null u_id), falls
        // through to other-profile mode.
        if (!TextUtils.isEmpty(UserUtils.getUserInfo().getMu_id()) && UserUtils.getUserInfo().getMu_id().equals(u_id)) {
            // 个人用户信息界面
            if (!TextUtils.isEmpty(UserUtils.getUserInfo().getIs_vip()) && UserUtils.getUserInfo().getIs_vip().equals("1")){
                play_num_tv.setVisibility(View.GONE);
            }else {
                play_num_tv.setVisibility(View.GONE);
            }

            // Own profile: the right title button and the message button are hidden, and bt1
            // becomes an edit button.
            btnNextRight.setVisibility(View.GONE);
            information_view_bt2.setVisibility(View.GONE);
            information_view_bt1.setVisibility(View.VISIBLE);
            information_view_bt1.setBackgroundResource(R.drawable.bg_common_org);
            information_view_bt1.setText("编辑资料");
            information_view_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UserInformationActivity.this, EditInformationActivity.class);
                    // The edit screen is started for a result with USERINFOR_CODE, which
                    // onActivityResult uses to refresh the avatar and name.
                    intentToResult(intent, USERINFOR_CODE);
                }
            });
        } else {
            // Other user's profile: bt1 is the follow toggle and bt2 opens a chat.
            play_num_tv.setVisibility(View.GONE);
            btnNextRight.setVisibility(View.VISIBLE);
            information_view_bt1.setVisibility(View.VISIBLE);
            information_view_bt2.setVisibility(View.VISIBLE);
            information_view_bt2.setText("发私信");
            information_view_bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(UserInformationActivity.this, ChatActivity.class);
                    // Id, name and avatar come from the last successful profile reply; before that
                    // reply they are whatever the empty UserModel holds.
                    intent.putExtra("uId", userModel.getMu_id());
                    intent.putExtra("uName", userModel.getMu_name());
                    intent.putExtra("avatar", userModel.getMu_avatar());
                    intentTo(intent);
                }
            });
            information_view_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 关注和取消关注
                    new Thread(taskAttentionUser).start();
                }
            });
        }
    }

    /**
     * Sets up the grid, its header, the refresh and load-more handlers, the header click handlers
     * and the error-reload handler; it runs once per activity instance.
     */
    private void init() {
        headTitle.setText(getString(R.string.个人资料));
        btnNext.setVisibility(View.VISIBLE);
        //初始化recycleview
        userinfoRecyclerview.setLayoutManager(new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false));
        informationdAdapter = new UserInformationAdapter(videoLists);
        userinfoRecyclerview.setHasFixedSize(true);
        userinfoRecyclerview.setAdapter(informationdAdapter);
        // Nested scrolling is turned off so the refresh layout alone handles pull gestures.
        userinfoRecyclerview.setNestedScrollingEnabled(false);
        // Only child clicks on the item image act; plain item taps do nothing.
        userinfoRecyclerview.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);

                switch (view.getId()) {
                    case R.id.item_img:
                        Intent intent = new Intent(UserInformationActivity.this, VideoDetailActivity.class);
                        // The tapped VideoModel is passed whole as the "VIDEO_MODEL" extra;
                        // CLEAR_TOP removes any activities above an existing detail screen in the
                        // task.
                        intent.putExtra("VIDEO_MODEL", videoLists.get(position));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        UserInformationActivity.this.intentTo(intent);
                        break;
                }
            }
        });
        userinfoSmartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Content stays touchable while a refresh or load-more is running.
        userinfoSmartRefreshLayout.setDisableContentWhenRefresh(false);
        userinfoSmartRefreshLayout.setDisableContentWhenLoading(false);
        // After a 2000 ms delay, moves to the next page and starts a request. The spinner is
        // finished right after the thread starts, before any reply, and the reply decides whether
        // more pages remain. Example: after page 1, load-more asks for page 2 with perPage 18.
        userinfoSmartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        new Thread(taskUserInfo).start();
                        userinfoSmartRefreshLayout.finishLoadmore();
                    }
                }, 2000);
            }
        });
        // Pull-to-refresh resets page to 1 after the same 2000 ms delay, so the reply takes the
        // page-1 path that clears and refills the grid and re-enables load-more.
        userinfoSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page=1;
                        new Thread(taskUserInfo).start();
                        userinfoSmartRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        // Inflated against the RecyclerView for layout params but not attached (false), because
        // addHeaderView attaches it as the first row above the videos.
        View headView = LayoutInflater.from(this).inflate(R.layout.information_view_head, userinfoRecyclerview, false);
        informationdAdapter.addHeaderView(headView);
        information_view_head = (ImageView) headView.findViewById(R.id.information_view_head);
        // Tapping the avatar opens the full-size viewer with a one-element list holding the
        // current avatar URL.
        information_view_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(userModel.getMu_avatar());
                Intent bigPhotoIntent = new Intent(UserInformationActivity.this, BigPhotoActivity.class);
                bigPhotoIntent.putExtra("image_urls", imageUrls);
                UserInformationActivity.this.startActivity(bigPhotoIntent);
            }
        });
        ads_img = (ImageView) headView.findViewById(R.id.ads_img);
        ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when the ads reply has filled bannerLists and the first banner's web
                // URL is non-empty and matches a letters-then-"://" prefix; a bare host with no
                // scheme does nothing.
                if (!bannerLists.isEmpty() && !TextUtils.isEmpty(bannerLists.get(0).getCa_web_url()) && Pattern.matches("[a-zA-z]+://[^\\s]*", bannerLists.get(0).getCa_web_url())) {
                    Intent intent=new Intent(Intent.ACTION_VIEW,
                            Uri.parse(bannerLists.get(0).getCa_web_url()));
                    UserInformationActivity.this.intentTo(intent);
                    ClickAds();
                }
            }
        });
        information_view_name = (TextView) headView.findViewById(R.id.information_view_name);
        user_vip_img = (ImageView) headView.findViewById(R.id.vip_img);
        play_num_tv = (TextView) headView.findViewById(R.id.play_num_tv);
        vedio_numb_tv = (TextView) headView.findViewById(R.id.vedio_numb_tv);
        information_view_fans = (TextView) headView.findViewById(R.id.information_view_fans);
        information_view_attention = (TextView) headView.findViewById(R.id.information_view_attention);
        information_view_attention = (TextView) headView.findViewById(R.id.information_view_attention);
        information_view_praise = (TextView) headView.findViewById(R.id.information_view_praise);
        information_view_bt1 = (TextView) headView.findViewById(R.id.information_view_bt1);
        information_view_bt2 = (TextView) headView.findViewById(R.id.information_view_bt2);
        information_view_attention_ll= (LinearLayout) headView.findViewById(R.id.information_view_attention_ll);
        // Opens the list screen for the viewed profile's id with type "1"; the follower row below
        // uses type "3".
        information_view_attention_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInformationActivity.this, UserListActivity.class);
                intent.putExtra("u_id", u_id);
                intent.putExtra("type", "1");
                intentTo(intent);
            }
        });
        information_view_fans_ll= (LinearLayout) headView.findViewById(R.id.information_view_fans_ll);
        information_view_fans_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserInformationActivity.this, UserListActivity.class);
                intent.putExtra("u_id", u_id);
                intent.putExtra("type", "3");
                intentTo(intent);
            }
        });

        // Retry from the error layout restarts at page 1 and calls doUserInfo on the calling
        // thread, using HOST_HTTPS plus BACKUP_DOMAIN instead of the HTTP domain the thread-based
        // requests use.
        loading.setOnReloadListener(new LoadingLayout.OnReloadListener() {
            @Override
            public void onReload(View v) {
                page=1;
                doUserInfo(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/users/getUserInfo");
            }
        });
    }

    /**
     * Back closes the screen and the next button opens the share screen; btn_next_right is bound
     * here but has no case, so clicks on it reach no branch.
     */
    @OnClick({R.id.btn_pre_t, R.id.btn_next, R.id.btn_next_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre_t:
                closeActivity();
                break;
            case R.id.btn_next:
                Intent intent = new Intent(this, ShareNewActivity.class);
                intentTo(intent);
                break;
        }
    }

    /**
     * After a successful edit, the header avatar and name are refreshed from the locally stored
     * user info rather than by a new profile request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == USERINFOR_CODE && resultCode == Activity.RESULT_OK) {
            ImageLoadUtil.loadImageView(UserUtils.getUserInfo().getMu_avatar(), information_view_head, R.mipmap.ic_launcher);
            information_view_name.setText(UserUtils.getUserInfo().getMu_name());
        }
    }

    /**
     * Builds {uId, meId, page, perPage}, AES-encrypts its JSON text and posts it as the single
     * form field "data"; the reply body is decrypted with the same key and IV before parsing.
     */
    public void doUserInfo(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", u_id);
            // meId is the logged-in user's id, letting the reply's is_attention flag describe the
            // relation between the two users.
            jsonObject.put("meId", UserUtils.getUserInfo().getMu_id());
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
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
                        // The full-screen loading state is shown only for page 1; later pages rely
                        // on the refresh layout's own indicator.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (page == 1) {
                                    loading.setStatus(LoadingLayout.LOADING);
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
                        // Page 1 failures show the error layout with its reload action; later
                        // failures step page back so the next load-more asks for the same page
                        // again. Example: load-more moved page to 3, the request fails, page
                        // returns to 2, and the next load-more requests 3 again.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (page == 1) {
                                    loading.setStatus(LoadingLayout.ERROR);
                                } else {
                                    page--;
                                }
                            }
                        });
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Set before parsing, so the loading layout is dismissed for every reply,
                        // including non-zero codes.
                        loading.setStatus(LoadingLayout.SUCCESS);
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                            UserModel user = new UserModel();
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            // Code 0 is success: the "data" object becomes the new userModel and
                            // fills the header counts.
                            if (code == 0) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                user = gson.fromJson(json_data.toString(), userType);
                                userModel = user;

                                if (userModel.getIs_vip().equals("1")){
                                    user_vip_img.setVisibility(View.VISIBLE);
                                }else {
                                    user_vip_img.setVisibility(View.GONE);
                                }
                                information_view_fans.setText(userModel.getMu_fans());
                                information_view_attention.setText(userModel.getMu_attention());
                                vedio_numb_tv.setText(userModel.getCount());
                                information_view_praise.setText("总共获得" + userModel.getMu_zan() + "个赞");

                                // End detection by page size. Example with perPage 18: 18 videos
                                // means more may follow, 12 or 0 mean the end.
                                if (user.getVideo_list().isEmpty() || user.getVideo_list().size() <= 0) {
                                    // 结束没有数据了
                                    isEnd = true;
                                } else {
                                    if (user.getVideo_list().size() < perPage) {
                                        // 已经加载完了
                                        isEnd = true;
                                    } else {
                                        // 未加载完 还有数据
                                        isEnd = false;
                                    }
                                }
                                // Page 1 replaces the grid's content, drops any "no more" footer
                                // and re-enables load-more; an empty first page then shows the
                                // empty view and disables load-more.
                                if (page == 1) {
                                    videoLists.clear();
                                    videoLists.addAll(user.getVideo_list());
                                    informationdAdapter.setNewData(videoLists);

                                    informationdAdapter.removeAllFooterView();
                                    userinfoSmartRefreshLayout.setLoadmoreFinished(false);
                                    informationdAdapter.notifyDataSetChanged();

                                    if (videoLists.size() == 0 && videoLists.isEmpty()) {
                                        //没有数据显示没有更多数据 不能加载了
                                        userinfoSmartRefreshLayout.setLoadmoreFinished(true);
                                        LinearLayout emptyView = (LinearLayout) getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) userinfoRecyclerview.getParent(), false);
                                        emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                        emptyView.setPadding(0, ConvertUtils.dp2px(UserInformationActivity.this,120),0,0);
                                        // Tapping the empty view reloads page 1 on a new thread.
                                        emptyView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                userinfoRecyclerview.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        page=1;
                                                        new Thread(taskUserInfo).start();
                                                    }
                                                });
                                            }
                                        });
                                        informationdAdapter.setEmptyView(emptyView);
                                        // Keeps the profile header visible above the empty view.
                                        informationdAdapter.setHeaderAndEmpty(true);
                                        informationdAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Later pages are appended; at the end a "no more" footer is
                                    // added and load-more is turned off so no further page is
                                    // requested.
                                    informationdAdapter.addData(user.getVideo_list());
                                    informationdAdapter.notifyDataSetChanged();
                                    if (isEnd) {
                                        if (notLoadingView == null) {
                                            notLoadingView = getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) userinfoRecyclerview.getParent(), false);
                                        }

                                        informationdAdapter.addFooterView(notLoadingView);
                                        userinfoSmartRefreshLayout.setLoadmoreFinished(true);
                                    }
                                }

                                // When the reply is the logged-in user's own profile but its token
                                // differs from the stored one, local Hawk storage is wiped, the
                                // login screen opens and this screen closes; the early return
                                // skips the avatar and name updates.
                                if (UserUtils.getUserId().equals(user.getMu_id()) && !user.getMu_token().equals(UserUtils.getUserInfo().getMu_token())){
                                    Hawk.deleteAll();
                                    Intent intent=new Intent(UserInformationActivity.this,LoginActivity.class);
                                    UserInformationActivity.this.intentTo(intent);
                                    Toast.makeText(UserInformationActivity.this,"密码已被修改，请重新登录!",Toast.LENGTH_LONG).show();
                                    closeActivity();
                                    return;
                                }
                                // Own profile shows the locally stored avatar, matching
                                // onActivityResult; another user's profile shows the server avatar
                                // and sets the follow button from is_attention, where "1" means
                                // already followed.
                                if (user.getMu_id().equals(UserUtils.getUserInfo().getMu_id())){
                                    ImageLoadUtil.loadImageView(UserUtils.getUserInfo().getMu_avatar(), information_view_head, R.mipmap.ic_launcher);
                                }else {
                                    ImageLoadUtil.loadImageView(user.getMu_avatar(), information_view_head, R.mipmap.ic_launcher);
                                    if (userModel.getIs_attention().equals("1")) {
                                        // 已经关注好了
                                        information_view_bt1.setText("已关注");
                                        information_view_bt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_focus_no_bg));
                                    } else {
                                        information_view_bt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_focus_yes_bg));
                                        information_view_bt1.setText("+关注");
                                    }
                                }
                                information_view_name.setText(user.getMu_name());
                            } else if(code==2){
                                Hawk.deleteAll();
                                Intent intent=new Intent(UserInformationActivity.this,LoginActivity.class);
                                UserInformationActivity.this.intentTo(intent);
                                Toast.makeText(UserInformationActivity.this,"账号已被禁用，请重新登录!",Toast.LENGTH_LONG).show();

                            }else{
                                // Any other code shows the server's "message" text.
                                Toast.makeText(UserInformationActivity.this, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A parse failure is handled like a network failure: error layout on
                            // page 1, page rolled back otherwise.
                            if (page == 1) {
                                loading.setStatus(LoadingLayout.ERROR);
                            } else {
                                page--;
                            }
                            Toast.makeText(UserInformationActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * One shared runnable; each call site wraps it in a new Thread, so several profile requests
     * can be in flight at once.
     */
    Runnable taskUserInfo = new Runnable() {
        @Override
        public void run() {
            getDnsUserInfo();
        }
    };

    /**
     * The URL is rebuilt from MainActivity.DOMAIN on every call, so it follows whatever domain
     * that field holds at request time.
     */
    private void getDnsUserInfo() {
        // 获取userinfo
        String curDomain = MainActivity.DOMAIN;
        doUserInfo(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/users/getUserInfo");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Replaced by each successful ads reply; the ad click handler reads only its first element.
     */
    private List<BannerModel> bannerLists = new ArrayList<>();
    private Type bannerType = new TypeToken<List<BannerModel>>() {
    }.getType();

    /**
     * Requests the ad list for a fixed "mcId" value, using the same encrypted "data" form field as
     * the profile request.
     */
    public void getADSData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mcId", "8");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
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

                    // Failures are ignored: the ad image and bannerLists keep what they held
                    // before.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + jsonObject.toString());
                            if (code == 0) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                // The banners are read from data.list.imgAds in the decrypted
                                // reply.
                                JSONArray jsonArray_imgads = json_data.getJSONObject("list").getJSONArray("imgAds");

                                bannerLists.clear();
                                // The cleared list is then replaced by a new list parsed from the
                                // array, so the click handler sees the new banners.
                                bannerLists = gson.fromJson(jsonArray_imgads.toString(), bannerType);

                                // 加载广告图片
                                if (!bannerLists.isEmpty()) {
                                    // Only the first banner's image is shown, with share_bg as the
                                    // placeholder.
                                    ImageLoadUtil.loadImageView(bannerLists.get(0).getCa_img_url(),ads_img,R.drawable.share_bg);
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
     * Sends the logged-in user's id and the viewed profile's id to one endpoint used for both
     * follow and unfollow; on success the local flag, button and fan count are flipped based on
     * is_attention at reply time.
     */
    public void attentionUser(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("attentionId", u_id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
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
                        Toast.makeText(UserInformationActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER"));
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                if (userModel.getIs_attention().equals("1")) {
                                    // 取消关注好了
                                    userModel.setIs_attention("0");
                                    information_view_bt1.setText("+关注");
                                    information_view_bt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_focus_yes_bg));
                                    Toast.makeText(UserInformationActivity.this, "取消关注", Toast.LENGTH_SHORT).show();
                                    // The fan count is kept as a string, so it is parsed, changed
                                    // by one and written back to both the label and userModel.
                                    // Example: "10" becomes "9" on unfollow, and "10" becomes "11"
                                    // on follow.
                                    information_view_fans.setText(Integer.parseInt(userModel.getMu_fans()) - 1 + "");
                                    userModel.setMu_fans(Integer.parseInt(userModel.getMu_fans()) - 1 + "");
                                } else {
                                    userModel.setIs_attention("1");
                                    information_view_bt1.setBackgroundDrawable(getResources().getDrawable(R.drawable.detail_focus_no_bg));
                                    information_view_bt1.setText("已关注");
                                    Toast.makeText(UserInformationActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                    information_view_fans.setText(Integer.parseInt(userModel.getMu_fans()) + 1 + "");
                                    userModel.setMu_fans(Integer.parseInt(userModel.getMu_fans()) + 1 + "");
                                }

                            } else {
                                // A non-zero code leaves the flag, button and count unchanged and
                                // shows the server message.
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs the follow toggle request; started on a new thread from bt1's click handler.
     */
    Runnable taskAttentionUser = new Runnable() {
        @Override
        public void run() {
            getDnsAttentionUser();
        }
    };


    /**
     * Builds the follow endpoint URL from the current MainActivity.DOMAIN at call time.
     */
    private void getDnsAttentionUser() {
        // 关注或取消关注用户
        String curDomain = MainActivity.DOMAIN;
        attentionUser(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionUser");
    }
    /**
     * Runs the ads request; started once per getData call.
     */
    Runnable taskAdsData = new Runnable() {
        @Override
        public void run() {
            getDnsAds();
        }
    };

    /**
     * Builds the ads endpoint URL from the current MainActivity.DOMAIN at call time.
     */
    private void getDnsAds() {
        // 获取个人中心广告
        String curDomain = MainActivity.DOMAIN;
        getADSData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/ads/index");
    }
}

/*
 * Shows the signed-in user's list of followed users as a paged list with pull-to-refresh and
 * load-more, and lets the user open a followed user's profile or unfollow them. Each fetch and
 * each unfollow starts on a new Thread through a Runnable, which builds the URL from
 * MainActivity.DOMAIN and calls getFocusData or attentionUser. Those methods send an AES-encrypted
 * JSON body and decrypt the reply in callbacks that update focusList and the adapter. The page,
 * isEnd, currentPosition and attentionId fields are shared between the UI listeners and these
 * callbacks, so their values at request time decide what a reply does. Signed-out users see a
 * login prompt instead of the list.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.xxx.leopardvideo.activity.BaseFragment;
import com.xxx.leopardvideo.model.FocusModel;
import com.xxx.leopardvideo.ui.home.activity.LoginActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.UserInformationActivity;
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
 * Fragment for the followed-users tab; it is its own click listener, but only for the go-to-login
 * text.
 */
public class FocusFragment extends BaseFragment implements View.OnClickListener {

    // AES key and IV used for request/response payloads
    private static final String AES_KEY = "YOUR_AES_KEY_16B";
    /**
     * The same key and IV pair both encrypts every request body and decrypts every response, for
     * both the list and the unfollow endpoints, so changing either constant affects both calls at
     * once.
     */
    private static final String AES_IV = "YOUR_AES_IV_16BY";

    private SmartRefreshLayout focus_smartRefreshLayout;
    private RecyclerView recyclerView;
    private FocusAdapter focusAdapter;
    /**
     * Handed to FocusAdapter in initView and again through setNewData, so clearing, appending or
     * removing here changes what the list shows once the adapter is notified.
     */
    public List<FocusModel> focusList = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();
    private Handler handler = new Handler();
    /**
     * Gson needs a reflected generic type to parse the JSON array into List<FocusModel>, because a
     * plain List.class would lose the element type.
     */
    private Type focusModelsType = new TypeToken<List<FocusModel>>() {
    }.getType();
    /**
     * One-based page number sent to the server: refresh resets it to 1, load-more increments it,
     * and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Also the threshold for the last page: a reply with fewer than 20 items marks the list as
     * ended.
     */
    private int perPage = 20;
    private boolean isEnd = false;
    /**
     * Inflated only once, on the first load-more that reaches the end, then reused as the "no
     * more" footer.
     */
    private View notLoadingView;
    private TextView go_login_tv;
    private LinearLayout go_login_root_ll;
    /**
     * Index of the row being unfollowed, written by the dialog and read by the unfollow response
     * to remove that row; a second unfollow confirmed before the first reply arrives overwrites
     * it.
     */
    private int currentPosition;
    /**
     * Id of the user to unfollow, written by the dialog just before taskAttentionUser starts and
     * read by attentionUser when it builds the request.
     */
    private String attentionId;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-checking on every resume updates the list/login-prompt visibility after returning
        // from LoginActivity.
        checkIsUserLogin();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Fetches only when the tab becomes visible, a user is signed in and nothing is loaded
            // yet, so going back to an already filled tab does not reload it.
            if (UserUtils.isUserLogin() && focusList.size() == 0 && focusList.isEmpty()) {
                new Thread(taskFocusData).start();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_focus;
    }

    @Override
    protected void initData() {
        // The first load is skipped for signed-out users; setUserVisibleHint or a refresh loads
        // the list later.
        if (UserUtils.isUserLogin()) {
            new Thread(taskFocusData).start();
        }
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        go_login_root_ll = (LinearLayout) view.findViewById(R.id.go_login_root_ll);
        go_login_tv = (TextView) view.findViewById(R.id.go_login_tv);
        go_login_tv.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts with the shared focusList, which is empty until the first response
        // fills it.
        focusAdapter = new FocusAdapter(focusList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(focusAdapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Child clicks are dispatched by view id: the row root opens the profile, the
                // follow button asks to unfollow.
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.focus_root_rl:
                        Intent intent = new Intent(getActivity(), UserInformationActivity.class);
                        // Passes the followed user's id as "u_id" so the profile screen knows
                        // which user to show.
                        intent.putExtra("u_id", focusList.get(position).getMu_id());
                        ((BaseActivity) getActivity()).intentTo(intent);
                        break;
                    case R.id.focus_tv:
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")//标题
                                .setMessage("你确定不再关注Ta？")//内容
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {//添加确定按钮
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {//确定按钮的响应事件
                                        // The target id and row index must be stored before the
                                        // thread starts, because attentionUser and its callback
                                        // read them from fields, not from parameters.
                                        attentionId = focusList.get(position).getMu_id();
                                        currentPosition = position;
                                        new Thread(taskAttentionUser).start();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {//添加返回按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {//响应事件
                                dialog.dismiss();
                            }
                        }).show();
                        break;
                }
            }
        });
        focus_smartRefreshLayout = view.findViewById(R.id.focus_smartRefreshLayout);
        focus_smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        focus_smartRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        focus_smartRefreshLayout.setDisableContentWhenLoading(false);//是否在加载的时候禁止列表的操作
        focus_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // After a two-second delay, the page is reset to 1 so the response replaces the
                // whole list instead of appending; finishRefresh is called right away, without
                // waiting for the response.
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
        focus_smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // Moves to the next page before fetching so the response is appended; if that
                // request fails, onError rolls page back so the next load-more asks for the same
                // page again.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        new Thread(taskFocusData).start();
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);
            }
        });
        // Sets the first visibility state once the views exist, because onResume may not have run
        // yet.
        checkIsUserLogin();
    }

    /**
     * Switches between the refreshable list and the login prompt based only on
     * UserUtils.isUserLogin; both views must already be bound by initView.
     */
    private void checkIsUserLogin() {
        if (UserUtils.isUserLogin()) {
            focus_smartRefreshLayout.setVisibility(View.VISIBLE);
            go_login_root_ll.setVisibility(View.GONE);
        } else {
            focus_smartRefreshLayout.setVisibility(View.GONE);
            go_login_root_ll.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.go_login_tv:
                Intent intent = new Intent(getActivity(), LoginActivity.class);
                ((MainActivity) getActivity()).intentToResult(intent, MainActivity.REQUEST_LOGIN);
                break;
        }
    }


    /**
     * Posts the current page request; the callbacks then either fill, append to or reset the list,
     * depending on page and the reply code.
     */
    public void getFocusData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The same signed-in user id goes as both uId and meId, so the list is the current
            // user's own followed users.
            jsonObject.put("type", 1);
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("meId", UserUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON body is encrypted into one string and sent as the single form parameter
        // "data".
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);
        OkHttpUtils.post()
                .addParams("data", data)
                .getParams()
                .url(path)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Posted through the fragment's Handler; the full progress indicator
                        // appears only for page 1, so load-more shows no blocking progress.
                        handler.post(new Runnable() {
                            @Override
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
                        // The response may arrive after the fragment is detached, when getActivity
                        // is null and the casts below would fail.
                        if (getActivity() == null) {
                            return;
                        }
                        // Only a first-page failure shows the error view; tapping it retries page
                        // 1 directly against the HTTPS backup domain instead of the DOMAIN/port
                        // URL used by taskFocusData.
                        if (page == 1) {
                            LinearLayout emptyView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerView.getParent(), false);
                            emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                            emptyView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            page = 1;
                                            getFocusData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/community/attentionList");
                                        }
                                    });
                                }
                            });
                            focusAdapter.setEmptyView(emptyView);
                            focusAdapter.notifyDataSetChanged();
                            ((MainActivity) getActivity()).setCloseProgress();
                        } else {
                            // Example: a load-more for page 3 fails, page goes back to 2, and the
                            // next load-more increments it to 3 again.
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
                            // A decrypt or parse failure ends in the JSONException catch, which
                            // only logs and leaves the list and page as they were.
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + jsonObject);
                            Log.d("data===", jsonObject.toString());
                            // Code 0 means success; any other code shows the server's message
                            // field as a toast and changes nothing.
                            if (code == 0) {
                                JSONArray list = jsonObject.getJSONArray("data");
                                List<FocusModel> tempList = new ArrayList<>();
                                tempList = gson.fromJson(list.toString().trim(), focusModelsType);
                                //判断是否有下一页
                                if (!tempList.isEmpty() && tempList.size() > 0) {
                                    if (tempList.size() < perPage) {
                                        isEnd = true;
                                    } else {
                                        isEnd = false;
                                    }
                                } else {
                                    isEnd = true;
                                }
                                // A first page replaces everything: the old footer is removed and
                                // load-more is enabled again, in case an earlier page had turned
                                // it off.
                                if (page == 1) {
                                    focusList.clear();
                                    focusList.addAll(tempList);
                                    focusAdapter.setNewData(focusList);
                                    focusAdapter.removeAllFooterView();
                                    focus_smartRefreshLayout.setLoadmoreFinished(false);
                                    focusAdapter.notifyDataSetChanged();
                                    // With nothing followed, load-more is turned off and an empty
                                    // view is set; tapping it asks MainActivity to show screen 0.
                                    if (focusList.size() == 0 && focusList.isEmpty()) {
                                        focus_smartRefreshLayout.setLoadmoreFinished(true);
                                        final LinearLayout emptyView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerView.getParent(), false);
                                        emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                        TextView empty_text = (TextView) emptyView.findViewById(R.id.empty_text);
                                        empty_text.setText("暂无关注用户,快去关注吧~");
                                        emptyView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                recyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ((MainActivity) getActivity()).showCurrentScreen(0);
                                                    }
                                                });
                                            }
                                        });
                                        focusAdapter.setEmptyView(emptyView);
                                        focusAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Later pages are appended through the adapter; at the end,
                                    // the reusable footer is added and load-more is turned off so
                                    // no further page is requested.
                                    focusAdapter.addData(tempList);
                                    focusAdapter.notifyDataSetChanged();
                                    if (isEnd) {
                                        if (notLoadingView == null) {
                                            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerView.getParent(), false);
                                        }
                                        focusAdapter.addFooterView(notLoadingView);
                                        focus_smartRefreshLayout.setLoadmoreFinished(true);
                                    }
                                }
                            } else {
                                // The toast uses the application context, so it does not depend on
                                // the fragment still being attached.
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Sends the unfollow request for the attentionId stored by the dialog; on success, the row at
     * currentPosition is removed locally rather than reloading the list.
     */
    public void attentionUser(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("attentionId", attentionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), AES_KEY, AES_IV);
        OkHttpUtils.post()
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
                        // A network failure only shows a toast; the row stays in the list and the
                        // fields keep their values.
                        Toast.makeText(AppUtils.getAppContext(), "网络连接失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) {
                            return;
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, AES_KEY, AES_IV));
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                // Removes the row stored when the dialog was confirmed;
                                // notifyItemRemoved updates just that row instead of rebinding the
                                // whole list.
                                focusList.remove(currentPosition);
                                focusAdapter.notifyItemRemoved(currentPosition);
                                // Removing the last followed user shows the same empty view as an
                                // empty first page, with load-more turned off.
                                if (focusList.size() == 0 && focusList.isEmpty()) {
                                    focus_smartRefreshLayout.setLoadmoreFinished(true);
                                    final LinearLayout emptyView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerView.getParent(), false);
                                    emptyView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    TextView empty_text = (TextView) emptyView.findViewById(R.id.empty_text);
                                    empty_text.setText("暂无关注用户,快去关注吧~");
                                    emptyView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            recyclerView.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ((MainActivity) getActivity()).showCurrentScreen(0);
                                                }
                                            });
                                        }
                                    });
                                    focusAdapter.setEmptyView(emptyView);
                                    focusAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // A non-zero code leaves the row in place and shows the server's
                                // message.
                                Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs the fetch off the UI thread; it reads page and the domain when it runs, not when it is
     * created.
     */
    Runnable taskFocusData = new Runnable() {
        public void run() {
            getDnsFocus();
        }
    };

    private void getDnsFocus() {
        // The domain is read on every call, so a change to MainActivity.DOMAIN applies to the next
        // request.
        String curDomain = MainActivity.DOMAIN;
        getFocusData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionList");
    }

    /**
     * Started only from the unfollow dialog, after attentionId and currentPosition have been set.
     */
    Runnable taskAttentionUser = new Runnable() {
        public void run() {
            getDnsAttentionUser();
        }
    };

    private void getDnsAttentionUser() {
        String curDomain = MainActivity.DOMAIN;
        // Builds the unfollow URL the same way as the list URL: HTTP host, current domain, port,
        // then the endpoint path.
        attentionUser(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionUser");
    }

}

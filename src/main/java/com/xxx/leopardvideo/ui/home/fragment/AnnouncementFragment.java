/*
 * Shows a paged list of notices in a RecyclerView under a SmartRefreshLayout, and the host must be
 * a MessageActivity because the progress calls cast to it. Each load runs taskAnnouncementData on
 * a new thread, which builds the URL and calls getAnnouncementData. That method AES-encrypts page
 * and perPage, posts them, then decrypts and parses the reply. Refresh, load-more, retries and the
 * response callback all share page, isEnd and messageList: page 1 replaces the list, later pages
 * append, and failures step page back so the next load-more asks again.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.xxx.leopardvideo.model.MessageModel;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.MessageActivity;
import com.xxx.leopardvideo.ui.home.activity.MessageDetailActivity;
import com.xxx.leopardvideo.ui.home.adapter.MessageAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnnouncementFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private MessageAdapter messageAdapter;
    private SmartRefreshLayout announcement_smartRefreshLayout;

    /**
     * Backs the adapter and is read by position in the item click handler. It is passed to
     * MessageAdapter here and again in setNewData, so the clicked row and the title sent to the
     * detail screen come from the same list.
     */
    public List<MessageModel> messageList = new ArrayList<>();
    /**
     * Footer shown once the last page has arrived. It is inflated on first use and then reused for
     * later ends.
     */
    private View notLoadingView;

    private Gson gson = new GsonBuilder().create();
    /**
     * Created with the fragment, so its posts run on the looper of the thread that constructed the
     * fragment. onBefore uses it to reach that thread from the request callback.
     */
    private Handler handler = new Handler();
    /**
     * Runtime type of List<MessageModel>. Gson needs it because the element type is erased from a
     * plain List class.
     */
    private Type messageModelsType = new TypeToken<List<MessageModel>>() {
    }.getType();

    /**
     * Next page to request, starting at 1. Refresh and retries reset it, load-more raises it, and
     * failed loads of later pages lower it again.
     */
    private int page = 1;
    /**
     * Page size sent to the server, and also the threshold for detecting the last page.
     */
    private int perPage = 20;
    /**
     * Set when a reply holds fewer than perPage items; load-more then shows the end footer and
     * stops.
     */
    private boolean isEnd = false;


    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onResume() {
        super.onResume();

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
        return R.layout.fragment_announcement;
    }

    @Override
    protected void initData() {
        // Starts the first fetch off the main thread with the current page, which is 1 on a fresh
        // fragment.
        new Thread(taskAnnouncementData).start();
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        messageAdapter = new MessageAdapter(messageList);

        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(messageAdapter);
        // Opens MessageDetailActivity with the clicked notice's title and content, both taken from
        // messageList at the clicked position. It is started through the host's intentTo, so the
        // host must also be a BaseActivity.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, final View view, final int position) {


                Intent intent = new Intent(getActivity(), MessageDetailActivity.class);
                intent.putExtra("title", messageList.get(position).getMm_title());
                intent.putExtra("content", messageList.get(position).getMm_content());
                ((BaseActivity) getActivity()).intentTo(intent);

            }
        });


        announcement_smartRefreshLayout = (SmartRefreshLayout) view.findViewById(R.id.announcement_smartRefreshLayout);
        announcement_smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        announcement_smartRefreshLayout.setDisableContentWhenRefresh(false);//是否在刷新的时候禁止列表的操作
        // Like the refresh setting above, this keeps the list usable while more items load.
        announcement_smartRefreshLayout.setDisableContentWhenLoading(false);

        announcement_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshlayout) {
                // Waits 2000 ms before resetting to page 1 and fetching. finishRefresh is called
                // right after the thread starts, so the header closes without waiting for the
                // reply.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        new Thread(taskAnnouncementData).start();
                        refreshlayout.finishRefresh();
                    }
                }, 2000);
            }
        });

        announcement_smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // After a 1000 ms delay, requests the next page. If that load fails, onError or a
                // non-zero code steps page back. finishLoadmore closes the footer as soon as the
                // thread starts.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        page++;
                        new Thread(taskAnnouncementData).start();
                        refreshlayout.finishLoadmore();
                    }
                }, 1000);

            }
        });
    }


    /**
     * Sends one encrypted page request to path and applies the reply to the list. The body is the
     * JSON {page, perPage}, encrypted by AesEncryptionUtil with fixed key and IV strings and sent
     * as the single form field data. The reply is decrypted with the same pair and must carry
     * code, plus a data.list array when code is 0.
     */
    public void getAnnouncementData(String path) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        OkHttpUtils.post()
                .addParams("data", data)
                .getParams()
                .url(path)
                .build()
                .execute(new StringCallback() {

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Moves onto the handler's thread before touching the host activity. Only
                        // page 1 shows the progress indicator, so load-more requests run without
                        // it.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (page == 1) {
                                    ((MessageActivity) getActivity()).setProgress();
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
                        // Returns when the fragment is no longer attached, since every branch
                        // below needs the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // A failed first page replaces the list with a tappable error view. A
                        // failed later page only steps page back: a failed request for page 3
                        // leaves page at 2, so the next load-more asks for 3 again.
                        if (page == 1) {
                            LinearLayout error_view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.error_layout, (ViewGroup) recyclerView.getParent(), false);
                            error_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                            error_view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // A tap retries page 1 directly on the backup domain, over
                                    // HOST_HTTPS and without the port. It does not go through
                                    // taskAnnouncementData, and it runs from recyclerView.post
                                    // rather than on a new thread.
                                    recyclerView.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            page = 1;
                                            getAnnouncementData(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN + "/api/notice/listCenter");
                                        }
                                    });
                                }
                            });

                            messageAdapter.setEmptyView(error_view);
                            messageAdapter.notifyDataSetChanged();
                            ((MessageActivity) getActivity()).setCloseProgress();
                        } else {
                            page--;
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Returns when the fragment is detached, since the progress call and every
                        // view update below need the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        ((MessageActivity) getActivity()).setCloseProgress();
                        try {
                            // Decrypts with the same key and IV as the request. A reply that does
                            // not parse as JSON ends in the catch below with no UI change beyond
                            // the closed progress.
                            String data = AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                            JSONObject jsonObject = new JSONObject(data);
                            int code = jsonObject.getInt("code");
                            System.out.println("code:" + code);
                            if (code == 0) {
                                JSONObject json_data = jsonObject.getJSONObject("data");
                                JSONArray list = json_data.getJSONArray("list");

                                List<MessageModel> tempList = new ArrayList<>();
                                tempList = gson.fromJson(list.toString().trim(), messageModelsType);
                                // Decides isEnd from the page size. With perPage 20, a reply of 20
                                // items leaves isEnd false so load-more stays open, while 7 items,
                                // or none, marks the end.
                                if ((!tempList.isEmpty()) && (tempList.size() > 0)) {
                                    if (tempList.size() < perPage) {
                                        isEnd = true;
                                    } else {
                                        isEnd = false;
                                    }
                                } else {
                                    isEnd = true;
                                }

                                // First page: refills messageList in place, drops any end footer
                                // and re-enables load-more, since an earlier pass may have reached
                                // the end.
                                if (page == 1) {
                                    messageList.clear();
                                    messageList.addAll(tempList);
                                    messageAdapter.setNewData(messageList);
                                    messageAdapter.removeAllFooterView();
                                    announcement_smartRefreshLayout.setLoadmoreFinished(false);
                                    messageAdapter.notifyDataSetChanged();

                                    // An empty first page disables load-more and shows an empty
                                    // view. Tapping that view reloads page 1 through
                                    // taskAnnouncementData on a new thread.
                                    if (messageList.size() == 0 && messageList.isEmpty()) {
                                        announcement_smartRefreshLayout.setLoadmoreFinished(true);
                                        LinearLayout empty_view = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerView.getParent(), false);
                                        empty_view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                        empty_view.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                recyclerView.post(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        page = 1;
                                                        new Thread(taskAnnouncementData).start();
                                                    }
                                                });
                                            }
                                        });
                                        messageAdapter.setEmptyView(empty_view);
                                        messageAdapter.notifyDataSetChanged();

                                    }
                                } else {
                                    // Later pages append. On the last one the shared footer is
                                    // added and load-more is switched off, so no further page is
                                    // requested until a first-page load re-enables it.
                                    messageAdapter.addData(tempList);
                                    messageAdapter.notifyDataSetChanged();
                                    if (isEnd) {

                                        if (notLoadingView == null) {
                                            notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup) recyclerView.getParent(), false);
                                        }

                                        messageAdapter.addFooterView(notLoadingView);
                                        announcement_smartRefreshLayout.setLoadmoreFinished(true);
                                    }
                                }

                            } else {
                                // Server-side error: steps back a page only for load-more, so page
                                // never drops below 1, then shows the server's message text as a
                                // toast.
                                if (page > 1) {
                                    page--;
                                }
                                String message = jsonObject.getString("message");
                                Toast.makeText(AppUtils.getAppContext(), message, Toast.LENGTH_SHORT).show();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shared fetch task. Each caller starts it on a fresh Thread, and it reads page when it runs
     * rather than capturing it.
     */
    Runnable taskAnnouncementData = new Runnable() {
        @Override
        public void run() {
            getDnsAnnouncement();

        }
    };

    /**
     * Builds the list URL from MainActivity.DOMAIN as read at call time, over HOST_HTTP with
     * HOST_PORT, so a change to that domain affects the next load.
     */
    private void getDnsAnnouncement() {
        String curDomain = MainActivity.DOMAIN;
        getAnnouncementData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/notice/listCenter");
    }
}

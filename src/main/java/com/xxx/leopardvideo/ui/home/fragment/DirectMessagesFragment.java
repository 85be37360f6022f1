/*
 * Shows the signed-in user's chat partners as a paged list with pull-to-refresh and load-more, and
 * opens a chat screen when a row is tapped. initView wires up the list and the refresh layout and
 * starts the first fetch. Every fetch runs taskDirectMessage, which builds a URL from
 * MainActivity.DOMAIN and calls doDirectMessage. That method sends an AES-encrypted JSON body
 * holding the user id and page, then decrypts the reply and either replaces the list (page 1) or
 * appends to it. The page, isEnd and directmessageList fields are shared by the listeners and the
 * callback, so page must be set before a fetch starts.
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.activity.BaseFragment;
import com.xxx.leopardvideo.model.DirectMessageModel;
import com.xxx.leopardvideo.ui.home.activity.ChatActivity;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.MessageActivity;
import com.xxx.leopardvideo.ui.home.adapter.DirectMessageAdapter;
import com.xxx.leopardvideo.utils.UserUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class DirectMessagesFragment extends BaseFragment {



    private RecyclerView recyclerView;
    private View notLoadingView;
    private DirectMessageAdapter directMessageAdapter;
    private SmartRefreshLayout direct_message_smartRefreshLayout;
    /**
     * Backing list handed to the adapter. Page 1 clears and refills it in place, and the click
     * handler reads rows from it by position.
     */
    public List<DirectMessageModel> directmessageList = new ArrayList<DirectMessageModel>();
    /**
     * Handler bound to the looper of the thread that creates the fragment; onBefore uses it to run
     * setProgress on that thread.
     */
    private Handler handler = new Handler();

    /**
     * One-based page counter. Refresh and retries reset it to 1, load-more increments it, and a
     * failed later page decrements it again.
     */
    private int page = 1;
    /**
     * Serves both as the requested page size and as the end test: a reply with fewer than 20 rows
     * marks the list as finished.
     */
    private int perPage = 20;
    private boolean isEnd =false;
    private Gson gson= new GsonBuilder().create();
    /**
     * The TypeToken keeps the generic List<DirectMessageModel> type so that Gson builds model
     * objects from the JSON array.
     */
    private Type directMessageType = new TypeToken<List<DirectMessageModel>>() {}.getType();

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
        return R.layout.fragment_direct_messages;
    }

    @Override
    protected void initData() {

        // directMessageAdapter is created in initView, so this call relies on initView having run
        // first.
        directMessageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initView(LayoutInflater inflater, View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        directMessageAdapter = new DirectMessageAdapter(directmessageList);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(directMessageAdapter);

        // Only child-view clicks on direct_message_root_rl act here; plain item clicks do nothing.
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.direct_message_root_rl:

                        Intent intent = new Intent(getActivity(), ChatActivity.class); //接收好友id和名字
                        // Passes the partner's uid, name and avatar to ChatActivity under the keys
                        // uId, uName and avatar.
                        intent.putExtra("uId",directmessageList.get(position).getUid());
                        intent.putExtra("uName",directmessageList.get(position).getName());
                        intent.putExtra("avatar",directmessageList.get(position).getAvatar());
                        ((BaseActivity) getActivity()).intentTo(intent);

                        break;
                }
            }
        });



        direct_message_smartRefreshLayout = view.findViewById(R.id.direct_message_smartRefreshLayout);
        direct_message_smartRefreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        // Keeps the list content usable while the header refreshes or the footer loads.
        direct_message_smartRefreshLayout.setDisableContentWhenRefresh(false);
        direct_message_smartRefreshLayout.setDisableContentWhenLoading(false);
        direct_message_smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
                    @Override
                    public void onRefresh(final RefreshLayout refreshlayout) {
                        // Waits 2000 ms, resets page to 1 and starts a fetch thread. finishRefresh
                        // is called at once rather than when the reply arrives, so the header
                        // closes before the data lands.
                        refreshlayout.getLayout().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                page = 1;
                                new Thread(taskDirectMessage).start();
                                refreshlayout.finishRefresh();

                            }
                        }, 2000);
                    }
                });
        direct_message_smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(final RefreshLayout refreshlayout) {
                // Waits 1000 ms and increments page before the fetch starts. If that page fails,
                // onError undoes the increment.
                refreshlayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        page++;
                        new Thread(taskDirectMessage).start();
                        refreshlayout.finishLoadmore();

                    }
                }, 1000);
            }
        });

        // Initial load with page still at its starting value of 1.
        new Thread(taskDirectMessage).start();
    }

    /**
     * Builds and sends one page request using the current page value. It runs on a background
     * thread when reached through taskDirectMessage, and on the posting thread when called from
     * the error view's retry.
     */
    public void doDirectMessage(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException from put is only printed, so the request still goes out with
            // whichever fields were already set.
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("page", page);
            jsonObject.put("perPage", perPage);
            System.out.println("UserUtils.getUserId()):"+UserUtils.getUserId()+path);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The whole JSON string is encrypted with a fixed key and IV and sent as the single form
        // parameter data. onResponse decrypts the reply with the same pair.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_16_BYTES", "AES_IV_16_BYTES_");

        OkHttpUtils.post().addParams("data",data).getParams()
                .url(path).build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The progress indicator is shown only for the first page. The cast
                        // requires the host activity to be a MessageActivity.
                        if (page == 1) {
                            ((MessageActivity)getActivity()).setProgress();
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
                // Returns early once the fragment is detached, so a null activity is never used
                // for inflating or casting.
                if (getActivity() == null) {
                    return;
                }
                // A first-page failure installs an error view as the adapter's empty view. Tapping
                // it retries page 1 over HTTPS against Constant.BACKUP_DOMAIN instead of
                // MainActivity.DOMAIN.
                if (page == 1) {
                    LinearLayout errorView = (LinearLayout) getActivity().getLayoutInflater()
                            .inflate(R.layout.error_layout, (ViewGroup) recyclerView.getParent(), false);
                    errorView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                    errorView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    page = 1;
                                    doDirectMessage(Constant.HOST_HTTPS + Constant.BACKUP_DOMAIN +"/api/chats/getChatUsers");

                                }
                            });
                        }
                    });
                    directMessageAdapter.setEmptyView(errorView);
                    directMessageAdapter.notifyDataSetChanged();

                    ((MessageActivity)getActivity()).setCloseProgress();

                } else {
                    // For example, if page 3 fails, page goes back to 2, so the next load-more
                    // asks for page 3 again.
                    page--;
                }

            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) {
                    return;
                }

                ((MessageActivity)getActivity()).setCloseProgress();

                JSONObject jsonObject = null;
                try {
                    // Decrypts and then parses the reply. Any JSONException here or below is only
                    // printed, leaving the list unchanged although the progress was already
                    // closed.
                    jsonObject = new JSONObject(AesEncryptionUtil.decrypt(response, "AES_KEY_16_BYTES", "AES_IV_16_BYTES_"));
                    JSONObject json_data;
                    List<DirectMessageModel> temp = new ArrayList<DirectMessageModel>();

                    // A code of 0 means success; any other code shows the server's message field
                    // as a toast.
                    int code = jsonObject.getInt("code");
                    System.out.println("code:"+code);
                    System.out.println("jsonObject:"+jsonObject);

                    if(code == 0) {

                        json_data = jsonObject.getJSONObject("data");
                        // Re-serializes data.list and lets Gson map it into DirectMessageModel
                        // objects.
                        temp = gson.fromJson(json_data.getJSONArray("list").toString(), directMessageType);
                        if (!temp.isEmpty() && temp.size() > 0) {

                            // With perPage 20, a reply of 20 rows keeps isEnd false so more can
                            // load, while 7 rows or 0 rows set isEnd to true.
                            if (temp.size() < perPage) {
                                isEnd = true;
                            }else{
                                isEnd = false;
                            }

                        } else {

                            isEnd = true;
                        }


                        // Page 1 replaces the contents, removes any "no more" footer and
                        // re-enables load-more, undoing the end state left by a previous scroll.
                        if (page == 1) {
                            directmessageList.clear();
                            directmessageList.addAll(temp);
                            directMessageAdapter.setNewData(directmessageList);

                            directMessageAdapter.removeAllFooterView();
                            direct_message_smartRefreshLayout.setLoadmoreFinished(false);
                            directMessageAdapter.notifyDataSetChanged();
                            // An empty first page disables load-more and installs an empty view.
                            // Tapping it refetches page 1 on a new thread through the normal
                            // domain.
                            if(directmessageList.size() ==0 && directmessageList.isEmpty()){

                                direct_message_smartRefreshLayout.setLoadmoreFinished(true);
                                LinearLayout emptyView = (LinearLayout) getActivity().getLayoutInflater().inflate(R.layout.empty_video_layout, (ViewGroup) recyclerView.getParent(), false);
                                emptyView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                emptyView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        recyclerView.post(new Runnable() {
                                            @Override
                                            public void run() {

                                                page = 1;
                                                new Thread(taskDirectMessage).start();

                                            }
                                        });
                                    }
                                });
                                directMessageAdapter.setEmptyView(emptyView);
                                directMessageAdapter.notifyDataSetChanged();
                            }


                        } else {
                            // Later pages are appended through addData. When isEnd is set, the end
                            // footer is added and load-more stays off until a page-1 reply turns
                            // it back on.
                            directMessageAdapter.addData(temp);
                            directMessageAdapter.notifyDataSetChanged();

                            if(isEnd){
                                // The footer view is inflated once and reused; removeAllFooterView
                                // on page 1 detaches it so it can be added again later.
                                if (notLoadingView == null) {
                                    notLoadingView = getActivity().getLayoutInflater().inflate(R.layout.not_loading, (ViewGroup)recyclerView.getParent(), false);
                                }
                                directMessageAdapter.addFooterView(notLoadingView);

                                direct_message_smartRefreshLayout.setLoadmoreFinished(true);
                            }
                        }
                    }else{
                        Toast.makeText(getActivity(),jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * 获取域名后请求api
     */
    private void getDnsDirectMessage() {
        // MainActivity.DOMAIN is read at call time, so each fetch uses whatever domain is current
        // then, combined with HOST_HTTP and HOST_PORT.
        String curDomain = MainActivity.DOMAIN;

        doDirectMessage(Constant.HOST_HTTP + curDomain +Constant.HOST_PORT + "/api/chats/getChatUsers");
    }

    /**
     * Shared task passed to a new Thread by the initial load, refresh, load-more and the empty
     * view. Each trigger starts its own thread, and the request reads page when it builds its
     * body.
     */
    Runnable taskDirectMessage = new Runnable() {
        @Override
        public void run() {
            getDnsDirectMessage();
        }
    };

}

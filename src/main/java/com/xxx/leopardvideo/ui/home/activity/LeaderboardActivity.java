/*
 * Shows a ranking screen with four tabs (day, week, month and total). Choosing a tab increments
 * the load counter, resets the views and starts background threads. Each thread builds a URL from
 * MainActivity.DOMAIN and posts an AES-encrypted JSON body holding the tab type and the user id.
 * Each reply is decrypted and parsed. The first three entries of the main board fill the gold,
 * silver and copper podium views and the rest fill the upper list, while the prize board fills the
 * lower list. Follow buttons in either list post to a separate endpoint and flip the tapped row's
 * attention flag when that reply succeeds. The tap handlers and the reply callbacks share type,
 * load, the tapped row and the podium ids through fields.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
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
import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.widget.recyclerviewDecoration.DividerItemDecoration;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.activity.WebViewActivity;
import com.xxx.leopardvideo.model.FocusModel;
import com.xxx.leopardvideo.model.ShareModel;
import com.xxx.leopardvideo.model.SystemInfoModel;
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
 * 排行
 */

public class LeaderboardActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {


    /**
     * These views are filled by ButterKnife.bind in onCreate and are null before that call, so
     * nothing may touch them until after the bind.
     */
    @BindView(R.id.btn_pre_t)
    TextView btnPreT;
    @BindView(R.id.head_title_t)
    TextView headTitleT;
    @BindView(R.id.title_framelayout)
    FrameLayout titleFramelayout;
    @BindView(R.id.leaderboard_rv)
    RecyclerView leaderboardRv;
    @BindView(R.id.leaderboard_rv_b)
    RecyclerView leaderboardRvB;
    /**
     * Adapter for the upper list, backed by focusList. For the day, week, month and total boards
     * it holds ranks from 4 on, because the first three go to the podium views.
     */
    private FocusAdapter focusAdapter;
    /**
     * Adapter for the lower list, backed by prizeList, which receives every entry of the prize
     * board together with its rank.
     */
    private FocusAdapter prizeAdapter;
    public List<FocusModel> focusList = new ArrayList<>();
    public List<FocusModel> prizeList = new ArrayList<>();
    @BindView(R.id.leaderboard_data_tv)
    TextView leaderboardDataTv;
    @BindView(R.id.leaderboard_day_bt)
    RadioButton leaderboardDayBt;
    @BindView(R.id.leaderboard_week_bt)
    RadioButton leaderboardWeekBt;
    @BindView(R.id.leaderboard_month_bt)
    RadioButton leaderboardMonthBt;
    @BindView(R.id.leaderboard_total_bt)
    RadioButton leaderboardTotalBt;
    @BindView(R.id.le_rg)
    RadioGroup leRg;
    @BindView(R.id.leaderboard_gold_avatar_img)
    ImageView leaderboardGoldAvatarImg;
    @BindView(R.id.leaderboard_silver_avatar_img)
    ImageView leaderboardSilverAvatarImg;
    @BindView(R.id.leaderboard_copper_avatar_img)
    ImageView leaderboardCopperAvatarImg;
    @BindView(R.id.leaderboard_gold_name_tv)
    TextView leaderboardGoldNameTv;
    @BindView(R.id.leaderboard_gold_praise_tv)
    TextView leaderboardGoldPraiseTv;
    @BindView(R.id.leaderboard_silver_name_tv)
    TextView leaderboardSilverNameTv;
    @BindView(R.id.leaderboard_silver_praise_tv)
    TextView leaderboardSilverPraiseTv;
    @BindView(R.id.leaderboard_copper_name_tv)
    TextView leaderboardCopperNameTv;
    @BindView(R.id.leaderboard_copper_praise_tv)
    TextView leaderboardCopperPraiseTv;
    @BindView(R.id.bonus_one)
    TextView bonusOne;
    @BindView(R.id.bonus_two)
    TextView bonusTwo;
    @BindView(R.id.bonus_three)
    TextView bonusThree;
    @BindView(R.id.leaderboard_bottom_title_img)
    ImageView leaderboardBottomTitleImg;
    /**
     * Board kind sent as "type" in each rank request: 1 day, 2 week, 3 month, 4 total.
     * onCheckedChanged sets it before the request threads start, and those threads read it when
     * they build the body.
     */
    private int type;
    // Counts the tab choices; a reply to a request made for an earlier choice is dropped.
    private int load;
    /**
     * Parses the "data" array of each rank reply into FocusModel objects, using focusModelsType.
     */
    private Gson gson = new GsonBuilder().create();
    private Handler handler = new Handler();
    /**
     * Captures List<FocusModel> as a runtime Type. A plain List class would lose the element type,
     * and Gson could not then build FocusModel objects.
     */
    private Type focusModelsType = new TypeToken<List<FocusModel>>() {
    }.getType();
    @BindView(R.id.leaderboard_help_tv)
    TextView leaderboardHelpTv;
    /**
     * User id of the row whose follow button was tapped last. attentionUser reads it in the worker
     * thread when it builds the request body.
     */
    private String attentionId;
    /**
     * Set together with the two row positions below by the tap handlers in init, just before the
     * follow request thread starts.
     */
    private Boolean inPrizeList = false;
    private int currentPosition_top;
    private int currentPosition_bottom;
    /**
     * Found with findViewById in init rather than bound. It holds the lower prize section, which
     * is shown for day, week and month and hidden for the total tab.
     */
    private View leaderboard_bottom;
    @BindView(R.id.wangqi_list_tv)
    TextView wangqiListTv;
    @BindView(R.id.leaderboard_rl)
    RelativeLayout leaderboardRl;
    /**
     * User ids of the first, second and third podium places. An empty string means the place has
     * no user, and intent then opens nothing. initdata resets them and the rank replies fill them.
     */
    private String one = "";
    private String two = "";
    private String three = "";
    /**
     * Share URL base taken from the stored system info. The rules page is this value plus
     * "/rules/index.html".
     */
    private String link = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leaderboard);
        // Order matters here: the layout must exist before ButterKnife can bind its views, and
        // init uses those bound views.
        ButterKnife.bind(this);
        init();

    }
    /**
     * Resets the screen for the day, week or month tab and starts its two requests. Both lists are
     * cleared and their adapters notified first, so rows from the old tab never show under the new
     * one. The podium falls back to the launcher icon, the place names and a zero like count, and
     * the three podium ids go back to empty. A board with fewer than three entries leaves its
     * unfilled places in this reset state.
     */
    private void initdata(String rankName) {
        one="";
        two = "";
        three = "";
        focusList.clear();
        prizeList.clear();
        focusAdapter.notifyDataSetChanged();
        prizeAdapter.notifyDataSetChanged();
        ImageLoadUtil.loadImageView("", leaderboardGoldAvatarImg, R.mipmap.ic_launcher);
        leaderboardGoldNameTv.setText("第一名");
        leaderboardGoldPraiseTv.setText("0个赞");
        ImageLoadUtil.loadImageView("", leaderboardSilverAvatarImg, R.mipmap.ic_launcher);
        leaderboardSilverNameTv.setText("第二名");
        leaderboardSilverPraiseTv.setText("0个赞");
        ImageLoadUtil.loadImageView("", leaderboardCopperAvatarImg, R.mipmap.ic_launcher);
        leaderboardCopperNameTv.setText("第三名");
        leaderboardCopperPraiseTv.setText("0个赞");
        // Chooses the lower section's title image by the exact name passed from onCheckedChanged.
        // Any other name leaves the section's visibility and image unchanged.
        if (rankName.equals("日榜")) {
            leaderboard_bottom.setVisibility(View.VISIBLE);
            leaderboardBottomTitleImg.setBackgroundResource(R.drawable.day_list);
        } else if (rankName.equals("周榜")) {
            leaderboard_bottom.setVisibility(View.VISIBLE);
            leaderboardBottomTitleImg.setBackgroundResource(R.drawable.week_list);
        } else if (rankName.equals("月榜")) {
            leaderboard_bottom.setVisibility(View.VISIBLE);
            leaderboardBottomTitleImg.setBackgroundResource(R.drawable.month_list);
        }
        // setProgress comes from BaseActivity. Each rank reply or error calls setCloseProgress.
        setProgress();
        // The main request and the prize request run on separate threads. Each reply fills only
        // its own list, so the two may arrive in either order.
        new Thread(taskRank).start();
        new Thread(taskPrizeRank).start();
    }

    private void init() {
        // Requires a SystemInfoModel stored by Hawk under "systemInfo" with at least one
        // ShareModel. If the model is missing, getSystem throws a NullPointerException, and an
        // empty list has no first entry to read.
        SystemInfoModel systemInfoModel = Hawk.get("systemInfo");
        List<ShareModel> system = systemInfoModel.getSystem();
        link = system.get(0).getMs_share_url();

        headTitleT.setText("排行榜");
        leaderboard_bottom = findViewById(R.id.leaderboard_bottom);
        DividerItemDecoration divider = new DividerItemDecoration(
                this, 0);
        leaderboardRv.setLayoutManager(new LinearLayoutManager(this));
        leaderboardRv.addItemDecoration(divider);
        focusAdapter = new FocusAdapter(focusList);
        leaderboardRv.setHasFixedSize(true);
        leaderboardRv.setAdapter(focusAdapter);
        // Child clicks on an upper-list row. The row body opens that user's profile and the follow
        // button toggles following. Rows are found in focusList by adapter position, so that list
        // must stay the one this adapter shows.
        leaderboardRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.focus_root_rl:
                        Intent intent = new Intent(LeaderboardActivity.this, UserInformationActivity.class);
                        intent.putExtra("u_id", focusList.get(position).getMu_id());
                        LeaderboardActivity.this.intentTo(intent);
                        break;
                    case R.id.focus_tv:
                        attentionId = focusList.get(position).getMu_id();
                        currentPosition_top = position;
                        inPrizeList = false;
                        // An is_attention value of "0" means the user is not followed, so the
                        // request is sent at once. Any other value asks for confirmation before
                        // unfollowing. Both directions use the same request, and the reply handler
                        // flips the flag.
                        if (focusList.get(position).getIs_attention().equals("0")) {
                            new Thread(taskAttentionUser).start();
                        } else {
                            new AlertDialog.Builder(LeaderboardActivity.this).setTitle("提示").setMessage("你确定不再关注Ta？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new Thread(taskAttentionUser).start();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                        }
                        break;

                }
            }
        });
        leaderboardRvB.setLayoutManager(new LinearLayoutManager(this));
        prizeAdapter = new FocusAdapter(prizeList);
        leaderboardRvB.addItemDecoration(divider);
        leaderboardRvB.setHasFixedSize(true);
        leaderboardRvB.setAdapter(prizeAdapter);
        // Mirrors the upper list's handler, but it sets inPrizeList to true and fills
        // currentPosition_bottom. That way the shared attentionUser reply updates prizeList
        // instead of focusList.
        leaderboardRvB.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, final View view, final int position) {
                super.onItemChildClick(adapter, view, position);
                switch (view.getId()) {
                    case R.id.focus_root_rl:
                        Intent intent = new Intent(LeaderboardActivity.this, UserInformationActivity.class);
                        intent.putExtra("u_id", prizeList.get(position).getMu_id());
                        LeaderboardActivity.this.intentTo(intent);
                        break;
                    case R.id.focus_tv:
                        attentionId = prizeList.get(position).getMu_id();
                        currentPosition_bottom = position;
                        inPrizeList = true;
                        if (prizeList.get(position).getIs_attention().equals("0")) {
                            new Thread(taskAttentionUser).start();
                        } else {
                            new AlertDialog.Builder(LeaderboardActivity.this).setTitle("提示").setMessage("你确定不再关注Ta？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    new Thread(taskAttentionUser).start();
                                }
                            }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            }).show();
                        }

                        break;
                }
            }
        });

        // The listener is attached before the day button is checked, so setChecked fires
        // onCheckedChanged and performs the first load. With these two lines swapped, the screen
        // would stay empty until the user picks a tab.
        leRg.setOnCheckedChangeListener(this);
        leaderboardDayBt.setChecked(true);

    }

    /**
     * Opens a podium user's profile. A null or empty id, as initdata leaves for an unfilled place,
     * does nothing.
     */
    public void intent(String id) {
        if (!TextUtils.isEmpty(id)) {
            Intent intent = new Intent(this, UserInformationActivity.class);
            intent.putExtra("u_id", id);
            intentTo(intent);
        }


    }

    /**
     * Handles the header back button, the past-awards link, the three podium avatars and the rules
     * link. The avatars pass one, two or three, which hold ids only after a rank reply has filled
     * that place.
     */
    @OnClick({R.id.btn_pre_t, R.id.wangqi_list_tv, R.id.leaderboard_gold_avatar_img,
            R.id.leaderboard_silver_avatar_img, R.id.leaderboard_copper_avatar_img, R.id.leaderboard_help_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre_t:
                closeActivity();
                break;
            //往期列表
            case R.id.wangqi_list_tv:
                intentTo(new Intent(this, PastAwardActivity.class));
                break;
            case R.id.leaderboard_gold_avatar_img:
                intent(one);
                break;
            case R.id.leaderboard_silver_avatar_img:
                intent(two);
                break;
            case R.id.leaderboard_copper_avatar_img:
                intent(three);
                break;
            case R.id.leaderboard_help_tv:
                // Opens the rules page in a WebViewActivity, built from the stored share base and
                // a fixed title.
                Intent intent=new Intent(this, WebViewActivity.class);
                intent.putExtra("url", link + "/rules/index.html");
                intent.putExtra("title", "奖励规则");
                intentTo(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Incrementing load first marks every request still in flight as stale, so replies for the
     * previous tab are dropped. The branch is chosen by the group's checked button id rather than
     * by the id argument.
     */
    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
        load++;
        switch (radioGroup.getCheckedRadioButtonId()) {
            //日排行榜
            case R.id.leaderboard_day_bt:
                // type is set before initdata because the request threads started there read it
                // when they build the request body.
                type = 1;
                initdata("日榜");
                bonusOne.setText("第一名 500元现金奖励");
                bonusTwo.setText("第二名 300元现金奖励");
                bonusThree.setText("第三名 200元现金奖励");
                break;
            //周排行榜
            case R.id.leaderboard_week_bt:
                type = 2;
                initdata("周榜");
                bonusOne.setText("第一名 5000元现金奖励");
                bonusTwo.setText("第二名 3000元现金奖励");
                bonusThree.setText("第三名 2000元现金奖励");
                break;
            //月排行榜
            case R.id.leaderboard_month_bt:
                type = 3;
                initdata("月榜");
                bonusOne.setText("第一名 50000元现金奖励");
                bonusTwo.setText("第二名 30000元现金奖励");
                bonusThree.setText("第三名 20000元现金奖励");
                break;
            //总排行榜
            case R.id.leaderboard_total_bt:
                // The total tab clears only the upper list and hides the lower section instead of
                // emptying prizeList. The podium views and podium ids keep their earlier contents
                // until the total reply writes over them.
                focusList.clear();
                focusAdapter.notifyDataSetChanged();
                type = 4;
                leaderboard_bottom.setVisibility(View.GONE);
                new Thread(taskTotalRank).start();
                break;
            default:
                break;
        }

    }

    /**
     * Posts the encrypted type and user id to the main board path and splits the reply. Entry i
     * gets rank i+1; indexes 0, 1 and 2 fill the gold, silver and copper views and their ids, and
     * the rest go to focusList. With five entries, the podium shows ranks 1 to 3 and the upper
     * list gets two rows ranked 4 and 5.
     */
    private void getRankData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("uId", UserUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON body travels as the single form field "data". The reply is decrypted with the
        // same key and IV strings before it is parsed.
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        // Snapshot of load taken when the request is built, for comparison when the reply arrives.
        final int sent = load;
        OkHttpUtils.post().addParams("data", data).getParams().url(path)
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                setCloseProgress();
                Toast.makeText(LeaderboardActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // A reply for a tab that is no longer chosen is dropped before it can close the
                // progress or touch any view.
                if (sent != load) return;
                setCloseProgress();
                try {
                    response = AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    Log.d("jsonObject===", jsonObject.toString());
                    if (code == 0) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        List<FocusModel> focusModels = new ArrayList<>();
                        // An empty array gives an empty list, so the loop adds nothing and the
                        // podium keeps the placeholders from initdata.
                        focusModels = gson.fromJson(list.toString().trim(), focusModelsType);
                        for (int i = 0; i < focusModels.size(); i++) {
                            // Ranks come from the order of the reply, stored as strings, so the
                            // server's order decides each rank.
                            focusModels.get(i).setMu_rank(i + 1 + "");
                            if (i == 0) {
                                ImageLoadUtil.loadImageView(focusModels.get(0).getMu_avatar(), leaderboardGoldAvatarImg, R.mipmap.ic_launcher);
                                leaderboardGoldNameTv.setText(focusModels.get(0).getMu_name());
                                leaderboardGoldPraiseTv.setText(focusModels.get(0).getMu_praise() + "个赞");
                                one = focusModels.get(0).getMu_id();
                            } else if (i == 1) {
                                ImageLoadUtil.loadImageView(focusModels.get(1).getMu_avatar(), leaderboardSilverAvatarImg, R.mipmap.ic_launcher);
                                leaderboardSilverNameTv.setText(focusModels.get(1).getMu_name());
                                leaderboardSilverPraiseTv.setText(focusModels.get(1).getMu_praise() + "个赞");
                                two = focusModels.get(1).getMu_id();
                            } else if (i == 2) {
                                ImageLoadUtil.loadImageView(focusModels.get(2).getMu_avatar(), leaderboardCopperAvatarImg, R.mipmap.ic_launcher);
                                leaderboardCopperNameTv.setText(focusModels.get(2).getMu_name());
                                leaderboardCopperPraiseTv.setText(focusModels.get(2).getMu_praise() + "个赞");
                                three = focusModels.get(2).getMu_id();
                            } else {
                                focusList.add(focusModels.get(i));
                            }

                        }
                        // A single notify after the loop repaints the upper list once, with all
                        // appended rows.
                        focusAdapter.notifyDataSetChanged();
                    } else {
                        // Non-zero codes show the server's "message" field. A reply without that
                        // field makes getString throw a JSONException, which the catch below
                        // takes.
                        Toast.makeText(AppUtils.getAppContext(), jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // Parse failures are only printed, and the lists keep whatever they held
                    // before.
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request shape as getRankData, but every entry goes into prizeList with rank i+1 and
     * nothing goes to the podium. Three entries give rows ranked 1, 2 and 3 in the lower list. It
     * appends, so it relies on initdata having cleared prizeList first.
     */
    private void getPrizeRankData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("uId", UserUtils.getUserId());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        final int sent = load;
        OkHttpUtils.post().addParams("data", data).getParams().url(path)
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                setCloseProgress();
                Toast.makeText(LeaderboardActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // A stale prize reply is dropped, so it cannot add rows to a list that initdata
                // has cleared for a newer tab.
                if (sent != load) return;
                setCloseProgress();
                try {
                    response = AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    Log.d("jsonObject===", jsonObject.toString());
                    if (code == 0) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        List<FocusModel> focusModels = new ArrayList<>();
                        focusModels = gson.fromJson(list.toString().trim(), focusModelsType);
                        for (int i = 0; i < focusModels.size(); i++) {
                            focusModels.get(i).setMu_rank(i+1+"");
                            prizeList.add(focusModels.get(i));
                        }
                        prizeAdapter.notifyDataSetChanged();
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
     * Used only by the total tab, with type 4. It splits the reply the same way as getRankData:
     * indexes 0 to 2 go to the podium views and their ids, and later entries go to focusList,
     * which the tab handler has already cleared.
     */
    private void getTotalRankData(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", type);
            jsonObject.put("uId", UserUtils.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        final int sent = load;
        OkHttpUtils.post().addParams("data", data).getParams().url(path)
                .build().execute(new StringCallback() {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                setCloseProgress();
                Toast.makeText(LeaderboardActivity.this, e.toString(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(String response, int id) {
                // Drops the reply if another tab was chosen after this request was built.
                if (sent != load) return;
                setCloseProgress();
                try {
                    response = AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    Log.d("jsonObject===", jsonObject.toString());
                    if (code == 0) {
                        JSONArray list = jsonObject.getJSONArray("data");
                        List<FocusModel> focusModels = new ArrayList<>();
                        focusModels = gson.fromJson(list.toString().trim(), focusModelsType);
                        for (int i = 0; i < focusModels.size(); i++) {
                            focusModels.get(i).setMu_rank(i + 1 + "");
                            if (i == 0) {
                                one = focusModels.get(0).getMu_id();
                                ImageLoadUtil.loadImageView(focusModels.get(0).getMu_avatar(), leaderboardGoldAvatarImg, R.mipmap.ic_launcher);
                                leaderboardGoldNameTv.setText(focusModels.get(0).getMu_name());
                                leaderboardGoldPraiseTv.setText(focusModels.get(0).getMu_praise() + "个赞");
                            } else if (i == 1) {
                                two = focusModels.get(1).getMu_id();
                                ImageLoadUtil.loadImageView(focusModels.get(1).getMu_avatar(), leaderboardSilverAvatarImg, R.mipmap.ic_launcher);
                                leaderboardSilverNameTv.setText(focusModels.get(1).getMu_name());
                                leaderboardSilverPraiseTv.setText(focusModels.get(1).getMu_praise() + "个赞");
                            } else if (i == 2) {
                                three = focusModels.get(2).getMu_id();
                                ImageLoadUtil.loadImageView(focusModels.get(2).getMu_avatar(), leaderboardCopperAvatarImg, R.mipmap.ic_launcher);
                                leaderboardCopperNameTv.setText(focusModels.get(2).getMu_name());
                                leaderboardCopperPraiseTv.setText(focusModels.get(2).getMu_praise() + "个赞");
                            } else {
                                focusList.add(focusModels.get(i));
                            }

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
     * Sends the current user id and attentionId to the follow endpoint. The body carries no follow
     * or unfollow flag, so the direction is left to the server, and the reply handler flips the
     * local flag either way.
     */
    public void attentionUser(String path) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("uId", UserUtils.getUserId());
            jsonObject.put("attentionId", attentionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.d("jsonObject==", jsonObject.toString());
        String data = AesEncryptionUtil.encrypt(jsonObject.toString(), "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
        // Taken in the worker thread when the body is built, not at the moment of the tap.
        final int sent = load;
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
                // On failure it shows a fixed network-failure text and leaves the row's flag
                // unchanged.
                Toast.makeText(LeaderboardActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    response = AesEncryptionUtil.decrypt(response, "AES_KEY_PLACEHOLDER", "AES_IV_PLACEHOLDER");
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        // A tab chosen since the tap has emptied the lists the row was in.
                        if (sent != load) return;
                        // inPrizeList picks the list: true means the lower prize list, false means
                        // the upper board list. The row comes from currentPosition_bottom or
                        // currentPosition_top. All of these are single fields, so the reply is
                        // applied to whichever row was tapped last.
                        if (inPrizeList) {
                            // A flag of "1" becomes "0" with a cancel-success toast. Any other
                            // value becomes "1" with a follow-success toast.
                            if (prizeList.get(currentPosition_bottom).getIs_attention().equals("1")) {
                                prizeList.get(currentPosition_bottom).setIs_attention("0");
                                Toast.makeText(LeaderboardActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                            } else {
                                prizeList.get(currentPosition_bottom).setIs_attention("1");
                                Toast.makeText(LeaderboardActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                            }
                            prizeAdapter.notifyDataSetChanged();
                        } else {

                            if (focusList.get(currentPosition_top).getIs_attention().equals("1")) {
                                focusList.get(currentPosition_top).setIs_attention("0");
                                Toast.makeText(LeaderboardActivity.this, "取消成功", Toast.LENGTH_SHORT).show();
                            } else {
                                focusList.get(currentPosition_top).setIs_attention("1");
                                Toast.makeText(LeaderboardActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                            }
                            Log.d("currentPosition_top", currentPosition_top + "");
                            focusAdapter.notifyDataSetChanged();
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
     * Callers start each runnable on a new thread. The URL is built at run time from
     * MainActivity.DOMAIN, so each request uses the domain value current at that moment.
     */
    Runnable taskAttentionUser = new Runnable() {
        @Override
        public void run() {
            getDnsAttentionUser();
        }
    };

    private void getDnsAttentionUser() {
        String curDomain = MainActivity.DOMAIN;
        // The URL is HOST_HTTP, then the domain, then HOST_PORT, then the endpoint path, joined
        // with no separators added here.
        attentionUser(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/community/attentionUser");
    }

    Runnable taskRank = new Runnable() {
        @Override
        public void run() {
            getDnsRank();
        }
    };

    /**
     * The "/api/rank/index" reply fills the podium and the upper list for the day, week and month
     * tabs.
     */
    private void getDnsRank() {
        String curDomain = MainActivity.DOMAIN;
        getRankData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/rank/index");
    }

    Runnable taskPrizeRank = new Runnable() {
        @Override
        public void run() {
            getDnsPrizeRank();
        }
    };

    /**
     * The "/api/rank/draw" reply fills the lower prize list.
     */
    private void getDnsPrizeRank() {
        String curDomain = MainActivity.DOMAIN;
        getPrizeRankData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/rank/draw");
    }

    Runnable taskTotalRank = new Runnable() {
        @Override
        public void run() {
            getDnsTotalRank();
        }
    };

    /**
     * The "/api/rank/totalRank" reply fills the podium and the upper list for the total tab.
     */
    private void getDnsTotalRank() {
        String curDomain = MainActivity.DOMAIN;
        getTotalRankData(Constant.HOST_HTTP + curDomain + Constant.HOST_PORT + "/api/rank/totalRank");
    }

    /**
     * Nothing reloads here. The lists change only through tab choices and follow replies.
     */
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

}

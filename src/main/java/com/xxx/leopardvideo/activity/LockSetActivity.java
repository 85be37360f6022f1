/*
 * Handles a four-digit PIN screen that sets, checks or changes the PIN kept in Hawk under
 * secret_key. Digits arrive from the grid adapter through onNumberClicked, which builds inputKey
 * and acts at four digits according to the mode. With no stored PIN, it needs an entry and a
 * matching confirmation before saving. With a stored PIN, a match opens MainActivity. In change
 * mode it first checks the old PIN (isSuccess), then takes and confirms a new one, while keyString
 * holds the first entry until it is confirmed. The right button deletes a digit and the left
 * toggles change mode.
 */
package com.xxx.leopardvideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bumptech.glide.Glide;
import com.evtevia.widget.recyclerviewDecoration.SpacesItemDecoration;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.adapter.PinLockAdapter;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.widget.statusBar.StatusBarUtil;
import com.xxx.leopardvideo.widget.view.IndicatorDots;

public class LockSetActivity extends BaseActivity implements View.OnClickListener, PinLockAdapter.OnNumberClickListener {
    private RecyclerView recycle_view;

    private ImageView key_image;
    private IndicatorDots indicatorDots;
    private TextSwitcher title;
    private TextView right_button;
    private TextView left_button;

    /**
     * Holds the digits typed so far, up to four; a fifth digit restarts it.
     */
    private String inputKey = "";
    /**
     * Holds the first entry of a new PIN until a second, matching entry confirms it; empty means
     * no first entry yet.
     */
    private String keyString = "";

    /**
     * True while the screen verifies the old PIN and then sets a new one, whether turned on from
     * the intent or by the left button.
     */
    private boolean isChangeKey = false;
    /**
     * Set once the old PIN matches in change mode; from then on, four-digit entries are taken as
     * the new PIN and its confirmation.
     */
    private boolean isSuccess = false;

    /**
     * Intent flag kept for the whole session; when true, a successful save only finishes and
     * returns to the caller instead of opening MainActivity.
     */
    private boolean isChangeKeyTylp = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock);
        StatusBarUtil.hideStatusBar(this);
        // initView must run first, because initData uses title, left_button and the other views it
        // looks up.
        initView();
        initData();


    }

    private void initData() {
        // The TextSwitcher needs this factory to create its TextViews before setText is called;
        // setText then fades between them.
        title.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView t = new TextView(LockSetActivity.this);
                t.setGravity(Gravity.CENTER);
                return t;
            }
        });
        title.setInAnimation(LockSetActivity.this, android.R.anim.fade_in);
        title.setOutAnimation(LockSetActivity.this, android.R.anim.fade_out);
        // An empty stored value means no PIN exists, which selects set mode; when a PIN exists,
        // the left reset button is shown.
        String secretKey = Hawk.get("secret_key", "");
        if (secretKey == null || "".equals(secretKey)) {
            title.setText("设置密码");
        } else {
            title.setText("输入密码");
            left_button.setVisibility(View.VISIBLE);
        }
        isChangeKeyTylp = getIntent().getBooleanExtra("isChangeKey", false);
        // Change mode from the intent applies only when a PIN already exists, and the left button
        // is hidden so the user cannot toggle out of it.
        if (isChangeKeyTylp && secretKey != null && !"".equals(secretKey)) {
            isChangeKey = true;
            if (secretKey == null || "".equals(secretKey)) {
                Toast.makeText(LockSetActivity.this, "请先设置密码", Toast.LENGTH_SHORT).show();
            } else {
                title.setText("输入原密码");
            }
            left_button.setVisibility(View.GONE);
        }
        //创建显示图案
        Glide.with(this).load(R.drawable.image_key_bg).into(key_image);
        //创建数字按键
        PinLockAdapter pinLockAdapter = new PinLockAdapter(this);
        pinLockAdapter.setOnItemClickListener(this);
        recycle_view.addItemDecoration(new SpacesItemDecoration(27, 35));
        // Lays the number keys out three per row.
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setAutoMeasureEnabled(true);
        recycle_view.setLayoutManager(layoutManager);
        recycle_view.setAdapter(pinLockAdapter);
        indicatorDots.setIndicatorType(0);//设置类型

    }

    protected void initView() {
        recycle_view = (RecyclerView) findViewById(R.id.recycle_view);
        key_image = (ImageView) findViewById(R.id.key_image);
        indicatorDots = (IndicatorDots) findViewById(R.id.indicator_dots);
        title = (TextSwitcher) findViewById(R.id.title);
        right_button = (TextView) findViewById(R.id.right_button);
        left_button = (TextView) findViewById(R.id.left_button);
        right_button.setOnClickListener(this);
        left_button.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left_button:
                // The left button's text decides the direction: showing 取消 means change mode is
                // active and the press cancels it, otherwise it enters change mode. Either way the
                // entry state is cleared below, so a half-typed PIN never carries over.
                if (left_button.getText().toString().trim().equals("取消")) {
                    // 取消重置密码
                    title.setText("输入密码");
                    left_button.setText("重置密码");
                    isChangeKey = false;
                } else {
                    isChangeKey = true;
                    title.setText("输入原密码");
                    left_button.setText("取消");
                }
                isSuccess = false;
                inputKey = "";
                keyString = "";
                right_button.setVisibility(View.GONE);
                indicatorDots.updateDot(0);
                break;
            case R.id.right_button:
                // Acts as backspace: "12" becomes "1", while "1" becomes "" and the button hides,
                // since nothing is left to delete.
                if ("".equals(inputKey)) {
                    right_button.setVisibility(View.GONE);
                    break;
                } else {
                    if (inputKey.length() == 1) {
                        right_button.setVisibility(View.GONE);
                        inputKey = "";
                    } else {
                        inputKey = inputKey.substring(0, inputKey.length() - 1);
                    }
                }
                indicatorDots.updateDot(inputKey.length());
                break;
            default:
                break;
        }
    }

    @Override
    public void onNumberClicked(int keyValue) {
        // Any digit makes backspace available again; each completed four-digit entry hides it
        // below.
        if (right_button.getVisibility() == View.GONE) {
            right_button.setVisibility(View.VISIBLE);
        }
        inputKey = inputKey + keyValue;
        // A completed four-digit entry is left in inputKey, so the next digit makes it five long
        // and restarts with only that digit: "1234" then 5 gives "5", with the dots reset to one.
        if (inputKey.length() > 4) {
            indicatorDots.updateDot(0);
            inputKey = keyValue + "";
        }
        indicatorDots.updateDot(inputKey.length());
        if (isChangeKey) {
            // Nothing is checked before four digits; shorter input only updates the dots.
            if (inputKey.length() >= 4) {
                if (isSuccess) {
                    if (keyString.equals("")) {
                        keyString = inputKey;
                        title.setText("确认密码");
                        Toast.makeText(this, "请输入相同密码", Toast.LENGTH_SHORT).show();
                        right_button.setVisibility(View.GONE);
                    } else if (!keyString.equals(inputKey)) {
                        Toast.makeText(LockSetActivity.this, "密码输入错误，请重新设置", Toast.LENGTH_SHORT).show();
                        title.setText("输入新密码");
                        keyString = "";
                        right_button.setVisibility(View.GONE);
                    } else {
                        // The PIN is saved only after two equal entries.
                        Hawk.put("secret_key", keyString);
                        keyString = "";
                        // When opened with the isChangeKey extra, finishing returns to the caller;
                        // otherwise MainActivity starts first.
                        if (!isChangeKeyTylp) {
                            intentTo(new Intent(LockSetActivity.this, MainActivity.class));
                        }
                        Toast.makeText(LockSetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // The stored PIN is read again at each check; a match sets isSuccess, so the
                    // following entries set the new PIN.
                    String secretKey = Hawk.get("secret_key", "");
                    if (inputKey.equals(secretKey)) {
                        Toast.makeText(LockSetActivity.this, "密码正确，请输入新密码", Toast.LENGTH_SHORT).show();
                        isSuccess = true;
                        title.setText("输入新密码");
                        keyString = "";
                        right_button.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(LockSetActivity.this, "原密码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                        title.setText("输入原密码");
                        keyString = "";
                        right_button.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (inputKey.length() >= 4) {
                String secretKey = Hawk.get("secret_key", "");
                // With no stored PIN, the same two-entry confirmation as in change mode saves the
                // first PIN.
                if ("".equals(secretKey)) {
                    if (keyString.equals("")) {
                        keyString = inputKey;
                        title.setText("确认密码");
                        Toast.makeText(this, "请输入相同密码", Toast.LENGTH_SHORT).show();
                        right_button.setVisibility(View.GONE);
                    } else if (!keyString.equals(inputKey)) {
                        Toast.makeText(this, "密码输入错误，请重新设置", Toast.LENGTH_SHORT).show();
                        title.setText("输入密码");
                        keyString = "";
                        right_button.setVisibility(View.GONE);
                    } else {
                        Hawk.put("secret_key", keyString);
                        keyString = "";
                        if (!isChangeKeyTylp) {
                            intentTo(new Intent(LockSetActivity.this, MainActivity.class));
                        }
                        Toast.makeText(LockSetActivity.this, "设置成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } else {
                    // In unlock mode a match opens MainActivity and closes this screen, while a
                    // miss shows a toast and waits for the next four digits.
                    if (secretKey.equals(inputKey)) {
                        intentTo(new Intent(LockSetActivity.this, MainActivity.class));
                        finish();
                    } else {
                        Toast.makeText(LockSetActivity.this, "密码输入错误，请重新输入", Toast.LENGTH_SHORT).show();
                        title.setText("输入密码");
                        keyString = "";
                        right_button.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}

/*
 * Lets the user pick between a general and a VIP playback line and shows a measured ping time for
 * each. init reads the stored system info and pings the hosts of two URLs from its entry at index
 * 5 on background SpeedThreads. It then marks the current choice saved in Hawk under the key line
 * ("1" general, "2" VIP). Each SpeedThread runs Ping and sends the rounded average to the handler,
 * whose message what value picks the label to fill. Only a user whose is_vip is "1" can switch;
 * others are set back to "1" each time the screen opens.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.ShareModel;
import com.xxx.leopardvideo.model.SystemInfoModel;
import com.xxx.leopardvideo.utils.UserUtils;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

public class PlayLineActivity extends BaseActivity {

    @BindView(R.id.btn_pre)
    TextView btnPre;
    @BindView(R.id.head_title)
    TextView headTitle;
    @BindView(R.id.general_select)
    ImageView generalSelect;
    @BindView(R.id.vip_select)
    ImageView vipSelect;
    @BindView(R.id.general_line_tv)
    TextView generalLineTv;
    @BindView(R.id.vip_line_tv)
    TextView vipLineTv;
    /**
     * Starts as an empty model and is replaced by entry 5 of the system list when that entry
     * exists.
     */
    ShareModel shareModel = new ShareModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_line);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        headTitle.setText("线路");
        SystemInfoModel systemInfoModel = Hawk.get("systemInfo");
        if (systemInfoModel != null) {
            List<ShareModel> shareModels = systemInfoModel.getSystem();
            // Entry 5 is read, so the list needs at least six items; otherwise no ping runs and
            // both labels keep their layout text.
            if (shareModels.size() != 0 && shareModels.size() > 5) {
                shareModel = shareModels.get(5);
                if (!TextUtils.isEmpty(shareModel.getMs_forum_url())) {
                    System.out.println("getMs_forum_url:" + shareModel.getMs_forum_url());
                    // The what value 1 makes the handler write the forum URL's ping into the
                    // general line label; the 2 below fills the VIP label with the share URL's
                    // ping.
                    new SpeedThread(shareModel.getMs_forum_url(), 1);
                }
                if (!TextUtils.isEmpty(shareModel.getMs_share_url())) {
                    System.out.println("getMs_share_url:" + shareModel.getMs_share_url());
                    new SpeedThread(shareModel.getMs_share_url(), 2);
                }
            }

        }
        if (!TextUtils.isEmpty(UserUtils.getUserInfo().getIs_vip()) && UserUtils.getUserInfo().getIs_vip().equals("1")) {
            //是vip
            if (Hawk.get("line") == null) {
                // With nothing stored, a VIP defaults to the VIP line and that choice is saved; a
                // stored "1" shows general, and any other stored value shows VIP without being
                // rewritten.
                Hawk.put("line", "2");
                generalSelect.setImageResource(R.drawable.icon_check);
                vipSelect.setImageResource(R.drawable.icon_checked);
            } else if (Hawk.get("line").equals("1")) {
                generalSelect.setImageResource(R.drawable.icon_checked);
                vipSelect.setImageResource(R.drawable.icon_check);
            } else {
                generalSelect.setImageResource(R.drawable.icon_check);
                vipSelect.setImageResource(R.drawable.icon_checked);
            }
        } else {
            // Non-VIP users are put on the general line every time this screen opens, overwriting
            // any earlier choice.
            Hawk.put("line", "1");
            generalSelect.setImageResource(R.drawable.icon_checked);
            vipSelect.setImageResource(R.drawable.icon_check);
        }
    }

    @OnClick({R.id.btn_pre, R.id.general_select, R.id.vip_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_pre:
                this.closeActivity();
                break;
            case R.id.general_select:
                // Both options apply the same VIP check; a non-VIP tap only shows a toast and
                // leaves the stored line unchanged.
                if (!TextUtils.isEmpty(UserUtils.getUserInfo().getIs_vip()) && UserUtils.getUserInfo().getIs_vip().equals("1")) {
                    generalSelect.setImageResource(R.drawable.icon_checked);
                    vipSelect.setImageResource(R.drawable.icon_check);
                    Hawk.put("line", "1");
                    System.out.println((Object) Hawk.get("line"));
                    Toast.makeText(PlayLineActivity.this, "已切换到普通线路", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PlayLineActivity.this, "只有VIP用户才能切换线路", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.vip_select:
                if (!TextUtils.isEmpty(UserUtils.getUserInfo().getIs_vip()) && UserUtils.getUserInfo().getIs_vip().equals("1")) {
                    generalSelect.setImageResource(R.drawable.icon_check);
                    vipSelect.setImageResource(R.drawable.icon_checked);
                    Hawk.put("line", "2");
                    System.out.println((Object) Hawk.get("line"));
                    Toast.makeText(PlayLineActivity.this, "已切换到VIP线路", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(PlayLineActivity.this, "只有VIP用户才能切换线路", Toast.LENGTH_SHORT).show();
                }

                break;
            default:
                break;
        }
    }

    /*线程功能操作*/
    public class SpeedThread extends Thread {
        String strping;
        int intIndex;

        public SpeedThread(String strping, int intIndex) {
            this.strping = strping;
            this.intIndex = intIndex;
            // The constructor starts the thread itself, so callers only construct it; handler
            // already exists by then, because field initializers run before onCreate calls init.
            start();
        }

        @Override
        public void run() {
            String strip = Uri.parse(strping).getHost();
            Double AVGtime = Ping(strip);
            System.out.println("网址：" + strip + " 响应豪秒：" + AVGtime);
            Message msg = handler.obtainMessage();
            msg.what = intIndex;
            Bundle bundle = new Bundle();
            // The average arrives as a Double and is rounded to whole milliseconds, so 15.6
            // becomes 16; a failed ping gives 0 and shows as 0ms.
            bundle.putLong("ping", Math.round(AVGtime));
            msg.setData(bundle);
            handler.sendMessage(msg);

        }
    }

    /*Handler消息通信*/
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            // Runs on the main thread, where the handler was created with the activity, so the
            // label updates happen there even though the pings run on SpeedThreads.
            switch (msg.what) {
                case 1:
                    Bundle bundle1 = msg.getData();
                    generalLineTv.setText(bundle1.getLong("ping", 0) + "ms");
                    break;
                case 2:
                    Bundle bundle2 = msg.getData();
                    vipLineTv.setText(bundle2.getLong("ping", 0) + "ms");
                    break;
            }
            super.dispatchMessage(msg);
        }
    };

    /**
     * ping功能操作
     */
    public Double Ping(String strip) {
        /*校验延迟*/
        StringBuffer sbBuffer = new StringBuffer();
        String Average = null;
        String dest = null;
        String co = null;
        Process process = null;

        // Sends two echo requests with -w 100 as ping's overall deadline; the call blocks the
        // calling thread until ping exits.
        String[] cmd = {"ping", "-c", "2", "-w", "100", strip};//ping次数:-c 2、超时时间: -w 100

        try {
            process = Runtime.getRuntime().exec(cmd);
            BufferedReader buf = new BufferedReader(new InputStreamReader(
                    process.getInputStream()));
            String str = "";
            while ((str = buf.readLine()) != null) {
                // Lines are joined with no separator; the parsing below only needs the final
                // summary's text after its last '='.
                sbBuffer.append(str + "");
            }
            process.waitFor();
            if (sbBuffer != null) {
                if (!sbBuffer.equals("") && sbBuffer.length() > 1) {

                    if (sbBuffer != null && sbBuffer.length() > 0) {
                        // Worked case for a summary ending in "= 12.3/15.6/18.9/1.2 ms": co is
                        // "12.3/15.6/18.9/1.2 ms", dest drops the first field to give
                        // "15.6/18.9/1.2 ms", and Average keeps the text before the next '/',
                        // which is 15.6.
                        co = sbBuffer.substring(sbBuffer.lastIndexOf("=") + 1)
                                .trim();
                    }
                    if (co != null && co.length() > 0) {
                        dest = co.substring(co.indexOf("/") + 1).toString();
                    }
                    if (dest != null && dest.length() > 0) {
                        // If dest has no '/', substring throws; the catch below absorbs it,
                        // Average stays null, and the method returns 0.
                        Average = dest.substring(0, dest.indexOf("/"))
                                .toString();
                    }

                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (process != null) {
                // The ping process is destroyed on every path, including after an exception.
                process.destroy();
            }
        }

        if (Average != null && !Average.equals("")) {
            return Double.valueOf(Average);
        } else {
            return Double.valueOf(0);
        }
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

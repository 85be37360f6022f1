/*
 * Fills a promotion screen with the user's avatar, name, VIP badge, invitation code, current and
 * next level, daily counts and progress toward the next level. onCreate inflates the layout, binds
 * the annotated views, then calls init, which reads the user record stored under the key "user"
 * plus profile fields from UserUtils. Three parallel tables indexed by level supply the icon, the
 * title and the invite threshold used as the progress maximum. Clicks go to onViewClicked, which
 * opens the share or my-promotion screens or closes this one.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.evtevia.utils.ImageLoadUtil;
import com.evtevia.widget.imageview.CircleImageView;
import com.orhanobut.hawk.Hawk;
import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.activity.BaseActivity;
import com.xxx.leopardvideo.model.UserModel;
import com.xxx.leopardvideo.utils.UserUtils;

public class PromotionActivity extends BaseActivity {

    @BindView(R.id.btn_pre_t)
    TextView btnPreT;
    @BindView(R.id.head_title_t)
    TextView headTitleT;
    @BindView(R.id.btn_next)
    TextView btnNext;
    @BindView(R.id.btn_next_right)
    TextView btnNextRight;
    @BindView(R.id.title_framelayout)
    FrameLayout titleFramelayout;
    @BindView(R.id.promotion_avatar)
    CircleImageView promotionAvatar;
    @BindView(R.id.promotion_name)
    TextView promotionName;
    @BindView(R.id.promotion_invitation_code)
    TextView promotionInvitationCode;
    @BindView(R.id.code_ll)
    LinearLayout codeLl;
    @BindView(R.id.promotion_current_img)
    ImageView promotionCurrentImg;
    @BindView(R.id.promotion_current_tv)
    TextView promotionCurrentTv;
    @BindView(R.id.promotion_jdt_tv)
    TextView promotionJdtTv;
    @BindView(R.id.promotion_next_img)
    ImageView promotionNextImg;
    @BindView(R.id.promotion_next_tv)
    TextView promotionNextTv;
    @BindView(R.id.promotion_today_numb_tv)
    TextView promotionTodayNumbTv;
    @BindView(R.id.promotion_today_surplus_tv)
    TextView promotionTodaySurplusTv;
    @BindView(R.id.progressBarHorizontal)
    ProgressBar progressBarHorizontal;
    @BindView(R.id.promotion_bt)
    ImageView promotionBt;
    @BindView(R.id.vip_img)
    ImageView vipImg;

    /**
     * Level icons, indexed by level 0 to 5; the same index selects the title in promotion_title
     * and the threshold in promotion_lvs, so all three arrays must keep equal length and order.
     */
    int[] promotion_imgs = new int[]{
            R.drawable.ic_ordinary
            ,R.drawable.ic_iron
    ,R.drawable.ic_bronze
    ,R.drawable.ic_silver
    ,R.drawable.ic_gold
    ,R.drawable.ic_diamond
    };
    String[] promotion_title = new String[]{
            "L0 普通"
            ,"L1 铁牌"
            ,"L2 铜牌"
            ,"L3 银牌"
            ,"L4 金牌"
            ,"L5 钻牌"
    };
    /**
     * Invites needed for each level; while at level n, entry n plus one becomes the progress bar
     * maximum, for example 10 at level 2.
     */
    int[] promotion_lvs = new int[]{
            0
            ,1
            ,3
            ,10
            ,30
            ,50
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout, and must precede init, which writes to them.
        ButterKnife.bind(this);
        init();
    }

    /**
     * Level, code and counts come from the stored user, while the name, avatar and VIP flag come
     * from UserUtils.getUserInfo(); the level must lie in 0 to 5 because it indexes the level
     * tables directly.
     */
    private void init() {
        UserModel user = new UserModel();
        user = Hawk.get("user");
        headTitleT.setText("推广");
        btnNextRight.setText("我的推广");
        btnNextRight.setVisibility(View.VISIBLE);
        ImageLoadUtil.loadImageView(UserUtils.getUserInfo().getMu_avatar(),
                promotionAvatar, R.mipmap.ic_launcher);
        // The empty check keeps equals off a null flag, and only the exact string 1 shows the
        // badge.
        if (!TextUtils.isEmpty(UserUtils.getUserInfo().getIs_vip())
        &&UserUtils.getUserInfo().getIs_vip().equals("1")){
            vipImg.setVisibility(View.VISIBLE);
        }else {
            vipImg.setVisibility(View.GONE);
        }
        promotionName.setText(UserUtils.getUserInfo().getMu_name());

        promotionCurrentImg.setBackgroundResource(promotion_imgs[user.getMu_promotion_lv()]);

        promotionCurrentTv.setText(promotion_title[user.getMu_promotion_lv()]);
        promotionInvitationCode.setText("我的邀请码："+user.getMu_promotion_code());
        // Only null counts as absent here; an empty flag passes this check but fails the equals
        // test below, so it also takes the non-VIP branch.
        boolean hasVipFlag = UserUtils.getUserInfo().getIs_vip()==null?false:true;
        if (hasVipFlag && UserUtils.getUserInfo().getIs_vip().equals("1")){
            promotionTodayNumbTv.setText("无限制");
            promotionTodaySurplusTv.setText("无限制");
        }else {
            // Non-VIP users below level 6 see the total and remaining play counts; level 6 or
            // higher shows the unlimited label instead.
            if (user.getMu_promotion_lv() < 6) {
                promotionTodayNumbTv.setText(user.getPlay_count_total());
                promotionTodaySurplusTv.setText(user.getPlay_count());
            } else {
                promotionTodayNumbTv.setText("无限制");
                promotionTodaySurplusTv.setText("无限制");
            }
        }

        // A next level exists only below the last entry of the level tables
        if (user.getMu_promotion_lv() < promotion_lvs.length - 1) {

            // At level 2 the bar maximum is promotion_lvs[3] = 10, progress is the finished count,
            // and the next slot shows the level 3 icon and title.
            promotionJdtTv.setText("离下一次升级还差" + user.getMu_promotion_lv_numb() + "人");
            progressBarHorizontal.setMax(promotion_lvs[user.getMu_promotion_lv() + 1]);
            progressBarHorizontal.setProgress(user.getMu_promotion_lv_finish());
            promotionNextImg.setBackgroundResource(promotion_imgs[user.getMu_promotion_lv() + 1]);
            promotionNextTv.setText(promotion_title[user.getMu_promotion_lv() + 1]);

        } else {
            // At level 5 the maximum is promotion_lvs[5] = 50, and the next slot repeats the
            // current icon and title.
            promotionJdtTv.setText("您已经达到最高等级了");
            progressBarHorizontal.setMax(promotion_lvs[user.getMu_promotion_lv()]);
            progressBarHorizontal.setProgress(user.getMu_promotion_lv_finish());
            promotionNextImg.setBackgroundResource(promotion_imgs[user.getMu_promotion_lv()]);
            promotionNextTv.setText(promotion_title[user.getMu_promotion_lv()]);

        }

    }


    /**
     * The share button and the code row both open ShareNewActivity, the right title button opens
     * MyPromotionActivity, and back closes this screen; btn_next and the avatar fall to the
     * default branch and do nothing.
     */
    @OnClick({R.id.btn_pre_t, R.id.btn_next, R.id.btn_next_right, R.id.promotion_avatar, R.id.code_ll, R.id.promotion_bt})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.promotion_bt:
                intentTo(new Intent(this, ShareNewActivity.class));
                break;
            case R.id.btn_next_right:
                intentTo(new Intent(this, MyPromotionActivity.class));
                break;
            case R.id.btn_pre_t:
                closeActivity();
                break;
            case R.id.code_ll:
                intentTo(new Intent(this, ShareNewActivity.class));
                break;
            default:
                break;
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

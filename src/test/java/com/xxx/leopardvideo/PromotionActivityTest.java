/*
 * Tests the promotion screen opened from the mine tab, its share button, and the paged list of
 * users who signed up with one's invitation code. shown() joins the screen's labels and the
 * progress bar's progress and max into one string, so a single assertion covers the whole header.
 * The tests change users in the backend store before logging in, so the screen reads the changed
 * values.
 */
package com.xxx.leopardvideo;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.xxx.leopardvideo.backend.Backend;
import com.xxx.leopardvideo.ui.home.activity.MainActivity;
import com.xxx.leopardvideo.ui.home.activity.MyPromotionActivity;
import com.xxx.leopardvideo.ui.home.activity.PromotionActivity;
import com.xxx.leopardvideo.ui.home.activity.ShareNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The promotion screen, opened from the mine tab, and the list of the users one promoted. */
@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
    private Backend backend;

    @Before
    public void setUp() {
        backend = TestSupport.backend();
    }

    private PromotionActivity open() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.tapMineEntry(main, "推广");
        return TestSupport.open(main, PromotionActivity.class);
    }

    /**
     * The format is name | code | current > next | remaining text progress/max | today's count and
     * what is left.
     */
    private static String shown(PromotionActivity p) {
        ProgressBar bar = p.findViewById(R.id.progressBarHorizontal);
        return Ui.text(p, R.id.promotion_name) + " | " + Ui.text(p, R.id.promotion_invitation_code) + " | "
                + Ui.text(p, R.id.promotion_current_tv) + " > " + Ui.text(p, R.id.promotion_next_tv) + " | "
                + Ui.text(p, R.id.promotion_jdt_tv) + " " + bar.getProgress() + "/" + bar.getMax() + " | "
                + Ui.text(p, R.id.promotion_today_numb_tv) + " " + Ui.text(p, R.id.promotion_today_surplus_tv);
    }

    @Test
    public void levelProgressAndTodaysPlaysForAUserAndAVip() {
        Ui.login("13800000001", "123456");
        PromotionActivity alice = open();
        // Alice is at level 2 with 3 of 10, so 10 - 3 = 7 people remain before L3; she is no VIP,
        // so the VIP badge is gone.
        assertEquals("Alice | 我的邀请码：PROMO1 | L2 铜牌 > L3 银牌 | 离下一次升级还差7人 3/10 | 5 2", shown(alice));
        assertEquals(View.GONE, alice.findViewById(R.id.vip_img).getVisibility());

        JsonObject bob = backend.store().find("users", "mu_id", "2");
        // Bob is raised to level 5 with 52 finished: at the top level, next equals current and the
        // bar shows 50/50 although 52 is stored.
        bob.addProperty("mu_promotion_lv", 5);
        bob.addProperty("mu_promotion_lv_finish", 52);
        Ui.login("13800000002", "654321");
        PromotionActivity vip = open();
        // For a VIP, today's count and remainder both read as unlimited.
        assertEquals("Bob | 我的邀请码：PROMO2 | L5 钻牌 > L5 钻牌 | 您已经达到最高等级了 50/50 | 无限制 无限制", shown(vip));
        assertEquals(View.VISIBLE, vip.findViewById(R.id.vip_img).getVisibility());
    }

    @Test
    public void shareButtonOpensTheShareCard() {
        SquareFragmentTest.login(backend, "1");
        PromotionActivity promotion = open();
        Ui.tap(promotion, R.id.promotion_bt);
        TestSupport.nextStarted(promotion, ShareNewActivity.class);
    }

    @Test
    public void myPromotionsListTheVisitorsPageByPage() {
        // Twenty users carrying invitation code PROMO1 are added; the final count of 23 shows that
        // the store already held three such users.
        for (int i = 0; i < 20; i++) {
            JsonObject user = new JsonObject();
            user.addProperty("mu_id", String.valueOf(100 + i));
            user.addProperty("mu_name", "Visitor" + i);
            // The phone numbers run from 13900000010 to 13900000029, so every added user is
            // distinct.
            user.addProperty("mu_mobile", "139000000" + (10 + i));
            user.addProperty("mu_visited_code", "PROMO1");
            user.addProperty("mu_created", "2024-06-01 08:00:00");
            user.addProperty("mu_zan", "0");
            backend.store().list("users").add(user);
        }
        SquareFragmentTest.login(backend, "1");
        PromotionActivity promotion = open();
        Ui.tap(promotion, R.id.btn_next_right);
        MyPromotionActivity mine = TestSupport.open(promotion, MyPromotionActivity.class);
        assertEquals("我的推广", Ui.text(mine, R.id.head_title));
        RecyclerView list = mine.findViewById(R.id.recyclerview);
        // The first page stops at 20 entries, and waiting for child views as well makes sure rows
        // are laid out before the first one is read.
        TestSupport.waitFor(() -> mine.promotionModels.size() == 20 && list.getChildCount() > 0);
        // The first row is the seeded user Eve, not one of the added visitors.
        View first = list.getChildAt(0);
        assertEquals("Eve 13800000005 2024-05-02", ((TextView) first.findViewById(R.id.promotion_name_tv)).getText() + " "
                + ((TextView) first.findViewById(R.id.promotion_phone_tv)).getText() + " "
                + ((TextView) first.findViewById(R.id.promotion_time_tv)).getText());
        // A scroll far past the end reaches the bottom of the list, and after the one-second pause
        // the next page brings the total from 20 to 23.
        list.scrollBy(0, 100000);
        TestSupport.later(1000);
        TestSupport.waitFor(() -> mine.promotionModels.size() == 23);
    }
}

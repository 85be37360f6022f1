/*
 * Connects a LeaderboardActivity to views already inflated in its layout. The constructor looks up
 * each required view by id under a source view, casts it to the expected widget type and stores it
 * in a field on the activity. Six of those views also get a debouncing click listener that
 * forwards to the activity's onViewClicked, and each of these six is kept in a field of this
 * class. unbind clears the activity's fields and those listeners, and may be called only once.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class LeaderboardActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in; unbind sets this to null, which is how a repeated
   * unbind is detected.
   */
  private LeaderboardActivity target;

  /**
   * The six view fields hold the clickable views only so unbind can detach their listeners; which
   * view each holds is set by the constructor, e.g. view2131296730 holds the gold avatar and
   * view2131296655 holds btnPreT.
   */
  private View view2131296730;

  private View view2131296655;

  private View view2131296614;

  private View view2131296593;

  private View view2131296982;

  private View view2131296969;

  @UiThread
  public LeaderboardActivity_ViewBinding(LeaderboardActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set
    // before binding; otherwise the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeaderboardActivity_ViewBinding(final LeaderboardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent under source, and its message names both the
    // field and the click method being bound.
    view = Utils.findRequiredView(source, R.id.leaderboard_gold_avatar_img, "field 'leaderboardGoldAvatarImg' and method 'onViewClicked'");
    // castView fails if the found view is not an ImageView.
    target.leaderboardGoldAvatarImg = Utils.castView(view, R.id.leaderboard_gold_avatar_img, "field 'leaderboardGoldAvatarImg'", ImageView.class);
    view2131296730 = view;
    // The debouncing listener drops a click that arrives before the previous click's re-enable has
    // run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six clickable views call this same method, so onViewClicked must tell them apart by
        // the view passed in, for example by its id.
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are looked up and cast in a single call.
    target.leaderboardGoldNameTv = Utils.findRequiredViewAsType(source, R.id.leaderboard_gold_name_tv, "field 'leaderboardGoldNameTv'", TextView.class);
    target.leaderboardGoldPraiseTv = Utils.findRequiredViewAsType(source, R.id.leaderboard_gold_praise_tv, "field 'leaderboardGoldPraiseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leaderboard_silver_avatar_img, "field 'leaderboardSilverAvatarImg' and method 'onViewClicked'");
    target.leaderboardSilverAvatarImg = Utils.castView(view, R.id.leaderboard_silver_avatar_img, "field 'leaderboardSilverAvatarImg'", ImageView.class);
    // Stored so unbind can later remove this listener.
    view2131296969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leaderboardSilverNameTv = Utils.findRequiredViewAsType(source, R.id.leaderboard_silver_name_tv, "field 'leaderboardSilverNameTv'", TextView.class);
    target.leaderboardSilverPraiseTv = Utils.findRequiredViewAsType(source, R.id.leaderboard_silver_praise_tv, "field 'leaderboardSilverPraiseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leaderboard_copper_avatar_img, "field 'leaderboardCopperAvatarImg' and method 'onViewClicked'");
    target.leaderboardCopperAvatarImg = Utils.castView(view, R.id.leaderboard_copper_avatar_img, "field 'leaderboardCopperAvatarImg'", ImageView.class);
    view2131296614 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.leaderboardCopperNameTv = Utils.findRequiredViewAsType(source, R.id.leaderboard_copper_name_tv, "field 'leaderboardCopperNameTv'", TextView.class);
    target.leaderboardCopperPraiseTv = Utils.findRequiredViewAsType(source, R.id.leaderboard_copper_praise_tv, "field 'leaderboardCopperPraiseTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.leaderboard_help_tv, "field 'leaderboardHelpTv' and method 'onViewClicked'");
    target.leaderboardHelpTv = Utils.castView(view, R.id.leaderboard_help_tv, "field 'leaderboardHelpTv'", TextView.class);
    view2131296593 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Both recycler views are required; a layout missing either one makes the constructor throw.
    target.leaderboardRv = Utils.findRequiredViewAsType(source, R.id.leaderboard_rv, "field 'leaderboardRv'", RecyclerView.class);
    target.leaderboardDataTv = Utils.findRequiredViewAsType(source, R.id.leaderboard_data_tv, "field 'leaderboardDataTv'", TextView.class);
    target.leaderboardRvB = Utils.findRequiredViewAsType(source, R.id.leaderboard_rv_b, "field 'leaderboardRvB'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.wangqi_list_tv, "field 'wangqiListTv' and method 'onViewClicked'");
    target.wangqiListTv = Utils.castView(view, R.id.wangqi_list_tv, "field 'wangqiListTv'", TextView.class);
    view2131296982 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleFramelayout = Utils.findRequiredViewAsType(source, R.id.title_framelayout, "field 'titleFramelayout'", FrameLayout.class);
    // The four period buttons are bound one by one; no check listener is attached here.
    target.leaderboardDayBt = Utils.findRequiredViewAsType(source, R.id.leaderboard_day_bt, "field 'leaderboardDayBt'", RadioButton.class);
    target.leaderboardWeekBt = Utils.findRequiredViewAsType(source, R.id.leaderboard_week_bt, "field 'leaderboardWeekBt'", RadioButton.class);
    target.leaderboardMonthBt = Utils.findRequiredViewAsType(source, R.id.leaderboard_month_bt, "field 'leaderboardMonthBt'", RadioButton.class);
    target.leaderboardTotalBt = Utils.findRequiredViewAsType(source, R.id.leaderboard_total_bt, "field 'leaderboardTotalBt'", RadioButton.class);
    view = Utils.findRequiredView(source, R.id.btn_pre_t, "field 'btnPreT' and method 'onViewClicked'");
    target.btnPreT = Utils.castView(view, R.id.btn_pre_t, "field 'btnPreT'", TextView.class);
    view2131296655 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headTitleT = Utils.findRequiredViewAsType(source, R.id.head_title_t, "field 'headTitleT'", TextView.class);
    target.leaderboardRl = Utils.findRequiredViewAsType(source, R.id.leaderboard_rl, "field 'leaderboardRl'", RelativeLayout.class);
    target.leRg = Utils.findRequiredViewAsType(source, R.id.le_rg, "field 'leRg'", RadioGroup.class);
    target.leaderboardBottomTitleImg = Utils.findRequiredViewAsType(source, R.id.leaderboard_bottom_title_img, "field 'leaderboardBottomTitleImg'", ImageView.class);
    target.bonusOne = Utils.findRequiredViewAsType(source, R.id.bonus_one, "field 'bonusOne'", TextView.class);
    target.bonusTwo = Utils.findRequiredViewAsType(source, R.id.bonus_two, "field 'bonusTwo'", TextView.class);
    target.bonusThree = Utils.findRequiredViewAsType(source, R.id.bonus_three, "field 'bonusThree'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the field to a local variable so the field can be cleared before the activity's own
    // fields are reset.
    LeaderboardActivity target = this.target;
    // A second unbind, or one after a failed clear, throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so code running after unbind that reads them
    // must handle null.
    target.leaderboardGoldAvatarImg = null;
    target.leaderboardGoldNameTv = null;
    target.leaderboardGoldPraiseTv = null;
    target.leaderboardSilverAvatarImg = null;
    target.leaderboardSilverNameTv = null;
    target.leaderboardSilverPraiseTv = null;
    target.leaderboardCopperAvatarImg = null;
    target.leaderboardCopperNameTv = null;
    target.leaderboardCopperPraiseTv = null;
    target.leaderboardHelpTv = null;
    target.leaderboardRv = null;
    target.leaderboardDataTv = null;
    target.leaderboardRvB = null;
    target.wangqiListTv = null;
    target.titleFramelayout = null;
    target.leaderboardDayBt = null;
    target.leaderboardWeekBt = null;
    target.leaderboardMonthBt = null;
    target.leaderboardTotalBt = null;
    target.btnPreT = null;
    target.headTitleT = null;
    target.leaderboardRl = null;
    target.leRg = null;
    target.leaderboardBottomTitleImg = null;
    target.bonusOne = null;
    target.bonusTwo = null;
    target.bonusThree = null;

    // Removing each listener drops the anonymous class, which captured the activity, so the views
    // no longer keep the activity reachable.
    view2131296730.setOnClickListener(null);
    view2131296730 = null;
    view2131296969.setOnClickListener(null);
    view2131296969 = null;
    view2131296614.setOnClickListener(null);
    view2131296614 = null;
    view2131296593.setOnClickListener(null);
    view2131296593 = null;
    view2131296982.setOnClickListener(null);
    view2131296982 = null;
    view2131296655.setOnClickListener(null);
    // The fields are cleared only after their listeners are removed, since a field set to null
    // first could no longer reach its view.
    view2131296655 = null;
  }
}

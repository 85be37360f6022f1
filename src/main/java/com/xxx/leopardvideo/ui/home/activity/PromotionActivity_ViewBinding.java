/*
 * Connects PromotionActivity to its layout. The constructor looks up each annotated view by id
 * under a root view, checks its type and stores it in the matching activity field. It also
 * attaches click listeners to the six views listed on onViewClicked. The one-argument constructor
 * uses the activity window's decor view as the root, so the layout must already be set. unbind
 * reverses this work, clearing every field and listener, and may run only once per binding.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.widget.imageview.CircleImageView;
import com.xxx.leopardvideo.R;

public class PromotionActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks a binding that has already been cleared.
   */
  private PromotionActivity target;

  /**
   * Clickable views are kept here as well as in the activity, so that unbind can detach their
   * listeners after the activity's fields are nulled.
   */
  private View btnPreTView;

  private View btnNextView;

  private View btnNextRightView;

  private View promotionAvatarView;

  private View codeLlView;

  private View promotionBtView;

  @UiThread
  public PromotionActivity_ViewBinding(PromotionActivity target) {
    // Because lookup starts from the decor view, setContentView has to run before this
    // constructor, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PromotionActivity_ViewBinding(final PromotionActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, quoting this text, when the id is absent
    // under source. A layout missing any bound id therefore fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.btn_pre_t, "field 'btnPreT' and method 'onViewClicked'");
    // castView throws if the found view is not a TextView, which keeps the field type and the
    // layout in step.
    target.btnPreT = Utils.castView(view, R.id.btn_pre_t, "field 'btnPreT'", TextView.class);
    btnPreTView = view;
    // DebouncingOnClickListener ignores clicks that arrive before the main thread has handled the
    // current one. Each clickable view forwards the clicked view to onViewClicked, which switches
    // on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which looks up and casts in one
    // step under the same failure rules.
    target.headTitleT = Utils.findRequiredViewAsType(source, R.id.head_title_t, "field 'headTitleT'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_next_right, "field 'btnNextRight' and method 'onViewClicked'");
    target.btnNextRight = Utils.castView(view, R.id.btn_next_right, "field 'btnNextRight'", TextView.class);
    btnNextRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.titleFramelayout = Utils.findRequiredViewAsType(source, R.id.title_framelayout, "field 'titleFramelayout'", FrameLayout.class);
    // The field is declared as CircleImageView, so the layout must use that class or a subclass at
    // this id.
    view = Utils.findRequiredView(source, R.id.promotion_avatar, "field 'promotionAvatar' and method 'onViewClicked'");
    target.promotionAvatar = Utils.castView(view, R.id.promotion_avatar, "field 'promotionAvatar'", CircleImageView.class);
    promotionAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.promotionName = Utils.findRequiredViewAsType(source, R.id.promotion_name, "field 'promotionName'", TextView.class);
    target.promotionInvitationCode = Utils.findRequiredViewAsType(source, R.id.promotion_invitation_code, "field 'promotionInvitationCode'", TextView.class);
    view = Utils.findRequiredView(source, R.id.code_ll, "field 'codeLl' and method 'onViewClicked'");
    target.codeLl = Utils.castView(view, R.id.code_ll, "field 'codeLl'", LinearLayout.class);
    codeLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.promotionCurrentImg = Utils.findRequiredViewAsType(source, R.id.promotion_current_img, "field 'promotionCurrentImg'", ImageView.class);
    target.promotionCurrentTv = Utils.findRequiredViewAsType(source, R.id.promotion_current_tv, "field 'promotionCurrentTv'", TextView.class);
    target.promotionJdtTv = Utils.findRequiredViewAsType(source, R.id.promotion_jdt_tv, "field 'promotionJdtTv'", TextView.class);
    target.promotionNextImg = Utils.findRequiredViewAsType(source, R.id.promotion_next_img, "field 'promotionNextImg'", ImageView.class);
    target.promotionNextTv = Utils.findRequiredViewAsType(source, R.id.promotion_next_tv, "field 'promotionNextTv'", TextView.class);
    target.promotionTodayNumbTv = Utils.findRequiredViewAsType(source, R.id.promotion_today_numb_tv, "field 'promotionTodayNumbTv'", TextView.class);
    target.promotionTodaySurplusTv = Utils.findRequiredViewAsType(source, R.id.promotion_today_surplus_tv, "field 'promotionTodaySurplusTv'", TextView.class);
    target.progressBarHorizontal = Utils.findRequiredViewAsType(source, R.id.progressBarHorizontal, "field 'progressBarHorizontal'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.promotion_bt, "field 'promotionBt' and method 'onViewClicked'");
    target.promotionBt = Utils.castView(view, R.id.promotion_bt, "field 'promotionBt'", ImageView.class);
    promotionBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.vipImg = Utils.findRequiredViewAsType(source, R.id.vip_img, "field 'vipImg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PromotionActivity target = this.target;
    // A second unbind throws here rather than passing silently, since target was cleared on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first makes any later call hit the check above. The local copy is
    // still used to null the activity's fields.
    this.target = null;

    target.btnPreT = null;
    target.headTitleT = null;
    target.btnNext = null;
    target.btnNextRight = null;
    target.titleFramelayout = null;
    target.promotionAvatar = null;
    target.promotionName = null;
    target.promotionInvitationCode = null;
    target.codeLl = null;
    target.promotionCurrentImg = null;
    target.promotionCurrentTv = null;
    target.promotionJdtTv = null;
    target.promotionNextImg = null;
    target.promotionNextTv = null;
    target.promotionTodayNumbTv = null;
    target.promotionTodaySurplusTv = null;
    target.progressBarHorizontal = null;
    target.promotionBt = null;
    target.vipImg = null;

    // Removing each listener drops the anonymous listener that captures the activity, and then the
    // saved view reference is released.
    btnPreTView.setOnClickListener(null);
    btnPreTView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnNextRightView.setOnClickListener(null);
    btnNextRightView = null;
    promotionAvatarView.setOnClickListener(null);
    promotionAvatarView = null;
    codeLlView.setOnClickListener(null);
    codeLlView = null;
    promotionBtView.setOnClickListener(null);
    promotionBtView = null;
  }
}

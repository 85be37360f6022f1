/*
 * Connects ShareNewActivity's layout to its fields. It looks up ten views by id, casts each to its
 * declared type and assigns it to the activity. Clicks on five of them go to the activity's single
 * onViewClicked method. Constructing the binding does all of this at once. unbind reverses it, may
 * be called only once, and leaves the activity's view fields null.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class ShareNewActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind nulls it, and that null is how a second unbind call
   * is detected.
   */
  private ShareNewActivity target;

  /**
   * These view fields are kept only so unbind can remove the click listeners set on them. Views
   * that get no listener are not stored.
   */
  private View btnPreTView;

  private View sharePromotionCodeTvView;

  private View sharePromotionCopyTvView;

  private View btnShareCodeView;

  private View btnShareLinkView;

  @UiThread
  public ShareNewActivity_ViewBinding(ShareNewActivity target) {
    // Uses the window's decor view as the search root, so ids are looked up across the whole
    // window content. The content must already be set, or the required lookups below throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareNewActivity_ViewBinding(final ShareNewActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, if the id is not found. A
    // layout lacking any of these ids therefore fails at bind time instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.btn_pre_t, "field 'btnPreT' and method 'onViewClicked'");
    // castView checks that the view really is a TextView and names the field in the error if it is
    // not.
    target.btnPreT = Utils.castView(view, R.id.btn_pre_t, "field 'btnPreT'", TextView.class);
    btnPreTView = view;
    // DebouncingOnClickListener collapses clicks that arrive in quick succession, so a fast double
    // tap reaches onViewClicked once. The activity tells the five clickable views apart by view
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and cast in one call and are not kept in a binding
    // field.
    target.headTitleT = Utils.findRequiredViewAsType(source, R.id.head_title_t, "field 'headTitleT'", TextView.class);
    target.titleFramelayout = Utils.findRequiredViewAsType(source, R.id.title_framelayout, "field 'titleFramelayout'", FrameLayout.class);
    target.shareTime = Utils.findRequiredViewAsType(source, R.id.share_time, "field 'shareTime'", TextView.class);
    target.shareImage = Utils.findRequiredViewAsType(source, R.id.share_image, "field 'shareImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.share_promotion_code_tv, "field 'sharePromotionCodeTv' and method 'onViewClicked'");
    target.sharePromotionCodeTv = Utils.castView(view, R.id.share_promotion_code_tv, "field 'sharePromotionCodeTv'", TextView.class);
    sharePromotionCodeTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_promotion_copy_tv, "field 'sharePromotionCopyTv' and method 'onViewClicked'");
    target.sharePromotionCopyTv = Utils.castView(view, R.id.share_promotion_copy_tv, "field 'sharePromotionCopyTv'", TextView.class);
    sharePromotionCopyTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_code, "field 'btnShareCode' and method 'onViewClicked'");
    target.btnShareCode = Utils.castView(view, R.id.btn_share_code, "field 'btnShareCode'", TextView.class);
    btnShareCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_share_link, "field 'btnShareLink' and method 'onViewClicked'");
    target.btnShareLink = Utils.castView(view, R.id.btn_share_link, "field 'btnShareLink'", TextView.class);
    btnShareLinkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sharePromotionLinkTv = Utils.findRequiredViewAsType(source, R.id.share_promotion_link_tv, "field 'sharePromotionLinkTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareNewActivity target = this.target;
    // Calling unbind a second time throws here, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the activity's view fields lets the views be released with the layout even if the
    // activity object lives on.
    target.btnPreT = null;
    target.headTitleT = null;
    target.titleFramelayout = null;
    target.shareTime = null;
    target.shareImage = null;
    target.sharePromotionCodeTv = null;
    target.sharePromotionCopyTv = null;
    target.btnShareCode = null;
    target.btnShareLink = null;
    target.sharePromotionLinkTv = null;

    // Each listener holds the final target captured by the constructor, so detaching it drops the
    // view's reference to the activity. The stored view fields are needed for this and are cleared
    // afterwards.
    btnPreTView.setOnClickListener(null);
    btnPreTView = null;
    sharePromotionCodeTvView.setOnClickListener(null);
    sharePromotionCodeTvView = null;
    sharePromotionCopyTvView.setOnClickListener(null);
    sharePromotionCopyTvView = null;
    btnShareCodeView.setOnClickListener(null);
    btnShareCodeView = null;
    btnShareLinkView.setOnClickListener(null);
    btnShareLinkView = null;
  }
}

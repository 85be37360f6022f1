/*
 * Connects ForgetPswActivity's annotated fields to the views of its layout and routes clicks on
 * btn_pre, forget_bt, verification_code_bt and area_code_tv to onViewClicked. The constructor
 * finds each required view under the source root, casts it and stores it on the target. For the
 * four clickable views it also keeps the view in a field of its own. unbind uses those fields to
 * detach the listeners and clears every target field, and it may be called only once.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class ForgetPswActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private ForgetPswActivity target;

  /**
   * Each of the four view fields holds a clickable view only so that unbind can remove its
   * listener.
   */
  private View view2131755327;

  private View view2131755422;

  private View view2131755417;

  private View view2131755414;

  @UiThread
  public ForgetPswActivity_ViewBinding(ForgetPswActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForgetPswActivity_ViewBinding(final ForgetPswActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails when the id is absent under source, and the description string names
    // the field and method for that error.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", TextView.class);
    view2131755327 = view;
    // DebouncingOnClickListener hands the click to doClick and drops repeat clicks that arrive
    // before the main thread has handled the previous one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click bindings are only looked up and cast to their field's type.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.titleFramelayout = Utils.findRequiredViewAsType(source, R.id.title_framelayout, "field 'titleFramelayout'", FrameLayout.class);
    target.forgetEt = Utils.findRequiredViewAsType(source, R.id.forget_et, "field 'forgetEt'", EditText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.forget_bt, "field 'forgetBt' and method 'onViewClicked'");
    target.forgetBt = Utils.castView(view, R.id.forget_bt, "field 'forgetBt'", Button.class);
    view2131755422 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verificationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verification_code_bt, "field 'verificationCodeBt' and method 'onViewClicked'");
    target.verificationCodeBt = Utils.castView(view, R.id.verification_code_bt, "field 'verificationCodeBt'", Button.class);
    view2131755417 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.newPswEt = Utils.findRequiredViewAsType(source, R.id.new_psw_et, "field 'newPswEt'", EditText.class);
    target.newPswImg = Utils.findRequiredViewAsType(source, R.id.new_psw_img, "field 'newPswImg'", ImageView.class);
    target.newConfirmPswEt = Utils.findRequiredViewAsType(source, R.id.new_confirm_psw_et, "field 'newConfirmPswEt'", EditText.class);
    target.newConfirmPswImg = Utils.findRequiredViewAsType(source, R.id.new_confirm_psw_img, "field 'newConfirmPswImg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.area_code_tv, "field 'areaCodeTv' and method 'onViewClicked'");
    target.areaCodeTv = Utils.castView(view, R.id.area_code_tv, "field 'areaCodeTv'", TextView.class);
    view2131755414 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ForgetPswActivity target = this.target;
    // target is cleared before the fields, so a repeated call throws here instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views once unbound.
    target.btnPre = null;
    target.headTitle = null;
    target.titleFramelayout = null;
    target.forgetEt = null;
    target.btnNext = null;
    target.forgetBt = null;
    target.verificationCodeEt = null;
    target.verificationCodeBt = null;
    target.newPswEt = null;
    target.newPswImg = null;
    target.newConfirmPswEt = null;
    target.newConfirmPswImg = null;
    target.areaCodeTv = null;

    // Removing the listeners breaks the link from each view back to target through the anonymous
    // listeners.
    view2131755327.setOnClickListener(null);
    view2131755327 = null;
    view2131755422.setOnClickListener(null);
    view2131755422 = null;
    view2131755417.setOnClickListener(null);
    view2131755417 = null;
    view2131755414.setOnClickListener(null);
    view2131755414 = null;
  }
}

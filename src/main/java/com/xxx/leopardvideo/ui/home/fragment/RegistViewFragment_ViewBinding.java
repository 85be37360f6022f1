/*
 * Binds a RegistViewFragment's widget fields to views found under a source view and sends clicks
 * on six of them to the fragment's onViewClicked, then undoes all of it in unbind. The constructor
 * looks up each view by resource id and casts it to the field's widget type. For each clickable
 * view it also keeps its own reference so the listener can be detached later. The constructor must
 * run before unbind, and unbind works only once: it nulls target, so a second call throws.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class RegistViewFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; set to null by unbind, which marks the binding as
   * cleared.
   */
  private RegistViewFragment target;

  /**
   * Views that got a click listener are kept here as well as in the target's fields, so unbind can
   * still reach them after the target's fields are nulled.
   */
  private View registPswImgView;

  private View registBtView;

  private View avatarImgView;

  private View etCleanView;

  private View verificationCodeBtView;

  private View areaCodeTvView;

  /**
   * Every lookup is required: a missing id in source makes Butter Knife throw here, and the quoted
   * description names the field and method in that error.
   */
  @UiThread
  public RegistViewFragment_ViewBinding(final RegistViewFragment target, View source) {
    this.target = target;

    target.registEmailTv = Utils.findRequiredViewAsType(source, R.id.regist_email_tv, "field 'registEmailTv'", EditText.class);
    target.registPswEt = Utils.findRequiredViewAsType(source, R.id.regist_psw_et, "field 'registPswEt'", EditText.class);
    // When a view needs both a field and a listener, it is found once as a plain View, then cast
    // for the field, then reused for the listener and the saved reference.
    View view = Utils.findRequiredView(source, R.id.regist_psw_img, "field 'registPswImg' and method 'onViewClicked'");
    target.registPswImg = Utils.castView(view, R.id.regist_psw_img, "field 'registPswImg'", ImageView.class);
    registPswImgView = view;
    // The debouncing listener drops a second click arriving before the first has been handled, so
    // a rapid double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All six listeners call the same onViewClicked with the clicked view, so the fragment
        // must tell them apart by the view's id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regist_bt, "field 'registBt' and method 'onViewClicked'");
    target.registBt = Utils.castView(view, R.id.regist_bt, "field 'registBt'", Button.class);
    registBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.avatar_img, "field 'avatarImg' and method 'onViewClicked'");
    target.avatarImg = Utils.castView(view, R.id.avatar_img, "field 'avatarImg'", ImageView.class);
    avatarImgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without a click handler use findRequiredViewAsType, which finds and casts in one step
    // and keeps no extra reference.
    target.registNameTv = Utils.findRequiredViewAsType(source, R.id.regist_name_tv, "field 'registNameTv'", EditText.class);
    target.protocolTv = Utils.findRequiredViewAsType(source, R.id.protocol_tv, "field 'protocolTv'", TextView.class);
    target.rll = Utils.findRequiredViewAsType(source, R.id.rll, "field 'rll'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.et_clean, "field 'etClean' and method 'onViewClicked'");
    target.etClean = Utils.castView(view, R.id.et_clean, "field 'etClean'", ImageView.class);
    etCleanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.inviteCodeEt = Utils.findRequiredViewAsType(source, R.id.invite_code_et, "field 'inviteCodeEt'", EditText.class);
    target.verificationCodeEt = Utils.findRequiredViewAsType(source, R.id.verification_code_et, "field 'verificationCodeEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.verification_code_bt, "field 'verificationCodeBt' and method 'onViewClicked'");
    target.verificationCodeBt = Utils.castView(view, R.id.verification_code_bt, "field 'verificationCodeBt'", Button.class);
    verificationCodeBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.area_code_tv, "field 'areaCodeTv' and method 'onViewClicked'");
    target.areaCodeTv = Utils.castView(view, R.id.area_code_tv, "field 'areaCodeTv'", TextView.class);
    areaCodeTvView = view;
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
    RegistViewFragment target = this.target;
    // Copying target to a local before nulling the field lets the rest of the method use it while
    // any later call fails fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields drops its references to the view hierarchy.
    target.registEmailTv = null;
    target.registPswEt = null;
    target.registPswImg = null;
    target.registBt = null;
    target.avatarImg = null;
    target.registNameTv = null;
    target.protocolTv = null;
    target.rll = null;
    target.etClean = null;
    target.inviteCodeEt = null;
    target.verificationCodeEt = null;
    target.verificationCodeBt = null;
    target.areaCodeTv = null;

    // Listeners are cleared through the saved views because each anonymous listener captures
    // target and would otherwise keep the fragment reachable from those views.
    registPswImgView.setOnClickListener(null);
    registPswImgView = null;
    registBtView.setOnClickListener(null);
    registBtView = null;
    avatarImgView.setOnClickListener(null);
    avatarImgView = null;
    etCleanView.setOnClickListener(null);
    etCleanView = null;
    verificationCodeBtView.setOnClickListener(null);
    verificationCodeBtView = null;
    areaCodeTvView.setOnClickListener(null);
    areaCodeTvView = null;
  }
}

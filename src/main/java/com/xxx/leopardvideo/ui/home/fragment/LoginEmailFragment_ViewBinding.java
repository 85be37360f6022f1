/*
 * Binds LoginEmailFragment's views from the source view in one go in the constructor. Two EditText
 * fields are only looked up by id. Three views (an image, a text and a button) are both stored on
 * the target and wired to its onViewClicked. unbind() undoes all of this once: it clears the
 * target's fields and detaches the three click listeners.
 */
package com.xxx.leopardvideo.ui.home.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class LoginEmailFragment_ViewBinding implements Unbinder {
  /**
   * unbind() sets this to null, so a second unbind() sees null and throws.
   */
  private LoginEmailFragment target;

  /**
   * Holds the clicked view so unbind() can remove its listener. The same holds for the two fields
   * below. All three stay set from the constructor until unbind().
   */
  private View loginPswImgView;

  private View forgetPswTvView;

  private View loginBtView;

  @UiThread
  public LoginEmailFragment_ViewBinding(final LoginEmailFragment target, View source) {
    this.target = target;

    View view;
    target.loginEmailTv = Utils.findRequiredViewAsType(source, R.id.login_email_tv, "field 'loginEmailTv'", EditText.class);
    target.loginPswEt = Utils.findRequiredViewAsType(source, R.id.login_psw_et, "field 'loginPswEt'", EditText.class);
    // The description names both the field and the method, so a missing id fails with a message
    // naming both. castView then checks the view's type separately.
    view = Utils.findRequiredView(source, R.id.login_psw_img, "field 'loginPswImg' and method 'onViewClicked'");
    target.loginPswImg = Utils.castView(view, R.id.login_psw_img, "field 'loginPswImg'", ImageView.class);
    loginPswImgView = view;
    // All three views call the same onViewClicked, which has to tell them apart by the view passed
    // in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.forget_psw_tv, "field 'forgetPswTv' and method 'onViewClicked'");
    target.forgetPswTv = Utils.castView(view, R.id.forget_psw_tv, "field 'forgetPswTv'", TextView.class);
    forgetPswTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_bt, "field 'loginBt' and method 'onViewClicked'");
    target.loginBt = Utils.castView(view, R.id.login_bt, "field 'loginBt'", Button.class);
    loginBtView = view;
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
    LoginEmailFragment target = this.target;
    // Guards against a second unbind. The local copy lets the target's fields be cleared after
    // this.target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loginEmailTv = null;
    target.loginPswEt = null;
    target.loginPswImg = null;
    target.forgetPswTv = null;
    target.loginBt = null;

    loginPswImgView.setOnClickListener(null);
    loginPswImgView = null;
    forgetPswTvView.setOnClickListener(null);
    forgetPswTvView = null;
    loginBtView.setOnClickListener(null);
    loginBtView = null;
  }
}

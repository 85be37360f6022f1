/*
 * Connects UpdatePswActivity's layout to its six view fields by id. Clicks on the back text and
 * the submit button go to the activity's onViewClicked, which tells them apart by id. unbind
 * clears those fields and both listeners, and throws if called a second time.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class UpdatePswActivity_ViewBinding implements Unbinder {
  private UpdatePswActivity target;

  /**
   * Kept only so unbind can detach the listeners. The other four views get no listener and are not
   * stored.
   */
  private View btnPreView;

  private View updatePswBtView;

  @UiThread
  public UpdatePswActivity_ViewBinding(UpdatePswActivity target) {
    // Searches the whole window from its decor view, so setContentView must have run first, or the
    // required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdatePswActivity_ViewBinding(final UpdatePswActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing from the layout, so the
    // failure happens at bind time.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", TextView.class);
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.passwordOldEt = Utils.findRequiredViewAsType(source, R.id.password_old_et, "field 'passwordOldEt'", EditText.class);
    target.passwordNewEt = Utils.findRequiredViewAsType(source, R.id.password_new_et, "field 'passwordNewEt'", EditText.class);
    target.passwordConfirmEt = Utils.findRequiredViewAsType(source, R.id.password_confirm_et, "field 'passwordConfirmEt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.update_psw_bt, "field 'updatePswBt' and method 'onViewClicked'");
    // castView fails, naming the field in its message, if the view under this id is not a Button.
    target.updatePswBt = Utils.castView(view, R.id.update_psw_bt, "field 'updatePswBt'", Button.class);
    updatePswBtView = view;
    // The debouncing listener collapses clicks arriving in quick succession, so a double tap on
    // submit reaches onViewClicked once.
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
    UpdatePswActivity target = this.target;
    // A second unbind call throws here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.headTitle = null;
    target.passwordOldEt = null;
    target.passwordNewEt = null;
    target.passwordConfirmEt = null;
    target.updatePswBt = null;

    // Removing the listeners drops the views' references to the activity that the constructor's
    // listeners captured.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    updatePswBtView.setOnClickListener(null);
    updatePswBtView = null;
  }
}

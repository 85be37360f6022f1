/*
 * Binds EditActivity's two TextView buttons, header title and EditText to views looked up by id.
 * Taps on both btn_pre and btn_next go to the same onViewClicked(View), with the tapped view
 * passed as the argument. Each lookup fails if its id is missing from the source view. unbind
 * nulls the four fields, removes both listeners and throws if it is called a second time.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class EditActivity_ViewBinding implements Unbinder {
  private EditActivity target;

  /**
   * Like btnNextView, this is kept only so that unbind can reach the view and remove its listener.
   */
  private View btnPreView;

  private View btnNextView;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    // Views are found under the decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    this.target = target;

    View view;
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
    target.mineEt = Utils.findRequiredViewAsType(source, R.id.mine_et, "field 'mineEt'", EditText.class);
    // The local view is reassigned here, so btnPreView must already hold the first button, or
    // unbind could no longer reach it.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btnNext' and method 'onViewClicked'");
    target.btnNext = Utils.castView(view, R.id.btn_next, "field 'btnNext'", TextView.class);
    btnNextView = view;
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
    EditActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.headTitle = null;
    target.mineEt = null;
    target.btnNext = null;

    // Removing each listener also drops the anonymous class's hold on target, which it captured as
    // a final parameter.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}

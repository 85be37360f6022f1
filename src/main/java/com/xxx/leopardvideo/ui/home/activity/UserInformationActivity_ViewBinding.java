/*
 * Binds UserInformationActivity's title frame, title, list, refresh layout and loading layout,
 * plus three tappable text views that all call onViewClicked(View). The handler distinguishes
 * btn_pre_t, btn_next and btn_next_right by the id of the view it receives. Unlike most screens,
 * this layout's back button and title use the ids btn_pre_t and head_title_t, so a layout using
 * btn_pre and head_title would fail the required lookups. unbind() clears the eight fields and
 * three listeners, once per binding.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.evtevia.widget.loadingLayout.LoadingLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xxx.leopardvideo.R;

public class UserInformationActivity_ViewBinding implements Unbinder {
  private UserInformationActivity target;

  /**
   * One field per clickable view, kept so unbind() can detach each listener.
   */
  private View btnPreView;

  private View btnNextView;

  private View btnNextRightView;

  @UiThread
  public UserInformationActivity_ViewBinding(UserInformationActivity target) {
    // The decor view holds the whole activity layout, so all ids below are searched there.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInformationActivity_ViewBinding(final UserInformationActivity target, View source) {
    this.target = target;

    View view;
    // Views without a tap handler are found and cast in one step.
    target.titleFramelayout = Utils.findRequiredViewAsType(source, R.id.title_framelayout, "field 'titleFramelayout'", FrameLayout.class);
    // The field headTitle is bound to head_title_t, not head_title.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title_t, "field 'headTitle'", TextView.class);
    target.userinfoRecyclerview = Utils.findRequiredViewAsType(source, R.id.userinfo_recyclerview, "field 'userinfoRecyclerview'", RecyclerView.class);
    target.userinfoSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.userinfo_smartRefreshLayout, "field 'userinfoSmartRefreshLayout'", SmartRefreshLayout.class);
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", LoadingLayout.class);
    // The back button here is btn_pre_t; its description string appears in the exception if the id
    // is missing.
    view = Utils.findRequiredView(source, R.id.btn_pre_t, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre_t, "field 'btnPre'", TextView.class);
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The same handler serves all three tappable views; the passed view says which one was
        // tapped.
        target.onViewClicked(p0);
      }
    });
    // btn_next and btn_next_right are two separate views, each with its own listener and field.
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
  }

  @Override
  @CallSuper
  public void unbind() {
    UserInformationActivity target = this.target;
    // Guards against a second unbind(), which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleFramelayout = null;
    target.headTitle = null;
    target.userinfoRecyclerview = null;
    target.userinfoSmartRefreshLayout = null;
    target.loading = null;
    target.btnPre = null;
    target.btnNext = null;
    target.btnNextRight = null;

    // Listeners are removed because each one captures the activity.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
    btnNextRightView.setOnClickListener(null);
    btnNextRightView = null;
  }
}

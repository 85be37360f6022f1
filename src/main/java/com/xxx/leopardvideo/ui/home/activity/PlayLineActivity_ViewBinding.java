/*
 * Binds PlayLineActivity's back button, title, the two line-selection images and their two text
 * labels, and sends taps on all three clickable views to the single onViewClicked(View). The
 * handler tells the taps apart by the id of the View passed in, so adding another clickable view
 * only needs another listener calling the same method. The constructor needs the layout already
 * set, as each lookup is required; unbind() clears the six fields and detaches the three
 * listeners, once only.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;

public class PlayLineActivity_ViewBinding implements Unbinder {
  private PlayLineActivity target;

  /**
   * One field per clickable view so unbind() can remove exactly the listeners it added.
   */
  private View btnPreView;

  private View generalSelectView;

  private View vipSelectView;

  @UiThread
  public PlayLineActivity_ViewBinding(PlayLineActivity target) {
    // The decor view covers the whole window, so any id in the activity's layout is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PlayLineActivity_ViewBinding(final PlayLineActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", TextView.class);
    btnPreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The tapped view is passed through; onViewClicked switches on its id.
        target.onViewClicked(p0);
      }
    });
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    // general_select and vip_select are both ImageViews; tapping either reaches onViewClicked with
    // that view.
    view = Utils.findRequiredView(source, R.id.general_select, "field 'generalSelect' and method 'onViewClicked'");
    target.generalSelect = Utils.castView(view, R.id.general_select, "field 'generalSelect'", ImageView.class);
    generalSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.vip_select, "field 'vipSelect' and method 'onViewClicked'");
    target.vipSelect = Utils.castView(view, R.id.vip_select, "field 'vipSelect'", ImageView.class);
    vipSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The line labels are bound without listeners; only the images take taps.
    target.generalLineTv = Utils.findRequiredViewAsType(source, R.id.general_line_tv, "field 'generalLineTv'", TextView.class);
    target.vipLineTv = Utils.findRequiredViewAsType(source, R.id.vip_line_tv, "field 'vipLineTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PlayLineActivity target = this.target;
    // Unbinding twice is rejected here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.headTitle = null;
    target.generalSelect = null;
    target.vipSelect = null;
    target.generalLineTv = null;
    target.vipLineTv = null;

    // Listeners are detached after the fields are nulled; they capture the activity, so leaving
    // them would keep it reachable from the views.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    generalSelectView.setOnClickListener(null);
    generalSelectView = null;
    vipSelectView.setOnClickListener(null);
    vipSelectView = null;
  }
}

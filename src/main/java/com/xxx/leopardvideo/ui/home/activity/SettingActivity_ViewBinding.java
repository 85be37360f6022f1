/*
 * Binds SettingActivity's settings screen: the back button, title, the change-password, delete,
 * feedback and update rows with their labels, a logout button and a switch. Six of these views
 * take taps, and each of them calls the same onViewClicked(View), which tells them apart by the
 * view's id. The constructor requires each id to be present with the right widget class, so it
 * must run after the layout is set; unbind() nulls all eleven fields, detaches the six listeners
 * and may be called only once.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.xxx.leopardvideo.R;
import com.xxx.leopardvideo.widget.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * Each clickable view is kept in its own field so unbind() can detach exactly the listeners set
   * below.
   */
  private View btnPreView;

  private View settingUpdatepswLlView;

  private View settingDeleteLlView;

  private View settingFeedbackLlView;

  private View logoutBtView;

  private View settingUpdataVLlView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // Looks up ids from the decor view, which contains the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // Required lookup: a missing btn_pre throws with this description in the message.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", TextView.class);
    btnPreView = view;
    // The debouncing listener drops a second tap that lands before the first one's dispatch has
    // finished on the main thread.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Title and row labels are bound as plain fields with no listener.
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.settingUpdatepswTv = Utils.findRequiredViewAsType(source, R.id.setting_updatepsw_tv, "field 'settingUpdatepswTv'", TextView.class);
    // The whole row, not its label, takes the tap, so the touch area is the LinearLayout.
    view = Utils.findRequiredView(source, R.id.setting_updatepsw_ll, "field 'settingUpdatepswLl' and method 'onViewClicked'");
    target.settingUpdatepswLl = Utils.castView(view, R.id.setting_updatepsw_ll, "field 'settingUpdatepswLl'", LinearLayout.class);
    settingUpdatepswLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.settingDeleteTv = Utils.findRequiredViewAsType(source, R.id.setting_delete_tv, "field 'settingDeleteTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_delete_ll, "field 'settingDeleteLl' and method 'onViewClicked'");
    target.settingDeleteLl = Utils.castView(view, R.id.setting_delete_ll, "field 'settingDeleteLl'", LinearLayout.class);
    settingDeleteLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting_feedback_ll, "field 'settingFeedbackLl' and method 'onViewClicked'");
    target.settingFeedbackLl = Utils.castView(view, R.id.setting_feedback_ll, "field 'settingFeedbackLl'", LinearLayout.class);
    settingFeedbackLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // logout_bt is a Button; a different widget class under this id makes castView throw.
    view = Utils.findRequiredView(source, R.id.logout_bt, "field 'logoutBt' and method 'onViewClicked'");
    target.logoutBt = Utils.castView(view, R.id.logout_bt, "field 'logoutBt'", Button.class);
    logoutBtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id is setting_updatav_tv while the field is settingUpdataVTv; the two names differ, so
    // search by id when tracing it.
    target.settingUpdataVTv = Utils.findRequiredViewAsType(source, R.id.setting_updatav_tv, "field 'settingUpdataVTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.setting_updatav_ll, "field 'settingUpdataVLl' and method 'onViewClicked'");
    target.settingUpdataVLl = Utils.castView(view, R.id.setting_updatav_ll, "field 'settingUpdataVLl'", LinearLayout.class);
    settingUpdataVLlView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The switch is bound without a listener here; its changes are not routed through
    // onViewClicked.
    target.switchButton = Utils.findRequiredViewAsType(source, R.id.switch_button, "field 'switchButton'", SwitchButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    // After the first unbind() target is null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity holding views after unbinding.
    target.btnPre = null;
    target.headTitle = null;
    target.settingUpdatepswTv = null;
    target.settingUpdatepswLl = null;
    target.settingDeleteTv = null;
    target.settingDeleteLl = null;
    target.settingFeedbackLl = null;
    target.logoutBt = null;
    target.settingUpdataVTv = null;
    target.settingUpdataVLl = null;
    target.switchButton = null;

    // Each listener captures the activity; setting it to null releases that reference from the
    // view.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
    settingUpdatepswLlView.setOnClickListener(null);
    settingUpdatepswLlView = null;
    settingDeleteLlView.setOnClickListener(null);
    settingDeleteLlView = null;
    settingFeedbackLlView.setOnClickListener(null);
    settingFeedbackLlView = null;
    logoutBtView.setOnClickListener(null);
    logoutBtView = null;
    settingUpdataVLlView.setOnClickListener(null);
    settingUpdataVLlView = null;
  }
}

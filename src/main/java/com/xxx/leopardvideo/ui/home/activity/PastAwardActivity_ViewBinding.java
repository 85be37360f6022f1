/*
 * Binds PastAwardActivity's title frame, title text, title row, list and refresh layout into its
 * fields, and routes taps on btn_pre to the activity's onViewClicked(). Every lookup in the
 * constructor is required, so it must run once the layout is set, and a missing id or mismatched
 * widget class throws. unbind() nulls the same fields, detaches the click listener and is allowed
 * only once per binding.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xxx.leopardvideo.R;

public class PastAwardActivity_ViewBinding implements Unbinder {
  private PastAwardActivity target;

  private View btnPreView;

  @UiThread
  public PastAwardActivity_ViewBinding(PastAwardActivity target) {
    // Using the decor view means the lookups search the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PastAwardActivity_ViewBinding(final PastAwardActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method only for the exception text when btn_pre
    // is missing.
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", TextView.class);
    // Kept so unbind() can detach the listener after the activity's fields are cleared.
    btnPreView = view;
    // The no-argument onViewClicked() means the handler cannot tell which view was tapped; only
    // btn_pre reaches it here.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.titleFramelayout = Utils.findRequiredViewAsType(source, R.id.title_framelayout, "field 'titleFramelayout'", FrameLayout.class);
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    target.titleLl = Utils.findRequiredViewAsType(source, R.id.title_ll, "field 'titleLl'", LinearLayout.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    target.squareSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.square_smartRefreshLayout, "field 'squareSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PastAwardActivity target = this.target;
    // A repeated unbind() throws here instead of touching the nulled fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnPre = null;
    target.titleFramelayout = null;
    target.headTitle = null;
    target.titleLl = null;
    target.recyclerview = null;
    target.squareSmartRefreshLayout = null;

    // The anonymous listener holds the activity, so it is removed along with the fields.
    btnPreView.setOnClickListener(null);
    btnPreView = null;
  }
}

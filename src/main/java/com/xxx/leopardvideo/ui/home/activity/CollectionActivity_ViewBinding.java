/*
 * Wires CollectionActivity's header title, the btn_pre view, its RecyclerView and its
 * SmartRefreshLayout to views looked up by id, and sends taps on btn_pre to the activity's
 * no-argument onViewClicked. The constructor fills the activity's fields, failing if an id is
 * absent from the source view. unbind nulls those fields and removes the listener, and it may run
 * only once per binding.
 */
package com.xxx.leopardvideo.ui.home.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xxx.leopardvideo.R;

public class CollectionActivity_ViewBinding implements Unbinder {
  private CollectionActivity target;

  /**
   * Held only so that unbind can remove the click listener it set.
   */
  private View btnPreView;

  @UiThread
  public CollectionActivity_ViewBinding(CollectionActivity target) {
    // Views are searched under the window's decor view, so the activity must have called
    // setContentView before this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CollectionActivity_ViewBinding(final CollectionActivity target, View source) {
    this.target = target;

    View view;
    target.headTitle = Utils.findRequiredViewAsType(source, R.id.head_title, "field 'headTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_pre, "field 'btnPre' and method 'onViewClicked'");
    target.btnPre = Utils.castView(view, R.id.btn_pre, "field 'btnPre'", TextView.class);
    btnPreView = view;
    // The debouncing listener drops a repeat tap that arrives before the first has been handled,
    // so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.collectionRecyclerview = Utils.findRequiredViewAsType(source, R.id.collection_recyclerview, "field 'collectionRecyclerview'", RecyclerView.class);
    target.collectionSmartRefreshLayout = Utils.findRequiredViewAsType(source, R.id.collection_smartRefreshLayout, "field 'collectionSmartRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CollectionActivity target = this.target;
    // A second unbind fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headTitle = null;
    target.btnPre = null;
    target.collectionRecyclerview = null;
    target.collectionSmartRefreshLayout = null;

    btnPreView.setOnClickListener(null);
    btnPreView = null;
  }
}

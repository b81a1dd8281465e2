/*
 * Connects ActivityEventManfan's annotated fields and its one click handler to the views of the
 * inflated layout. bind looks up each required view by resource id, casts it and stores it in the
 * matching field. For the eleven clickable ids it also installs a DebouncingOnClickListener that
 * forwards to target.onClick, which then dispatches on the view id. unbind clears the stored view
 * fields; it leaves the click listeners on the views.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityEventManfan$$ViewBinder<T extends ActivityEventManfan> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the views are searched in. findRequiredView fails with the quoted
   * description when an id is missing from the layout, so a renamed or removed id shows up at bind
   * time and not as a null field later.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.list_pinpai, "field 'list_pinpai'");
    target.list_pinpai = finder.castView(view, R.id.list_pinpai, "field 'list_pinpai'");
    // goto_top is both stored and clickable, so the same view gets a field and a listener, and the
    // description names both for the error message.
    view = finder.findRequiredView(source, R.id.goto_top, "field 'goto_top' and method 'onClick'");
    target.goto_top = finder.castView(view, R.id.goto_top, "field 'goto_top'");
    // The debouncing listener drops rapid repeated taps, so a quick double tap on a control
    // normally reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.text_pinpai, "field 'textPinpai'");
    target.textPinpai = finder.castView(view, R.id.text_pinpai, "field 'textPinpai'");
    view = finder.findRequiredView(source, R.id.list_price, "field 'list_price'");
    target.list_price = finder.castView(view, R.id.list_price, "field 'list_price'");
    view = finder.findRequiredView(source, R.id.text_jiage, "field 'text_jiage'");
    target.text_jiage = finder.castView(view, R.id.text_jiage, "field 'text_jiage'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
    view = finder.findRequiredView(source, R.id.goto_car, "field 'goto_car' and method 'onClick'");
    target.goto_car = finder.castView(view, R.id.goto_car, "field 'goto_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // From here on the ids carry only a click handler and no field, so nothing is stored for them
    // and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_pinpai, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_jiage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ensure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_ad, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the eleven fields are reset to null. The listeners installed in bind still capture target
   * in their anonymous classes for as long as the views exist.
   */
  @Override public void unbind(T target) {
    target.loadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
    target.mListView = null;
    target.mDrawerLayout = null;
    target.list_pinpai = null;
    target.goto_top = null;
    target.textPinpai = null;
    target.list_price = null;
    target.text_jiage = null;
    target.text_count = null;
    target.goto_car = null;
  }
}

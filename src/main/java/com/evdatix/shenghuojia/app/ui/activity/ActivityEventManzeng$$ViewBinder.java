/*
 * Connects the activity's fields and its click handling to the inflated layout. bind looks up
 * eleven views by resource id and casts each into the matching field of the target. It also gives
 * eleven views a debouncing click listener, and each of these listeners forwards to the target's
 * single onClick(View), which then switches on the view id. unbind sets the same eleven fields
 * back to null and leaves the listeners attached to their views.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

/**
 * Generic over the activity type, so every field and onClick it reaches must be visible from this
 * package.
 */
public class ActivityEventManzeng$$ViewBinder<T extends ActivityEventManzeng> implements ButterKnife.ViewBinder<T> {
  /**
   * One View local is reused for every lookup. The description string is passed so that a missing
   * id fails with an error naming the field or method that needed it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
    view = finder.findRequiredView(source, R.id.text_pinpai, "field 'textPinpai'");
    target.textPinpai = finder.castView(view, R.id.text_pinpai, "field 'textPinpai'");
    view = finder.findRequiredView(source, R.id.text_jiage, "field 'text_jiage'");
    target.text_jiage = finder.castView(view, R.id.text_jiage, "field 'text_jiage'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
    // goto_top is both stored and given a listener, so its lookup description names both the field
    // and the method.
    view = finder.findRequiredView(source, R.id.goto_top, "field 'goto_top' and method 'onClick'");
    target.goto_top = finder.castView(view, R.id.goto_top, "field 'goto_top'");
    // The debouncing listener suppresses rapid repeat taps, so a fast double tap reaches onClick
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.list_price, "field 'list_price'");
    target.list_price = finder.castView(view, R.id.list_price, "field 'list_price'");
    view = finder.findRequiredView(source, R.id.goto_car, "field 'goto_car' and method 'onClick'");
    target.goto_car = finder.castView(view, R.id.goto_car, "field 'goto_car'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    // From here on the views are looked up only to attach a listener, and nothing is stored on the
    // target, which is why unbind has no entry for them.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_pinpai, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lin_jiage, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.all, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.number, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.price, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ensure, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.image_ad, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears only the fields that bind assigned; the target should not use these views after this
   * returns.
   */
  @Override public void unbind(T target) {
    target.loadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
    target.mListView = null;
    target.mDrawerLayout = null;
    target.list_pinpai = null;
    target.textPinpai = null;
    target.text_jiage = null;
    target.text_count = null;
    target.goto_top = null;
    target.list_price = null;
    target.goto_car = null;
  }
}

/*
 * Connects an ActivitySearchResultList to its inflated layout. bind looks up each view by resource
 * id through the ButterKnife Finder, casts it into the matching activity field and attaches
 * debounced click listeners that call the activity's handler methods. unbind later clears the view
 * fields again. Every lookup is required, so a layout missing any of these ids makes bind fail
 * rather than leave a field null. Fields and methods are reached directly by name, so the
 * activity's @Bind and @OnClick annotations must stay in step with this class.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.NoScrollListView;

import in.srain.cube.views.loadmore.LoadMoreContainerBase;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * T is bounded by ActivitySearchResultList, so the same binder also serves any subclass that keeps
 * these fields and handler methods.
 */
public class ActivitySearchResultList$$ViewBinder<T extends ActivitySearchResultList> implements ButterKnife.ViewBinder<T> {
  /**
   * The descriptive string passed with each lookup names the field or method the view serves, and
   * it appears in the error raised when the view is missing or has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local View is reused for every lookup: each step finds the view by id and then castView
    // checks it against the declared field type before the assignment.
    view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    target.loadMoreListViewContainer = (LoadMoreContainerBase) finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
    view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
    target.ptrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = (AbsListView) finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (DrawerLayout) finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
    view = finder.findRequiredView(source, R.id.list_pinpai, "field 'list_pinpai'");
    target.list_pinpai = (NoScrollListView) finder.castView(view, R.id.list_pinpai, "field 'list_pinpai'");
    // The keyword view both fills a field and gets a click handler, so the one found view is first
    // cast into text_keyword and then wired to gotoSearchPage.
    view = finder.findRequiredView(source, R.id.keyword, "field 'text_keyword' and method 'gotoSearchPage'");
    target.text_keyword = (TextView) finder.castView(view, R.id.keyword, "field 'text_keyword'");
    // DebouncingOnClickListener ignores clicks that arrive right after one it has just handled, so
    // a quick double tap does not run gotoSearchPage twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoSearchPage();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_top, "field 'goto_top' and method 'gotoTop'");
    target.goto_top = (ImageButton) finder.castView(view, R.id.goto_top, "field 'goto_top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoTop();
      }
    });
    view = finder.findRequiredView(source, R.id.list_price, "field 'list_price'");
    target.list_price = (NoScrollListView) finder.castView(view, R.id.list_price, "field 'list_price'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = (TextView) finder.castView(view, R.id.text_count, "field 'text_count'");
    // From here on the views are looked up only to attach click handlers, so no field is assigned
    // and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.all, "method 'initSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.initSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.number, "method 'numberSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.numberSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.price, "method 'priceSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.priceSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.filter, "method 'filterSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.filterSearch();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_jiage, "method 'hidePriceList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.hidePriceList();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'doCancel'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doCancel();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_car, "method 'gotoCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoCar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_ensure, "method 'goFilterSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goFilterSearch();
      }
    });
  }

  /**
   * Sets to null exactly the nine fields assigned in bind, so the activity no longer holds its
   * views; the click listeners stay attached to the views themselves.
   */
  @Override public void unbind(T target) {
    target.loadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
    target.mListView = null;
    target.mDrawerLayout = null;
    target.list_pinpai = null;
    target.text_keyword = null;
    target.goto_top = null;
    target.list_price = null;
    target.text_count = null;
  }
}

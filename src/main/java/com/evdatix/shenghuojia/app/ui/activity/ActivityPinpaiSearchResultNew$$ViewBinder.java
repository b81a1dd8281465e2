/*
 * Connects ActivityPinpaiSearchResultNew's view fields and click handlers to its inflated layout
 * through ButterKnife. bind looks up each view in the source by resource id and casts it into the
 * matching field of the target. For clickable ids it also attaches a listener that calls the
 * target's handler method. unbind later clears the same twelve fields. Every lookup here is
 * required, so bind must run only after a layout containing all these ids has been set, or
 * ButterKnife's finder throws.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.NoScrollListView;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * The generic bound lets this binder assign the activity's package-visible fields and call its
 * handler methods directly, so T must be that activity or a subclass of it.
 */
public class ActivityPinpaiSearchResultNew$$ViewBinder<T extends ActivityPinpaiSearchResultNew> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is followed by a cast into the declared field type. The quoted string only names
    // the field or method in the error message if the id is missing or the view has the wrong
    // type.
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
    // One view serves both as the text_keyword field and as the gobackSearch click target, which
    // is why its description names a field and a method.
    view = finder.findRequiredView(source, R.id.keyword, "field 'text_keyword' and method 'gobackSearch'");
    target.text_keyword = finder.castView(view, R.id.keyword, "field 'text_keyword'");
    // ButterKnife's DebouncingOnClickListener ignores a click that arrives while an earlier
    // debounced click is still being handled, so a fast double tap calls the handler only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gobackSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.goto_top, "field 'goto_top' and method 'gotoTop'");
    target.goto_top = finder.castView(view, R.id.goto_top, "field 'goto_top'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoTop();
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
    view = finder.findRequiredView(source, R.id.goto_car, "field 'goto_car' and method 'gotoCar'");
    target.goto_car = finder.castView(view, R.id.goto_car, "field 'goto_car'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.gotoCar();
        }
      });
    // Views bound only for a method are never stored in a field. The listener is held by the view
    // itself, so unbind has nothing to clear for these ids.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'doCancel'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.doCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.goBack();
        }
      });
    // The sort buttons all, number and price and the filter button each forward to one activity
    // method. That method decides whether to reload.
    view = finder.findRequiredView(source, R.id.all, "method 'initSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.initSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.number, "method 'numberSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.numberSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.price, "method 'priceSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.priceSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.filter, "method 'filterSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.filterSearch();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_pinpai, "method 'hidePinpaiList'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.hidePinpaiList();
        }
      });
    view = finder.findRequiredView(source, R.id.lin_jiage, "method 'hiderListJiage'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.hiderListJiage();
        }
      });
    // The drawer's confirm button applies whatever brand and price choices the drawer lists have
    // already written into the activity's fields.
    view = finder.findRequiredView(source, R.id.btn_ensure, "method 'goFilterSearch'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          View p0
        ) {
          target.goFilterSearch();
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.loadMoreListViewContainer = null;
    target.ptrFrameLayout = null;
    target.mListView = null;
    target.mDrawerLayout = null;
    target.list_pinpai = null;
    target.text_keyword = null;
    target.goto_top = null;
    target.textPinpai = null;
    target.list_price = null;
    target.text_jiage = null;
    target.text_count = null;
    target.goto_car = null;
  }
}

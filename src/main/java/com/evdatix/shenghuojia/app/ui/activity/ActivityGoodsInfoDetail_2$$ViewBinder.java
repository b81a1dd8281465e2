/*
 * Connects the detail activity's view fields and click handlers to the views of an inflated
 * layout. bind looks up each id through the Finder, casts the view and stores it in the target's
 * field. For clickable ids it also attaches a DebouncingOnClickListener that calls a no-argument
 * method on the target. unbind clears the same sixteen fields. bind needs the layout to exist
 * first, because every lookup is a required one and a missing id makes it fail with the
 * description string.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

/**
 * Bounded by the activity type, so the same binder fills the fields of the activity or of any
 * subclass.
 */
public class ActivityGoodsInfoDetail_2$$ViewBinder<T extends ActivityGoodsInfoDetail_2> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each cast result goes into a target field, so nothing
    // depends on the local after its pair of lines.
    View view;
    // The quoted text only describes the binding; ButterKnife puts it in the error raised when the
    // id is absent or the cast fails.
    view = finder.findRequiredView(source, R.id.ads_pager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.ads_pager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.ads_indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = finder.castView(view, R.id.ads_indicator, "field 'mCirclePageIndicator'");
    view = finder.findRequiredView(source, R.id.webView, "field 'mWebView'");
    target.mWebView = finder.castView(view, R.id.webView, "field 'mWebView'");
    view = finder.findRequiredView(source, R.id.data_layout, "field 'dataLayout'");
    target.dataLayout = finder.castView(view, R.id.data_layout, "field 'dataLayout'");
    // This view is both stored in a field and given a click handler, so the description names both
    // bindings.
    view = finder.findRequiredView(source, R.id.btn_text, "field 'btnText' and method 'hideWebView'");
    target.btnText = finder.castView(view, R.id.btn_text, "field 'btnText'");
    // Debouncing suppresses a click that arrives while a previous click is still being handled.
    // This keeps a double tap from toggling the tabs twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideWebView();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_img, "field 'btnImg' and method 'hideData'");
    target.btnImg = finder.castView(view, R.id.btn_img, "field 'btnImg'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hideData();
      }
    });
    view = finder.findRequiredView(source, R.id.text_product_standard, "field 'text_product_standard'");
    target.text_product_standard = finder.castView(view, R.id.text_product_standard, "field 'text_product_standard'");
    view = finder.findRequiredView(source, R.id.text_product_name, "field 'text_product_name'");
    target.text_product_name = finder.castView(view, R.id.text_product_name, "field 'text_product_name'");
    view = finder.findRequiredView(source, R.id.text_product_provider, "field 'text_product_provider'");
    target.text_product_provider = finder.castView(view, R.id.text_product_provider, "field 'text_product_provider'");
    view = finder.findRequiredView(source, R.id.text_product_price, "field 'text_product_price'");
    target.text_product_price = finder.castView(view, R.id.text_product_price, "field 'text_product_price'");
    // Tapping the favorites checkbox goes to addProductFavorites, which decides from the
    // activity's flag whether to send a request.
    view = finder.findRequiredView(source, R.id.btn_collect, "field 'btn_collect' and method 'addProductFavorites'");
    target.btn_collect = finder.castView(view, R.id.btn_collect, "field 'btn_collect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addProductFavorites();
      }
    });
    view = finder.findRequiredView(source, R.id.text_pinpai, "field 'text_pinpai'");
    target.text_pinpai = finder.castView(view, R.id.text_pinpai, "field 'text_pinpai'");
    view = finder.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line1 = finder.castView(view, R.id.line1, "field 'line1'");
    view = finder.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line2 = finder.castView(view, R.id.line2, "field 'line2'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
    // This id and the ones after it are bound for clicks only, with no field, so unbind has
    // nothing to clear for them.
    view = finder.findRequiredView(source, R.id.lin_pop_info, "method 'showPopInfo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPopInfo();
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_see_more, "method 'getoSeeMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.getoSeeMore();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_goto_car, "method 'gotoCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCar();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_pinpai, "method 'gotoPinpaiList'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoPinpaiList();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_kefu, "method 'gotoWeiHelper'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoWeiHelper();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_buy_now, "method 'togoBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.togoBuy();
      }
    });
    view = finder.findRequiredView(source, R.id.add_car, "method 'addCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addCar();
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views
   * themselves.
   */
  @Override
  public void unbind(T target) {
    target.mViewPager = null;
    target.mCirclePageIndicator = null;
    target.mWebView = null;
    target.dataLayout = null;
    target.btnText = null;
    target.btnImg = null;
    target.text_product_standard = null;
    target.text_product_name = null;
    target.text_product_provider = null;
    target.text_product_price = null;
    target.btn_collect = null;
    target.text_pinpai = null;
    target.line1 = null;
    target.line2 = null;
    target.mainLayout = null;
    target.text_count = null;
  }
}

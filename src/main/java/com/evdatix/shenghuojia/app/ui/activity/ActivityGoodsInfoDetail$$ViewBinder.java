/*
 * Connects the goods detail screen's layout views to its fields and routes taps on seven clickable
 * views to its handler methods. bind looks up each view by resource id under the given source
 * root, casts it to the field's declared type and stores it on the target. Where a view also has a
 * handler, bind attaches a click listener that calls back into the target. unbind clears the
 * stored fields afterwards. The target's code must run bind before any of its field accesses.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

public class ActivityGoodsInfoDetail$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityGoodsInfoDetail> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each lookup uses findRequiredView, which throws if the id is absent under source, and the
   * quoted description names the field or method in that error. castView fails the same way if the
   * view is not the expected widget class, so a layout change that renames or retypes one of these
   * views breaks binding at start-up rather than later.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The local view is reused for every id, so each listener must be attached right after its own
    // lookup and before view is reassigned.
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.ads_pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) finder.castView(view, com.evdatix.shenghuojia.R.id.ads_pager, "field 'mViewPager'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.ads_indicator, "field 'mCirclePageIndicator'");
    target.mCirclePageIndicator = (com.evdatix.shenghuojia.widget.page_indicator.CirclePageIndicator) finder.castView(view, com.evdatix.shenghuojia.R.id.ads_indicator, "field 'mCirclePageIndicator'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.text_product_standard, "field 'text_product_standard'");
    target.text_product_standard = (android.widget.TextView) finder.castView(view, com.evdatix.shenghuojia.R.id.text_product_standard, "field 'text_product_standard'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.text_product_name, "field 'text_product_name'");
    target.text_product_name = (android.widget.TextView) finder.castView(view, com.evdatix.shenghuojia.R.id.text_product_name, "field 'text_product_name'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.text_product_provider, "field 'text_product_provider'");
    target.text_product_provider = (android.widget.TextView) finder.castView(view, com.evdatix.shenghuojia.R.id.text_product_provider, "field 'text_product_provider'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = (android.widget.LinearLayout) finder.castView(view, com.evdatix.shenghuojia.R.id.main_layout, "field 'mainLayout'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.text_product_price, "field 'text_product_price'");
    target.text_product_price = (android.widget.TextView) finder.castView(view, com.evdatix.shenghuojia.R.id.text_product_price, "field 'text_product_price'");
    // This view is both stored as a field and given a click handler. Being a CheckBox, it toggles
    // its own checked state before the listener runs, which is why the handler sometimes forces it
    // back to checked.
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.btn_collect, "field 'btn_collect' and method 'addProductFavorites'");
    target.btn_collect = (android.widget.CheckBox) finder.castView(view, com.evdatix.shenghuojia.R.id.btn_collect, "field 'btn_collect'");
    // The anonymous listener captures the final target, so a tap calls the activity method
    // directly; the debouncing base class ignores further clicks until the current one has been
    // handled.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addProductFavorites();
        }
      });
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.text_pinpai, "field 'text_pinpai'");
    target.text_pinpai = (android.widget.TextView) finder.castView(view, com.evdatix.shenghuojia.R.id.text_pinpai, "field 'text_pinpai'");
    // Add-to-cart button: stored for enabling and disabling while data loads, and wired to open
    // the quantity popup.
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.add_car, "field 'add_car' and method 'addCar'");
    target.add_car = (android.widget.Button) finder.castView(view, com.evdatix.shenghuojia.R.id.add_car, "field 'add_car'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.addCar();
        }
      });
    // Buy-now button, handled the same way as add-to-cart but leading to order creation.
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.btn_buy_now, "field 'btn_buy_now' and method 'togoBuy'");
    target.btn_buy_now = (android.widget.Button) finder.castView(view, com.evdatix.shenghuojia.R.id.btn_buy_now, "field 'btn_buy_now'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.togoBuy();
        }
      });
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.text_product_tedian, "field 'text_product_tedian'");
    target.text_product_tedian = (android.widget.TextView) finder.castView(view, com.evdatix.shenghuojia.R.id.text_product_tedian, "field 'text_product_tedian'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.text_count, "field 'text_count'");
    target.text_count = (android.widget.TextView) finder.castView(view, com.evdatix.shenghuojia.R.id.text_count, "field 'text_count'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.rel_promotion, "field 'rel_promotion'");
    target.rel_promotion = (android.widget.RelativeLayout) finder.castView(view, com.evdatix.shenghuojia.R.id.rel_promotion, "field 'rel_promotion'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.image_mfan, "field 'image_mfan'");
    target.image_mfan = (android.widget.ImageView) finder.castView(view, com.evdatix.shenghuojia.R.id.image_mfan, "field 'image_mfan'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.image_mjian, "field 'image_mjian'");
    target.image_mjian = (android.widget.ImageView) finder.castView(view, com.evdatix.shenghuojia.R.id.image_mjian, "field 'image_mjian'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.image_mzeng, "field 'image_mzeng'");
    target.image_mzeng = (android.widget.ImageView) finder.castView(view, com.evdatix.shenghuojia.R.id.image_mzeng, "field 'image_mzeng'");
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.image_tejia, "field 'image_tejia'");
    target.image_tejia = (android.widget.ImageView) finder.castView(view, com.evdatix.shenghuojia.R.id.image_tejia, "field 'image_tejia'");
    // This and the next three container views get only a click handler and no field, so the target
    // can react to their taps but never changes them itself.
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.lin_goto_car, "method 'gotoCar'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoCar();
        }
      });
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.lin_pop_info, "method 'showPopInfo'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showPopInfo();
        }
      });
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.lin_pinpai, "method 'gotoPinpaiList'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoPinpaiList();
        }
      });
    view = (View) finder.findRequiredView(source, com.evdatix.shenghuojia.R.id.lin_kefu, "method 'gotoWeiHelper'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotoWeiHelper();
        }
      });
  }

  /**
   * Only the fields are cleared here; the click listeners set in bind stay on the views and keep a
   * reference to the target.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mCirclePageIndicator = null;
    target.text_product_standard = null;
    target.text_product_name = null;
    target.text_product_provider = null;
    target.mainLayout = null;
    target.text_product_price = null;
    target.btn_collect = null;
    target.text_pinpai = null;
    target.add_car = null;
    target.btn_buy_now = null;
    target.text_product_tedian = null;
    target.text_count = null;
    target.rel_promotion = null;
    target.image_mfan = null;
    target.image_mjian = null;
    target.image_mzeng = null;
    target.image_tejia = null;
  }
}

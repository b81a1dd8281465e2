/*
 * Binds the second registration screen's views to its fields and its click handlers. The area and
 * shop-type fields are bound to fields and also open selection lists when tapped. Back and
 * next-step only get click handlers. unbind clears every bound field.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityRegistSecond$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityRegistSecond> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view with id container is stored in the field mainLayout, so the id and the field name
    // differ.
    view = finder.findRequiredView(source, R.id.container, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.container, "field 'mainLayout'");
    // text_area is both a field and a tap target that calls selArea, which opens the area list.
    view = finder.findRequiredView(source, R.id.text_area, "field 'text_area' and method 'selArea'");
    target.text_area = finder.castView(view, R.id.text_area, "field 'text_area'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selArea();
      }
    });
    // text_shop likewise calls selShopType to open the shop-type list.
    view = finder.findRequiredView(source, R.id.text_shop, "field 'text_shop' and method 'selShopType'");
    target.text_shop = finder.castView(view, R.id.text_shop, "field 'text_shop'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.selShopType();
      }
    });
    // These four input views are only stored as fields and have no click handlers.
    view = finder.findRequiredView(source, R.id.text_shop_name, "field 'text_shop_name'");
    target.text_shop_name = finder.castView(view, R.id.text_shop_name, "field 'text_shop_name'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'text_address'");
    target.text_address = finder.castView(view, R.id.text_address, "field 'text_address'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'text_name'");
    target.text_name = finder.castView(view, R.id.text_name, "field 'text_name'");
    view = finder.findRequiredView(source, R.id.text_phone_prepare, "field 'text_phone_prepare'");
    target.text_phone_prepare = finder.castView(view, R.id.text_phone_prepare, "field 'text_phone_prepare'");
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goBack();
      }
    });
    // The next-step button calls a method named gotoStep2 on this activity, which validates the
    // form and forwards to ActivityRegistThird.
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'gotoStep2'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoStep2();
      }
    });
  }

  /**
   * Only fields are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.mainLayout = null;
    target.text_area = null;
    target.text_shop = null;
    target.text_shop_name = null;
    target.text_address = null;
    target.text_name = null;
    target.text_phone_prepare = null;
  }
}

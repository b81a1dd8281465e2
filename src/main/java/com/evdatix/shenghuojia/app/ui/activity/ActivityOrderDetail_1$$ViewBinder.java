/*
 * Binds the order-detail screen's views for ButterKnife. bind finds fourteen required views in the
 * source and casts each into the matching field of the target, then attaches a debounced click
 * listener to the call button that calls gotoWeiHelper. unbind nulls the same fourteen fields so
 * the target no longer holds them, and leaves the button's listener in place.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityOrderDetail_1$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityOrderDetail_1> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each lookup; only its last value, the call button, is used after the casts.
    View view;
    // Each lookup fails with the quoted description if the id is absent, and castView casts to the
    // field's declared type, so a layout change must keep ids and view kinds matching the fields.
    view = finder.findRequiredView(source, R.id.text_uname, "field 'text_uname'");
    target.text_uname = finder.castView(view, R.id.text_uname, "field 'text_uname'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'text_address'");
    target.text_address = finder.castView(view, R.id.text_address, "field 'text_address'");
    // R.id.list is the horizontal product strip that the activity shows when an order has several
    // products.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.lin_more, "field 'lin_more'");
    target.lin_more = finder.castView(view, R.id.lin_more, "field 'lin_more'");
    // The views ending in _single make up the panel the activity shows for a one-product order.
    view = finder.findRequiredView(source, R.id.rel_single, "field 'rel_single'");
    target.rel_single = finder.castView(view, R.id.rel_single, "field 'rel_single'");
    view = finder.findRequiredView(source, R.id.name_single, "field 'name_single'");
    target.name_single = finder.castView(view, R.id.name_single, "field 'name_single'");
    view = finder.findRequiredView(source, R.id.image_single, "field 'image_single'");
    target.image_single = finder.castView(view, R.id.image_single, "field 'image_single'");
    view = finder.findRequiredView(source, R.id.gg_single, "field 'gg_single'");
    target.gg_single = finder.castView(view, R.id.gg_single, "field 'gg_single'");
    view = finder.findRequiredView(source, R.id.price_single, "field 'price_single'");
    target.price_single = finder.castView(view, R.id.price_single, "field 'price_single'");
    view = finder.findRequiredView(source, R.id.count_single, "field 'count_single'");
    target.count_single = finder.castView(view, R.id.count_single, "field 'count_single'");
    view = finder.findRequiredView(source, R.id.text_dep_name, "field 'text_dep_name'");
    target.text_dep_name = finder.castView(view, R.id.text_dep_name, "field 'text_dep_name'");
    view = finder.findRequiredView(source, R.id.item_order_number, "field 'item_order_number'");
    target.item_order_number = finder.castView(view, R.id.item_order_number, "field 'item_order_number'");
    view = finder.findRequiredView(source, R.id.item_order_date, "field 'item_order_date'");
    target.item_order_date = finder.castView(view, R.id.item_order_date, "field 'item_order_date'");
    // The button is not kept in a field; it is only used to attach the listener.
    view = finder.findRequiredView(source, R.id.btn_call, "method 'gotoWeiHelper'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        // DebouncingOnClickListener drops clicks that come too close together, so rapid taps do
        // not call gotoWeiHelper repeatedly.
        @Override public void doClick(android.view.View p0) {
          target.gotoWeiHelper();
        }
      });
  }

  /**
   * Must clear exactly the fields bind set; a field added to bind needs a matching line here.
   */
  @Override public void unbind(T target) {
    target.text_uname = null;
    target.text_phone = null;
    target.text_address = null;
    target.mListView = null;
    target.lin_more = null;
    target.rel_single = null;
    target.name_single = null;
    target.image_single = null;
    target.gg_single = null;
    target.price_single = null;
    target.count_single = null;
    target.text_dep_name = null;
    target.item_order_number = null;
    target.item_order_date = null;
  }
}

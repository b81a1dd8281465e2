/*
 * Binds the order-detail screen's fields to the views in its inflated layout and hooks the call
 * button to gotoKefu; unbind releases those references. bind handles one field per id:
 * findRequiredView looks the id up in source, and castView casts the result to the field's
 * declared type before it is assigned to target. The quoted description only labels the binding in
 * the error that ButterKnife raises when a required view is missing. The click handler has no
 * field: only the listener stays with the button.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.HorizontalListView;

/**
 * Generic over the activity type so subclasses of ActivityOrderDetail_3 can reuse the same binder;
 * every field written here must be visible from this package.
 */
public class ActivityOrderDetail_3$$ViewBinder<T extends ActivityOrderDetail_3> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the description, when the id is absent, so any layout used
    // with this activity must contain all twenty ids below plus btn_call.
    view = finder.findRequiredView(source, R.id.text_uname, "field 'text_uname'");
    target.text_uname = finder.castView(view, R.id.text_uname, "field 'text_uname'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'text_address'");
    target.text_address = finder.castView(view, R.id.text_address, "field 'text_address'");
    view = finder.findRequiredView(source, R.id.item_order_number, "field 'item_order_number'");
    target.item_order_number = finder.castView(view, R.id.item_order_number, "field 'item_order_number'");
    view = finder.findRequiredView(source, R.id.item_order_date, "field 'item_order_date'");
    target.item_order_date = finder.castView(view, R.id.item_order_date, "field 'item_order_date'");
    // The id here is item_pay_method while the field and description say item_order_method, so a
    // lookup error names the field, not the id.
    view = finder.findRequiredView(source, R.id.item_pay_method, "field 'item_order_method'");
    target.item_order_method = finder.castView(view, R.id.item_pay_method, "field 'item_order_method'");
    view = finder.findRequiredView(source, R.id.item_order_coupon, "field 'item_order_coupon'");
    target.item_order_coupon = finder.castView(view, R.id.item_order_coupon, "field 'item_order_coupon'");
    view = finder.findRequiredView(source, R.id.item_order_freight, "field 'item_order_freight'");
    target.item_order_freight = finder.castView(view, R.id.item_order_freight, "field 'item_order_freight'");
    view = finder.findRequiredView(source, R.id.item_order_balance, "field 'item_order_balance'");
    target.item_order_balance = finder.castView(view, R.id.item_order_balance, "field 'item_order_balance'");
    view = finder.findRequiredView(source, R.id.item_order_points, "field 'item_order_points'");
    target.item_order_points = finder.castView(view, R.id.item_order_points, "field 'item_order_points'");
    view = finder.findRequiredView(source, R.id.item_order_discount, "field 'item_order_discount'");
    target.item_order_discount = finder.castView(view, R.id.item_order_discount, "field 'item_order_discount'");
    // R.id.list is cast to HorizontalListView through the field's type; a different view class
    // under that id fails at this cast rather than later.
    view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
    target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
    view = finder.findRequiredView(source, R.id.lin_more, "field 'lin_more'");
    target.lin_more = finder.castView(view, R.id.lin_more, "field 'lin_more'");
    view = finder.findRequiredView(source, R.id.rel_single, "field 'rel_single'");
    target.rel_single = finder.castView(view, R.id.rel_single, "field 'rel_single'");
    view = finder.findRequiredView(source, R.id.name_single, "field 'name_single'");
    target.name_single = finder.castView(view, R.id.name_single, "field 'name_single'");
    view = finder.findRequiredView(source, R.id.image_single, "field 'image_single'");
    target.image_single = finder.castView(view, R.id.image_single, "field 'image_single'");
    view = finder.findRequiredView(source, R.id.gg_single, "field 'gg_single'");
    target.gg_single = finder.castView(view, R.id.gg_single, "field 'gg_single'");
    view = finder.findRequiredView(source, R.id.count_single, "field 'count_single'");
    target.count_single = finder.castView(view, R.id.count_single, "field 'count_single'");
    view = finder.findRequiredView(source, R.id.price_single, "field 'price_single'");
    target.price_single = finder.castView(view, R.id.price_single, "field 'price_single'");
    view = finder.findRequiredView(source, R.id.text_dep_name, "field 'text_dep_name'");
    target.text_dep_name = finder.castView(view, R.id.text_dep_name, "field 'text_dep_name'");
    // btn_call is looked up but never stored, because only its click behaviour is bound; the
    // description calls it a method binding for that reason.
    view = finder.findRequiredView(source, R.id.btn_call, "method 'gotoKefu'");
    // ButterKnife's debouncing listener ignores further clicks until the current one has been
    // handled, so rapid taps do not call gotoKefu several times.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final in the signature so this anonymous listener can capture it and call
          // the package-private handler.
          target.gotoKefu();
        }
      });
  }

  /**
   * Nulls exactly the twenty fields assigned in bind so the activity stops holding views; the
   * listener on btn_call is left on that view.
   */
  @Override public void unbind(T target) {
    target.text_uname = null;
    target.text_phone = null;
    target.text_address = null;
    target.item_order_number = null;
    target.item_order_date = null;
    target.item_order_method = null;
    target.item_order_coupon = null;
    target.item_order_freight = null;
    target.item_order_balance = null;
    target.item_order_points = null;
    target.item_order_discount = null;
    target.mListView = null;
    target.lin_more = null;
    target.rel_single = null;
    target.name_single = null;
    target.image_single = null;
    target.gg_single = null;
    target.count_single = null;
    target.price_single = null;
    target.text_dep_name = null;
  }
}

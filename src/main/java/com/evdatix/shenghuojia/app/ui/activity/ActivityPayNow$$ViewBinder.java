/*
 * Wires the payment screen's views into ActivityPayNow. bind looks up each required view in the
 * given source, casts it to the type of the target field and stores it, then attaches click
 * handlers that forward taps on two rows and the pay button to the activity's methods. unbind
 * clears the same fifteen fields so the activity stops holding view references. Its field list
 * must mirror bind's, and the click listeners set in bind stay on the views.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * Generic over T so the same binder also serves subclasses of ActivityPayNow. The fields it writes
 * must not be private, or this direct assignment would not compile.
 */
public class ActivityPayNow$$ViewBinder<T extends ActivityPayNow> implements ButterKnife.ViewBinder<T> {
  /**
   * source is what the finder searches. findRequiredView fails with an error that quotes the
   * description string when an id is absent, so every id here must exist in the layout that is
   * inflated before binding.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_dep_name, "field 'text_dep_name'");
    target.text_dep_name = finder.castView(view, R.id.text_dep_name, "field 'text_dep_name'");
    view = finder.findRequiredView(source, R.id.text_product_name, "field 'text_product_name'");
    target.text_product_name = finder.castView(view, R.id.text_product_name, "field 'text_product_name'");
    view = finder.findRequiredView(source, R.id.text_product_guige, "field 'text_product_guige'");
    target.text_product_guige = finder.castView(view, R.id.text_product_guige, "field 'text_product_guige'");
    view = finder.findRequiredView(source, R.id.text_product_price, "field 'text_product_price'");
    target.text_product_price = finder.castView(view, R.id.text_product_price, "field 'text_product_price'");
    view = finder.findRequiredView(source, R.id.text_product_count, "field 'text_product_count'");
    target.text_product_count = finder.castView(view, R.id.text_product_count, "field 'text_product_count'");
    view = finder.findRequiredView(source, R.id.text_uname, "field 'text_uname'");
    target.text_uname = finder.castView(view, R.id.text_uname, "field 'text_uname'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'text_address'");
    target.text_address = finder.castView(view, R.id.text_address, "field 'text_address'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'total_money'");
    target.total_money = finder.castView(view, R.id.total_money, "field 'total_money'");
    view = finder.findRequiredView(source, R.id.total_count, "field 'total_count'");
    target.total_count = finder.castView(view, R.id.total_count, "field 'total_count'");
    view = finder.findRequiredView(source, R.id.text_send_time, "field 'text_send_time'");
    target.text_send_time = finder.castView(view, R.id.text_send_time, "field 'text_send_time'");
    view = finder.findRequiredView(source, R.id.text_bxd_coupon, "field 'text_bxd_coupon'");
    target.text_bxd_coupon = finder.castView(view, R.id.text_bxd_coupon, "field 'text_bxd_coupon'");
    view = finder.findRequiredView(source, R.id.text_balance, "field 'text_balance'");
    target.text_balance = finder.castView(view, R.id.text_balance, "field 'text_balance'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = finder.castView(view, R.id.main_layout, "field 'main_layout'");
    // The id and the field name differ here: pswView is stored into textPswd. The description
    // names the field, so a missing-view error points at textPswd.
    view = finder.findRequiredView(source, R.id.pswView, "field 'textPswd'");
    target.textPswd = finder.castView(view, R.id.pswView, "field 'textPswd'");
    // Method bindings: the description names the target method for error messages.
    // DebouncingOnClickListener suppresses a rapid second tap, so one burst of taps does not run
    // the handler twice.
    view = finder.findRequiredView(source, R.id.lin_sel_time, "method 'selectSendTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectSendTime();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_fee, "method 'gotoSelectFee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSelectFee();
      }
    });
    // The pay button only triggers the password check in gotoFinalPayPage; no payment request
    // starts from this listener.
    view = finder.findRequiredView(source, R.id.btn_pay, "method 'gotoFinalPayPage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoFinalPayPage();
      }
    });
  }

  /**
   * Nulls every field that bind set. After this the activity must not touch these views, and using
   * them again needs a fresh bind call.
   */
  @Override public void unbind(T target) {
    target.text_dep_name = null;
    target.text_product_name = null;
    target.text_product_guige = null;
    target.text_product_price = null;
    target.text_product_count = null;
    target.text_uname = null;
    target.text_phone = null;
    target.text_address = null;
    target.total_money = null;
    target.total_count = null;
    target.text_send_time = null;
    target.text_bxd_coupon = null;
    target.text_balance = null;
    target.main_layout = null;
    target.textPswd = null;
  }
}

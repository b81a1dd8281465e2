/*
 * Binds ActivityUserMoneyPackage's views and click handlers from the inflated layout. bind looks
 * up each view by id, stores it in the activity's package-visible field where there is one, and
 * attaches debounced click listeners that call the activity's handler methods. unbind clears the
 * stored fields again. bind must run after the layout is set, because every lookup is required.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityUserMoneyPackage$$ViewBinder<T extends ActivityUserMoneyPackage> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView fails if the id is missing from source, and the quoted text names the
   * field or method for that error message. The same local view is reused for every lookup, so
   * each listener attaches to the view found just before it.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_charge_number, "field 'text_charge_number'");
    target.text_charge_number = finder.castView(view, R.id.text_charge_number, "field 'text_charge_number'");
    view = finder.findRequiredView(source, R.id.text_money, "field 'text_money'");
    target.text_money = finder.castView(view, R.id.text_money, "field 'text_money'");
    view = finder.findRequiredView(source, R.id.btn_charge, "field 'btn_charge' and method 'doCharge'");
    target.btn_charge = finder.castView(view, R.id.btn_charge, "field 'btn_charge'");
    // DebouncingOnClickListener drops a repeat click that arrives before it re-enables itself on
    // the next main-thread pass, so a quick double tap calls doCharge only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doCharge();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_date, "field 'lin_date' and method 'setDateTime'");
    target.lin_date = finder.castView(view, R.id.lin_date, "field 'lin_date'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.setDateTime();
      }
    });
    view = finder.findRequiredView(source, R.id.text_date, "field 'text_date'");
    target.text_date = finder.castView(view, R.id.text_date, "field 'text_date'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.money_all, "field 'money_all'");
    target.money_all = finder.castView(view, R.id.money_all, "field 'money_all'");
    view = finder.findRequiredView(source, R.id.money_year, "field 'money_year'");
    target.money_year = finder.castView(view, R.id.money_year, "field 'money_year'");
    view = finder.findRequiredView(source, R.id.money_month, "field 'money_month'");
    target.money_month = finder.castView(view, R.id.money_month, "field 'money_month'");
    // The detail entry and the two password entries are bound for clicks only and get no field, so
    // unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.text_moeny_detail, "method 'gotoDetail'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoDetail();
      }
    });
    view = finder.findRequiredView(source, R.id.text_edit_password, "method 'gotoEditPayPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoEditPayPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.text_edit_pay_password, "method 'gotoEditPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoEditPassword();
      }
    });
  }

  /**
   * Nulls the nine view fields set in bind; the click listeners stay attached to the views
   * themselves.
   */
  @Override public void unbind(T target) {
    target.text_charge_number = null;
    target.text_money = null;
    target.btn_charge = null;
    target.lin_date = null;
    target.text_date = null;
    target.mainLayout = null;
    target.money_all = null;
    target.money_year = null;
    target.money_month = null;
  }
}

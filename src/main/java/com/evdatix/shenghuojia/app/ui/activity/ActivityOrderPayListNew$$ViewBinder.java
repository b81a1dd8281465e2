/*
 * Butter Knife view binder for ActivityOrderPayListNew. bind looks up each layout view by id in
 * the given source and casts it into the matching activity field. It also attaches click listeners
 * that call the activity's handler methods. unbind clears those fields again. bind must run after
 * the layout holding these ids is in place. It writes target fields and calls target methods
 * directly from this package, so those members cannot be private.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.NoScrollListView;
import com.jungly.gridpasswordview.GridPasswordView;

/**
 * Generic over T so one binder serves ActivityOrderPayListNew and any subclass of it. ButterKnife
 * finds this class by the activity's name plus the $$ViewBinder suffix.
 */
public class ActivityOrderPayListNew$$ViewBinder<T extends ActivityOrderPayListNew> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are fetched and cast one after another through the reused local view. If any lookup
   * fails, binding stops there and later fields stay unset. The click listeners capture target,
   * which is why it is final.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is absent from source. The quoted description names the
    // field, so the error message points to the binding that failed.
    view = finder.findRequiredView(source, R.id.noscroll_listView, "field 'mNoScrollListView'");
    target.mNoScrollListView = finder.castView(view, R.id.noscroll_listView, "field 'mNoScrollListView'");
    view = finder.findRequiredView(source, R.id.text_arrow, "field 'text_arrow'");
    target.text_arrow = finder.castView(view, R.id.text_arrow, "field 'text_arrow'");
    view = finder.findRequiredView(source, R.id.total_money, "field 'textTotalMoney'");
    target.textTotalMoney = finder.castView(view, R.id.total_money, "field 'textTotalMoney'");
    view = finder.findRequiredView(source, R.id.total_count, "field 'textTotalCount'");
    target.textTotalCount = finder.castView(view, R.id.total_count, "field 'textTotalCount'");
    view = finder.findRequiredView(source, R.id.text_title_count, "field 'textTitleCount'");
    target.textTitleCount = finder.castView(view, R.id.text_title_count, "field 'textTitleCount'");
    view = finder.findRequiredView(source, R.id.text_uname, "field 'text_uname'");
    target.text_uname = finder.castView(view, R.id.text_uname, "field 'text_uname'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'text_address'");
    target.text_address = finder.castView(view, R.id.text_address, "field 'text_address'");
    view = finder.findRequiredView(source, R.id.total_money_1, "field 'total_money_1'");
    target.total_money_1 = finder.castView(view, R.id.total_money_1, "field 'total_money_1'");
    // This view both fills a field and gets a click listener, so its description names both. The
    // listener is attached to view before view is reassigned by the next lookup.
    view = finder.findRequiredView(source, R.id.checkbox_fee, "field 'checkbox_fee' and method 'toggleSelect'");
    target.checkbox_fee = finder.castView(view, R.id.checkbox_fee, "field 'checkbox_fee'");
    // DebouncingOnClickListener drops a click that arrives while an earlier debounced click is
    // still pending. A fast double tap therefore runs toggleSelect once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.toggleSelect();
      }
    });
    view = finder.findRequiredView(source, R.id.checkbox_jiaji, "field 'checkbox_jiaji'");
    target.checkbox_jiaji = finder.castView(view, R.id.checkbox_jiaji, "field 'checkbox_jiaji'");
    view = finder.findRequiredView(source, R.id.btn_pay, "field 'btn_pay' and method 'gotoFinalPayPage'");
    target.btn_pay = finder.castView(view, R.id.btn_pay, "field 'btn_pay'");
    // A debounced click on the pay button runs gotoFinalPayPage, which starts the password check
    // or the order submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoFinalPayPage();
      }
    });
    view = finder.findRequiredView(source, R.id.text_total_discount, "field 'text_total_discount'");
    target.text_total_discount = finder.castView(view, R.id.text_total_discount, "field 'text_total_discount'");
    view = finder.findRequiredView(source, R.id.lin_password, "field 'lin_password'");
    target.lin_password = finder.castView(view, R.id.lin_password, "field 'lin_password'");
    view = finder.findRequiredView(source, R.id.text_no_coupon, "field 'text_no_coupon'");
    target.text_no_coupon = finder.castView(view, R.id.text_no_coupon, "field 'text_no_coupon'");
    view = finder.findRequiredView(source, R.id.main_layout, "field 'mainLayout'");
    target.mainLayout = finder.castView(view, R.id.main_layout, "field 'mainLayout'");
    view = finder.findRequiredView(source, R.id.pswView, "field 'textPswd'");
    target.textPswd = finder.castView(view, R.id.pswView, "field 'textPswd'");
    view = finder.findRequiredView(source, R.id.text_send_money, "field 'text_send_money'");
    target.text_send_money = finder.castView(view, R.id.text_send_money, "field 'text_send_money'");
    view = finder.findRequiredView(source, R.id.text_online_pay, "field 'text_online_pay'");
    target.text_online_pay = finder.castView(view, R.id.text_online_pay, "field 'text_online_pay'");
    view = finder.findRequiredView(source, R.id.text_balance_pay, "field 'text_balance_pay'");
    target.text_balance_pay = finder.castView(view, R.id.text_balance_pay, "field 'text_balance_pay'");
    view = finder.findRequiredView(source, R.id.text_bxd_coupon, "field 'text_bxd_coupon'");
    target.text_bxd_coupon = finder.castView(view, R.id.text_bxd_coupon, "field 'text_bxd_coupon'");
    view = finder.findRequiredView(source, R.id.text_balance, "field 'text_balance'");
    target.text_balance = finder.castView(view, R.id.text_balance, "field 'text_balance'");
    view = finder.findRequiredView(source, R.id.text_send_time, "field 'text_send_time'");
    target.text_send_time = finder.castView(view, R.id.text_send_time, "field 'text_send_time'");
    // The next three views are only click targets. No field keeps them, so unbind has nothing to
    // clear for them.
    view = finder.findRequiredView(source, R.id.lin_fee, "method 'gotoSelectFee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoSelectFee();
      }
    });
    view = finder.findRequiredView(source, R.id.hide_list, "method 'hideListView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hideListView();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_sel_time, "method 'selectSendTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectSendTime();
      }
    });
  }

  /**
   * Only the fields are set to null. Click listeners set in bind stay on the views, which go away
   * with the layout.
   */
  @Override public void unbind(T target) {
    target.mNoScrollListView = null;
    target.text_arrow = null;
    target.textTotalMoney = null;
    target.textTotalCount = null;
    target.textTitleCount = null;
    target.text_uname = null;
    target.text_phone = null;
    target.text_address = null;
    target.total_money_1 = null;
    target.checkbox_fee = null;
    target.checkbox_jiaji = null;
    target.btn_pay = null;
    target.text_total_discount = null;
    target.lin_password = null;
    target.text_no_coupon = null;
    target.mainLayout = null;
    target.textPswd = null;
    target.text_send_money = null;
    target.text_online_pay = null;
    target.text_balance_pay = null;
    target.text_bxd_coupon = null;
    target.text_balance = null;
    target.text_send_time = null;
  }
}

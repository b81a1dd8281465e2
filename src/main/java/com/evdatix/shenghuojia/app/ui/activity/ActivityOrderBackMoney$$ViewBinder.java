/*
 * Binds six fields of ActivityOrderBackMoney to their layout ids, wires the refund button to
 * dobackOrderMoney, and sets every field to null on unbind. Each view is required, so a layout
 * that lacks one of them fails at bind time rather than leaving a null field.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityOrderBackMoney$$ViewBinder<T extends ActivityOrderBackMoney> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_reson, "field 'text_reson'");
    target.text_reson = finder.castView(view, R.id.text_reson, "field 'text_reson'");
    view = finder.findRequiredView(source, R.id.listView, "field 'mNoScrollListView'");
    target.mNoScrollListView = finder.castView(view, R.id.listView, "field 'mNoScrollListView'");
    view = finder.findRequiredView(source, R.id.text_moeny, "field 'text_moeny'");
    target.text_moeny = finder.castView(view, R.id.text_moeny, "field 'text_moeny'");
    view = finder.findRequiredView(source, R.id.btn_back_money, "field 'btn_back_money' and method 'dobackOrderMoney'");
    target.btn_back_money = finder.castView(view, R.id.btn_back_money, "field 'btn_back_money'");
    // DebouncingOnClickListener ignores further clicks until its re-enable post runs on the main
    // thread, so a quick double tap triggers dobackOrderMoney only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.dobackOrderMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.radio1, "field 'radio1'");
    target.radio1 = finder.castView(view, R.id.radio1, "field 'radio1'");
    view = finder.findRequiredView(source, R.id.radio2, "field 'radio2'");
    target.radio2 = finder.castView(view, R.id.radio2, "field 'radio2'");
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the button view.
   */
  @Override public void unbind(T target) {
    target.text_reson = null;
    target.mNoScrollListView = null;
    target.text_moeny = null;
    target.btn_back_money = null;
    target.radio1 = null;
    target.radio2 = null;
  }
}

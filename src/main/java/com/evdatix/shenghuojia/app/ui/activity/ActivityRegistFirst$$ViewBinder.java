/*
 * Binds the first registration screen's views to its fields and its click handlers. It binds four
 * text fields and the code button to fields on the target activity. It routes clicks on the code,
 * back, about and next-step views to the activity's methods. unbind clears the fields again.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityRegistFirst$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityRegistFirst> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the layout has no view with this id, so a missing id fails at
    // bind time and not later as a null field.
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_code, "field 'text_code'");
    target.text_code = finder.castView(view, R.id.text_code, "field 'text_code'");
    view = finder.findRequiredView(source, R.id.text_password, "field 'text_password'");
    target.text_password = finder.castView(view, R.id.text_password, "field 'text_password'");
    view = finder.findRequiredView(source, R.id.text_invate_code, "field 'text_invate_code'");
    target.text_invate_code = finder.castView(view, R.id.text_invate_code, "field 'text_invate_code'");
    // btn_code is both stored as a field and given a click handler, so the same view lookup serves
    // both.
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'getCode'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    // A DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // double tap sends only one code request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.getCode();
      }
    });
    // back_btn, right_btn and btn_next_step only get click handlers and are not stored as fields.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "method 'gotoAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoAbout();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'gotoNextStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View view) {
        target.gotoNextStep();
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.text_phone = null;
    target.text_code = null;
    target.text_password = null;
    target.text_invate_code = null;
    target.btn_code = null;
  }
}

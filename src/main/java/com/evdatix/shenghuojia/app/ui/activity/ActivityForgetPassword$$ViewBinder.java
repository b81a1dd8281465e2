/*
 * Connects the views of the password-reset screen to ActivityForgetPassword. bind finds five views
 * by id, casts them into the activity's fields and attaches click listeners that call getCode,
 * goBack and doFindpassWord. unbind clears the same fields again. Every lookup is required, so
 * bind only succeeds on a layout that contains all these ids.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityForgetPassword$$ViewBinder<T extends ActivityForgetPassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is not found in source, and the quoted text names the
    // field or method in that failure.
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_verify, "field 'text_verify'");
    target.text_verify = finder.castView(view, R.id.text_verify, "field 'text_verify'");
    view = finder.findRequiredView(source, R.id.text_password, "field 'text_password'");
    target.text_password = finder.castView(view, R.id.text_password, "field 'text_password'");
    view = finder.findRequiredView(source, R.id.text_password_confirm, "field 'text_password_confirm'");
    target.text_password_confirm = finder.castView(view, R.id.text_password_confirm, "field 'text_password_confirm'");
    view = finder.findRequiredView(source, R.id.btn_code, "field 'btn_code' and method 'getCode'");
    target.btn_code = finder.castView(view, R.id.btn_code, "field 'btn_code'");
    // DebouncingOnClickListener drops clicks that follow another too quickly, so a burst of taps
    // does not reach getCode again and again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_find_password, "method 'doFindpassWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.doFindpassWord();
      }
    });
  }

  /**
   * Only the five fields are cleared; the click listeners set in bind stay attached to their
   * views.
   */
  @Override public void unbind(T target) {
    target.text_phone = null;
    target.text_verify = null;
    target.text_password = null;
    target.text_password_confirm = null;
    target.btn_code = null;
  }
}

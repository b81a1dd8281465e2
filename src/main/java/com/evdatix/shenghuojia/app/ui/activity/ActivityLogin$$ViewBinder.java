/*
 * Binds the login screen. bind resolves the account and password fields and the aie check box into
 * the target. It also hooks seven views to screen actions through debounced click listeners, from
 * starting help chat to opening registration or the provider page. Every lookup is required, so a
 * missing id stops the bind with the quoted description. unbind nulls the three fields only.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityLogin$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityLogin> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_account, "field 'textAccount'");
    target.textAccount = finder.castView(view, R.id.text_account, "field 'textAccount'");
    view = finder.findRequiredView(source, R.id.text_password, "field 'textPassword'");
    target.textPassword = finder.castView(view, R.id.text_password, "field 'textPassword'");
    // The aie view is both a field and a click target, so one lookup feeds the cast and the
    // listener. The box toggles before the click is delivered, so aie() reads the new checked
    // state.
    view = finder.findRequiredView(source, R.id.aie, "field 'aie' and method 'aie'");
    target.aie = finder.castView(view, R.id.aie, "field 'aie'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.aie();
      }
    });
    view = finder.findRequiredView(source, R.id.helper, "method 'startHelpChat'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.startHelpChat();
      }
    });
    view = finder.findRequiredView(source, R.id.text_forget_password, "method 'gotoForgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoForgetPassword();
      }
    });
    // The debouncing listener drops a repeated tap that arrives before the first one is handled.
    // This keeps a double tap from sending two login requests.
    view = finder.findRequiredView(source, R.id.btn_login, "method 'doLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.doLogin();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_regist, "method 'gotoRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoRegist();
      }
    });
    view = finder.findRequiredView(source, R.id.goto_about, "method 'gotoAboutCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoAboutCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.add_provider, "method 'gotoAddProvider'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.gotoAddProvider();
      }
    });
  }

  /**
   * Listeners set in bind stay attached to their views; only the field references are dropped.
   */
  @Override public void unbind(T target) {
    target.textAccount = null;
    target.textPassword = null;
    target.aie = null;
  }
}

/*
 * Connects FragmentUser's layout to its fields and click handlers. bind finds two TextViews by
 * resource id inside source and stores them in text_phone and text_balance. It then attaches a
 * click listener to each of fifteen other views, and each listener forwards to one no-argument
 * method on the target. unbind only clears the two fields.
 */
package com.evdatix.shenghuojia.app.ui.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

/**
 * Generic over T so one binder serves FragmentUser and its subclasses; it sits in the fragment's
 * package because the bound fields and handler methods are package-private.
 */
public class FragmentUser$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.fragment.FragmentUser> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each view is either stored in a field or given a
    // listener before the next lookup replaces it.
    View view;
    // findRequiredView throws when no view with this id exists under source, using the quoted
    // description in its message, so a layout missing any of these ids fails here rather than
    // leaving a null field.
    view = finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    // castView converts the found View to the field's declared type, TextView, and fails with the
    // same description if the view is of another class.
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = finder.findRequiredView(source, R.id.text_balance, "field 'text_balance'");
    target.text_balance = finder.castView(view, R.id.text_balance, "field 'text_balance'");
    // The description names the method because this view is only needed for its click listener and
    // is not kept in a field.
    view = finder.findRequiredView(source, R.id.lin_user, "method 'gotoUserCenter'");
    // DebouncingOnClickListener forwards to doClick only when it is not suppressing repeats, so a
    // fast double tap runs the handler once instead of opening two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        // target is final so the anonymous listener can capture it; the clicked view p0 is ignored
        // and the handler takes no arguments.
        target.gotoUserCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_wait_pay, "method 'gotoWaitPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoWaitPay();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_wait_receive, "method 'gotoWaitReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoWaitReceive();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_have_receive, "method 'gotoHavingReceive'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoHavingReceive();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_have_finish, "method 'gotoHavingFinish'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoHavingFinish();
      }
    });
    view = finder.findRequiredView(source, R.id.lin_have_back_money, "method 'gotoBackMoney'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoBackMoney();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_setting, "method 'gotoSetiing'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoSetiing();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_user_center_home, "method 'gotoUserOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoUserOrder();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_user_center_love, "method 'gotoUserLove'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoUserLove();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_user_center_fee, "method 'gotoUserFee'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoUserFee();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_user_center_money, "method 'gotoChargeCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoChargeCenter();
      }
    });
    // Same pattern as the other rows, but the target handler starts a chat instead of opening an
    // activity.
    view = finder.findRequiredView(source, R.id.rel_user_center_call, "method 'gotoCallCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoCallCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_user_center_about, "method 'gotoAboutCenter'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoAboutCenter();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_user_center_share, "method 'doShareBxd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.doShareBxd();
      }
    });
    view = finder.findRequiredView(source, R.id.rel_user_center_help, "method 'gotoHelpCente'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        View p0
      ) {
        target.gotoHelpCente();
      }
    });
  }

  /**
   * Only the two fields are set to null; the listeners added in bind are not removed here and
   * still reference target through their captured variable.
   */
  @Override
  public void unbind(T target) {
    target.text_phone = null;
    target.text_balance = null;
  }
}

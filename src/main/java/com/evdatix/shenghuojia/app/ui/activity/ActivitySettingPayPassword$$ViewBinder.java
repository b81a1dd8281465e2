/*
 * Connects an ActivitySettingPayPassword to its inflated views: bind finds the two password fields
 * and the confirm button by id, and stores the two fields on the target. Clicks on the confirm
 * button go to doSettingPswd through a debouncing listener. unbind nulls the two field references.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivitySettingPayPassword$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivitySettingPayPassword> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_password, "field 'text_password'");
    target.text_password = finder.castView(view, R.id.text_password, "field 'text_password'");
    view = finder.findRequiredView(source, R.id.text_password_confirm, "field 'text_password_confirm'");
    target.text_password_confirm = finder.castView(view, R.id.text_password_confirm, "field 'text_password_confirm'");
    // The button is looked up only to attach a click listener, so no field is assigned and unbind
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.btn_ensure, "method 'doSettingPswd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View p0
      ) {
        target.doSettingPswd();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.text_password = null;
    target.text_password_confirm = null;
  }
}

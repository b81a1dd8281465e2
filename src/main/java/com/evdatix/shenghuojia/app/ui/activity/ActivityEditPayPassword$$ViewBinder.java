/*
 * Connects ActivityEditPayPassword to its layout. The old, new and confirmation inputs are found
 * by id and stored on the activity. The edit button gets a debouncing click listener that calls
 * setEditPayPassword. unbind clears the three input fields; the listener stays on the button.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityEditPayPassword$$ViewBinder<T extends ActivityEditPayPassword> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_password_old, "field 'text_password_old'");
    target.text_password_old = finder.castView(view, R.id.text_password_old, "field 'text_password_old'");
    view = finder.findRequiredView(source, R.id.text_password_new, "field 'text_password_new'");
    target.text_password_new = finder.castView(view, R.id.text_password_new, "field 'text_password_new'");
    view = finder.findRequiredView(source, R.id.text_password_confirm, "field 'text_password_confirm'");
    target.text_password_confirm = finder.castView(view, R.id.text_password_confirm, "field 'text_password_confirm'");
    view = finder.findRequiredView(source, R.id.btn_edit, "method 'setEditPayPassword'");
    // Debouncing stops a quick double tap from sending two pay-password change requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.setEditPayPassword();
      }
    });
  }

  @Override public void unbind(T target) {
    target.text_password_old = null;
    target.text_password_new = null;
    target.text_password_confirm = null;
  }
}

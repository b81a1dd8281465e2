/*
 * Binds ActivityUserCenter's views: rel_address is stored as a field and also gets a listener
 * calling gotoUserAddress, text_uname is stored, and rel_password only gets a listener calling
 * gotoEditPassword. All listeners are debounced.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityUserCenter$$ViewBinder<T extends ActivityUserCenter> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One lookup serves both the field and the listener, so its description names both uses.
    view = (View) finder.findRequiredView(source, R.id.rel_address, "field 'rel_address' and method 'gotoUserAddress'");
    target.rel_address = finder.castView(view, R.id.rel_address, "field 'rel_address'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoUserAddress();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.text_uname, "field 'text_uname'");
    target.text_uname = finder.castView(view, R.id.text_uname, "field 'text_uname'");
    view = (View) finder.findRequiredView(source, R.id.rel_password, "method 'gotoEditPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoEditPassword();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // rel_password has no field, so only two references are cleared here.
    target.rel_address = null;
    target.text_uname = null;
  }
}

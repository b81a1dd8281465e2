/*
 * Wires ActivityUserAddress to its layout: bind finds five views by id and stores them in the
 * activity's fields for name, phone, address, call number and the main layout. It then attaches
 * debounced click listeners, so the call button runs gotoCall and the edit button runs
 * gotoEditPassWord.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityUserAddress$$ViewBinder<T extends ActivityUserAddress> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required; the description names the field or method in the error raised when
    // that id is absent from the layout.
    view = (View) finder.findRequiredView(source, R.id.text_uname, "field 'text_uname'");
    target.text_uname = finder.castView(view, R.id.text_uname, "field 'text_uname'");
    view = (View) finder.findRequiredView(source, R.id.text_phone, "field 'text_phone'");
    target.text_phone = finder.castView(view, R.id.text_phone, "field 'text_phone'");
    view = (View) finder.findRequiredView(source, R.id.text_address, "field 'text_address'");
    target.text_address = finder.castView(view, R.id.text_address, "field 'text_address'");
    view = (View) finder.findRequiredView(source, R.id.text_call_phone, "field 'text_call_phone'");
    target.text_call_phone = finder.castView(view, R.id.text_call_phone, "field 'text_call_phone'");
    view = (View) finder.findRequiredView(source, R.id.main_layout, "field 'main_layout'");
    target.main_layout = finder.castView(view, R.id.main_layout, "field 'main_layout'");
    view = (View) finder.findRequiredView(source, R.id.btn_call, "method 'gotoCall'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoCall();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_edit, "method 'gotoEditPassWord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.gotoEditPassWord();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the five view fields are cleared; the click listeners remain on their views.
    target.text_uname = null;
    target.text_phone = null;
    target.text_address = null;
    target.text_call_phone = null;
    target.main_layout = null;
  }
}

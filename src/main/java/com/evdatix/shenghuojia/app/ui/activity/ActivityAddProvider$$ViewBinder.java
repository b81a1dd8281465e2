/*
 * Connects the provider-registration screen to its layout. It looks up five text views and the
 * check box by id and stores them in the activity's fields. It then gives four buttons (back,
 * right, agree and register) click listeners that all forward to the activity's single onClick,
 * where the view id picks the action. unbind clears only the six view fields; the click listeners
 * stay on the views.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivityAddProvider$$ViewBinder<T extends ActivityAddProvider> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text_company, "field 'textCompany'");
    target.textCompany = finder.castView(view, R.id.text_company, "field 'textCompany'");
    view = finder.findRequiredView(source, R.id.text_name, "field 'textName'");
    target.textName = finder.castView(view, R.id.text_name, "field 'textName'");
    view = finder.findRequiredView(source, R.id.text_phone, "field 'textPhone'");
    target.textPhone = finder.castView(view, R.id.text_phone, "field 'textPhone'");
    view = finder.findRequiredView(source, R.id.text_address, "field 'textAddress'");
    target.textAddress = finder.castView(view, R.id.text_address, "field 'textAddress'");
    view = finder.findRequiredView(source, R.id.text_scope, "field 'textScope'");
    target.textScope = finder.castView(view, R.id.text_scope, "field 'textScope'");
    view = finder.findRequiredView(source, R.id.check, "field 'mCheckBox'");
    target.mCheckBox = finder.castView(view, R.id.check, "field 'mCheckBox'");
    // Required lookup: if an id is missing, this throws with a message naming onClick, so the
    // layout must contain every id listed here.
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    // DebouncingOnClickListener ignores repeat clicks until it re-enables itself on the main
    // thread, so a fast double tap is less likely to run onClick twice. The clicked view is passed
    // on so onClick can branch on its id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.right_btn, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.agree, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
    view = finder.findRequiredView(source, R.id.regist_btn, "method 'onClick'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onClick(p0
          );
        }
      });
  }

  @Override public void unbind(T target) {
    target.textCompany = null;
    target.textName = null;
    target.textPhone = null;
    target.textAddress = null;
    target.textScope = null;
    target.mCheckBox = null;
  }
}

/*
 * Connects the invite screen to its layout. bind looks up the QR image and the two text views by
 * id and stores them in the target's fields, then routes taps on the back and share buttons to
 * goBack and shareCircle. Each lookup is required, so a layout lacking one of these ids fails the
 * bind with the quoted description in the error. unbind clears only the three fields, and the
 * click listeners stay on their views.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityInviteRegist$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivityInviteRegist> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qd_code, "field 'qd_code'");
    target.qd_code = finder.castView(view, R.id.qd_code, "field 'qd_code'");
    view = finder.findRequiredView(source, R.id.text_info, "field 'text_info'");
    target.text_info = finder.castView(view, R.id.text_info, "field 'text_info'");
    view = finder.findRequiredView(source, R.id.text_code, "field 'text_code'");
    target.text_code = finder.castView(view, R.id.text_code, "field 'text_code'");
    view = finder.findRequiredView(source, R.id.btn_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "method 'shareCircle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.shareCircle();
      }
    });
  }

  @Override public void unbind(T target) {
    target.qd_code = null;
    target.text_info = null;
    target.text_code = null;
  }
}

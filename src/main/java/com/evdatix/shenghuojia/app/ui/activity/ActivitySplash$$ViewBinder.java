/*
 * Binds the splash layout's background image into ActivitySplash.imageSplash and clears it on
 * unbind; findRequiredView fails if the view id is missing.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivitySplash$$ViewBinder<T extends com.evdatix.shenghuojia.app.ui.activity.ActivitySplash> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.splash_bg, "field 'imageSplash'");
    target.imageSplash = finder.castView(view, R.id.splash_bg, "field 'imageSplash'");
  }

  @Override
  public void unbind(T target) {
    target.imageSplash = null;
  }
}

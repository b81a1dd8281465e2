/*
 * Binds the supplier page's views and click handlers for ButterKnife. Each view is looked up with
 * findRequiredView, so an id missing from the layout fails at bind time with the quoted
 * description. Seven views are stored on the activity's fields, and six clickable views are wired
 * through debouncing listeners to the activity's methods. unbind drops the stored fields again.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityProviderIntroduce$$ViewBinder<T extends ActivityProviderIntroduce> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.m_title, "field 'mTitle'");
    target.mTitle = finder.castView(view, R.id.m_title, "field 'mTitle'");
    view = finder.findRequiredView(source, R.id.lin_intro, "field 'lin_intro'");
    target.lin_intro = finder.castView(view, R.id.lin_intro, "field 'lin_intro'");
    view = finder.findRequiredView(source, R.id.bg_image, "field 'bg_image'");
    target.bg_image = finder.castView(view, R.id.bg_image, "field 'bg_image'");
    view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
    target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
    view = finder.findRequiredView(source, R.id.text_about, "field 'text_about'");
    target.text_about = finder.castView(view, R.id.text_about, "field 'text_about'");
    // The view with id bg_logo is stored in the field logo_image; the description string names the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.bg_logo, "field 'logo_image'");
    target.logo_image = finder.castView(view, R.id.bg_logo, "field 'logo_image'");
    // goto_top is both kept as a field and given a click handler, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.goto_top, "field 'goto_top' and method 'gotoTop'");
    target.goto_top = finder.castView(view, R.id.goto_top, "field 'goto_top'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoTop();
      }
    });
    // From here on, views are looked up only to attach listeners, and no reference to them is
    // kept.
    view = finder.findRequiredView(source, R.id.goto_car, "method 'gotoCar'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoCar();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_back, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.goBack();
      }
    });
    view = finder.findRequiredView(source, R.id.right_btn, "method 'gotoKefu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.gotoKefu();
      }
    });
    view = finder.findRequiredView(source, R.id.radio1, "method 'hiderRihgt'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hiderRihgt();
      }
    });
    view = finder.findRequiredView(source, R.id.radio2, "method 'hiderLeft'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.hiderLeft();
      }
    });
  }

  /**
   * Only the field references are dropped; the listeners set in bind stay attached to their views,
   * and those listeners still hold the target.
   */
  @Override public void unbind(T target) {
    target.mTitle = null;
    target.lin_intro = null;
    target.bg_image = null;
    target.text_count = null;
    target.text_about = null;
    target.logo_image = null;
    target.goto_top = null;
  }
}

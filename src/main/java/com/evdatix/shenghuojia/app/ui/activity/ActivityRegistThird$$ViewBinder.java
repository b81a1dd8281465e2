/*
 * Attaches an ActivityRegistThird to its views. bind looks up each view by resource id in the
 * source, casts it into the matching field of the target, and gives the clickable ones a listener
 * that calls a target method. unbind clears the fields again.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.ImageSelView;

public class ActivityRegistThird$$ViewBinder<T extends ActivityRegistThird> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.container, "field 'mainLayout'");
    target.mainLayout = (LinearLayout) finder.castView(view, R.id.container, "field 'mainLayout'");
    // The licence-type text view is both a field and a click target: tapping it calls showPop,
    // which opens the licence-type list.
    view = (View) finder.findRequiredView(source, R.id.text_id_type, "field 'text_id_type' and method 'showPop'");
    target.text_id_type = (TextView) finder.castView(view, R.id.text_id_type, "field 'text_id_type'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap runs showPop only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showPop();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.image_sel_view, "field 'mImageSelView'");
    target.mImageSelView = (ImageSelView) finder.castView(view, R.id.image_sel_view, "field 'mImageSelView'");
    view = (View) finder.findRequiredView(source, R.id.btn_regist, "field 'btn_regist' and method 'gotoRegist'");
    target.btn_regist = (Button) finder.castView(view, R.id.btn_regist, "field 'btn_regist'");
    // The same debouncing on the register button keeps a double tap from calling gotoRegist twice
    // before onStart disables the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoRegist();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.text_id_number, "field 'text_id_number'");
    target.text_id_number = (EditText) finder.castView(view, R.id.text_id_number, "field 'text_id_number'");
    // text_agree, back_btn and right_btn are wired only to handlers and have no field in the
    // target, so unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.text_agree, "method 'gotoAgree'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoAgree();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goBack();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.right_btn, "method 'gotoAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.gotoAbout();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mainLayout = null;
    target.text_id_type = null;
    target.mImageSelView = null;
    target.btn_regist = null;
    target.text_id_number = null;
  }
}

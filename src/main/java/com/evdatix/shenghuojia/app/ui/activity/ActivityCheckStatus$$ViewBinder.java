/*
 * Connects ActivityCheckStatus to its layout. bind looks up the two result panels by id and stores
 * them on the activity. It also gives three buttons a debouncing click listener, and all three
 * lead to the activity's single onClick method. unbind clears only the two panel fields and leaves
 * the button listeners on their views.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityCheckStatus$$ViewBinder<T extends ActivityCheckStatus> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the field in its message, if the id is not found in source.
    // Every id used here must therefore exist in the layout.
    view = finder.findRequiredView(source, R.id.lin_check_is, "field 'lin_check_is'");
    target.lin_check_is = finder.castView(view, R.id.lin_check_is, "field 'lin_check_is'");
    view = finder.findRequiredView(source, R.id.lin_check_false, "field 'lin_check_false'");
    target.lin_check_false = finder.castView(view, R.id.lin_check_false, "field 'lin_check_false'");
    view = finder.findRequiredView(source, R.id.btn_goto_index, "method 'onClick'");
    // DebouncingOnClickListener ignores a second click that arrives before the first one has been
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_upload_image, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.back_btn, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the bound fields are released here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.lin_check_is = null;
    target.lin_check_false = null;
  }
}

/*
 * Binds the grid view field of ActivityOrderPayFailer and routes taps on text_forwards_order to
 * its gotoOrderCenter. unbind clears the one stored field.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.GridView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

public class ActivityOrderPayFailer$$ViewBinder<T extends ActivityOrderPayFailer> implements ButterKnife.ViewBinder<T> {

    public ActivityOrderPayFailer$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // A missing gridView id, or a view that is not a GridView, makes binding fail with an
        // error naming mGridView.
        View view = (View) finder.findRequiredView(source, R.id.gridView, "field \'mGridView\'");
        target.mGridView = (GridView) finder.castView(view, R.id.gridView, "field \'mGridView\'");
        // Only a listener is attached here and the view itself is not kept, so unbind leaves it
        // alone.
        view = (View) finder.findRequiredView(source, R.id.text_forwards_order, "method \'gotoOrderCenter\'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {

            public void doClick(View view) {
                target.gotoOrderCenter();
            }
        });
    }

    public void unbind(T target) {
        target.mGridView = null;
    }
}

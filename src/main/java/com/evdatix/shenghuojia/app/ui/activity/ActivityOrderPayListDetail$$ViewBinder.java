/*
 * Binds the list view and total money text of ActivityOrderPayListDetail. There are no click
 * bindings, and unbind nulls both fields.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.evdatix.shenghuojia.R;

public class ActivityOrderPayListDetail$$ViewBinder<T extends ActivityOrderPayListDetail> implements ButterKnife.ViewBinder<T> {

    public ActivityOrderPayListDetail$$ViewBinder() {
    }

    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // Each required lookup fails with an error naming the field if the id is absent or the
        // view is of the wrong widget type.
        View view = (View) finder.findRequiredView(source, R.id.listView, "field \'mListView\'");
        target.mListView = (ListView) finder.castView(view, R.id.listView, "field \'mListView\'");
        view = (View) finder.findRequiredView(source, R.id.text_money, "field \'text_money\'");
        target.text_money = (TextView) finder.castView(view, R.id.text_money, "field \'text_money\'");
    }

    public void unbind(T target) {
        target.mListView = null;
        target.text_money = null;
    }
}

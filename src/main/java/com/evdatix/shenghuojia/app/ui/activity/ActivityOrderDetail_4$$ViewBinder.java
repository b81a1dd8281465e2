/*
 * Connects the views of an ActivityOrderDetail_4 layout to that activity's fields and its call
 * button to gotoKefu, then clears those fields again in unbind. bind looks up each view by
 * resource id through the supplied finder, casts it to the field's declared widget type and
 * assigns it to the target. unbind sets the same 22 fields back to null. Both methods must stay in
 * step with the annotated fields of ActivityOrderDetail_4, so adding, renaming or retyping one
 * there needs a matching change in both places here.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;
import com.evdatix.shenghuojia.widget.HorizontalListView;

/**
 * The binder is typed on the activity so that bind can write its package-private view fields
 * directly. T may be ActivityOrderDetail_4 or a subclass of it.
 */
public class ActivityOrderDetail_4$$ViewBinder<T extends ActivityOrderDetail_4> implements ButterKnife.ViewBinder<T> {

    public ActivityOrderDetail_4$$ViewBinder() {
    }

    /**
     * The finder decides how views are searched for in source. Each lookup is required, so a
     * missing id fails with an error naming the field from the description string. castView fails
     * the same way when the view is not of the field's type. Binding stops at the first such
     * failure, which leaves later fields unset.
     */
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        // The view local is reused for every lookup, and only the cast result is stored on the
        // target.
        View view = (View) finder.findRequiredView(source, R.id.text_uname, "field \'text_uname\'");
        target.text_uname = (TextView) finder.castView(view, R.id.text_uname, "field \'text_uname\'");
        view = (View) finder.findRequiredView(source, R.id.text_phone, "field \'text_phone\'");
        target.text_phone = (TextView) finder.castView(view, R.id.text_phone, "field \'text_phone\'");
        view = (View) finder.findRequiredView(source, R.id.text_address, "field \'text_address\'");
        target.text_address = (TextView) finder.castView(view, R.id.text_address, "field \'text_address\'");
        view = (View) finder.findRequiredView(source, R.id.text_total_info, "field \'text_total_info\'");
        target.text_total_info = (TextView) finder.castView(view, R.id.text_total_info, "field \'text_total_info\'");
        view = (View) finder.findRequiredView(source, R.id.item_order_number, "field \'item_order_number\'");
        target.item_order_number = (TextView) finder.castView(view, R.id.item_order_number, "field \'item_order_number\'");
        view = (View) finder.findRequiredView(source, R.id.item_order_date, "field \'item_order_date\'");
        target.item_order_date = (TextView) finder.castView(view, R.id.item_order_date, "field \'item_order_date\'");
        // The layout id here is item_pay_method while the field is item_order_method. The
        // description uses the field name, so an error points at the field rather than the id.
        view = (View) finder.findRequiredView(source, R.id.item_pay_method, "field \'item_order_method\'");
        target.item_order_method = (TextView) finder.castView(view, R.id.item_pay_method, "field \'item_order_method\'");
        view = (View) finder.findRequiredView(source, R.id.item_order_freight, "field \'item_order_freight\'");
        target.item_order_freight = (TextView) finder.castView(view, R.id.item_order_freight, "field \'item_order_freight\'");
        view = (View) finder.findRequiredView(source, R.id.item_order_balance, "field \'item_order_balance\'");
        target.item_order_balance = (TextView) finder.castView(view, R.id.item_order_balance, "field \'item_order_balance\'");
        view = (View) finder.findRequiredView(source, R.id.item_order_points, "field \'item_order_points\'");
        target.item_order_points = (TextView) finder.castView(view, R.id.item_order_points, "field \'item_order_points\'");
        view = (View) finder.findRequiredView(source, R.id.item_order_coupon, "field \'item_order_coupon\'");
        target.item_order_coupon = (TextView) finder.castView(view, R.id.item_order_coupon, "field \'item_order_coupon\'");
        view = (View) finder.findRequiredView(source, R.id.item_order_discount, "field \'item_order_discount\'");
        target.item_order_discount = (TextView) finder.castView(view, R.id.item_order_discount, "field \'item_order_discount\'");
        // The layout's list id feeds the HorizontalListView field, so the view under that id must
        // be that widget type or the cast fails.
        view = (View) finder.findRequiredView(source, R.id.list, "field \'mListView\'");
        target.mListView = (HorizontalListView) finder.castView(view, R.id.list, "field \'mListView\'");
        view = (View) finder.findRequiredView(source, R.id.lin_more, "field \'lin_more\'");
        target.lin_more = (LinearLayout) finder.castView(view, R.id.lin_more, "field \'lin_more\'");
        view = (View) finder.findRequiredView(source, R.id.rel_single, "field \'rel_single\'");
        target.rel_single = (RelativeLayout) finder.castView(view, R.id.rel_single, "field \'rel_single\'");
        view = (View) finder.findRequiredView(source, R.id.name_single, "field \'name_single\'");
        target.name_single = (TextView) finder.castView(view, R.id.name_single, "field \'name_single\'");
        view = (View) finder.findRequiredView(source, R.id.image_single, "field \'image_single\'");
        target.image_single = (ImageView) finder.castView(view, R.id.image_single, "field \'image_single\'");
        view = (View) finder.findRequiredView(source, R.id.gg_single, "field \'gg_single\'");
        target.gg_single = (TextView) finder.castView(view, R.id.gg_single, "field \'gg_single\'");
        view = (View) finder.findRequiredView(source, R.id.count_single, "field \'count_single\'");
        target.count_single = (TextView) finder.castView(view, R.id.count_single, "field \'count_single\'");
        view = (View) finder.findRequiredView(source, R.id.price_single, "field \'price_single\'");
        target.price_single = (TextView) finder.castView(view, R.id.price_single, "field \'price_single\'");
        view = (View) finder.findRequiredView(source, R.id.text_state, "field \'text_state\'");
        target.text_state = (TextView) finder.castView(view, R.id.text_state, "field \'text_state\'");
        view = (View) finder.findRequiredView(source, R.id.text_dep_name, "field \'text_dep_name\'");
        target.text_dep_name = (TextView) finder.castView(view, R.id.text_dep_name, "field \'text_dep_name\'");
        // btn_call is looked up only to attach a listener and is not stored in any field, which is
        // why unbind has nothing to clear for it.
        view = (View) finder.findRequiredView(source, R.id.btn_call, "method \'gotoKefu\'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {

            // DebouncingOnClickListener drops a tap that arrives while the previous one is still
            // pending, so a quick double tap normally calls gotoKefu once.
            public void doClick(View view) {
                target.gotoKefu();
            }
        });
    }

    /**
     * Releases the 22 view references so the activity no longer holds its views. The click
     * listener attached in bind is not touched here.
     */
    public void unbind(T target) {
        target.text_uname = null;
        target.text_phone = null;
        target.text_address = null;
        target.text_total_info = null;
        target.item_order_number = null;
        target.item_order_date = null;
        target.item_order_method = null;
        target.item_order_freight = null;
        target.item_order_balance = null;
        target.item_order_points = null;
        target.item_order_coupon = null;
        target.item_order_discount = null;
        target.mListView = null;
        target.lin_more = null;
        target.rel_single = null;
        target.name_single = null;
        target.image_single = null;
        target.gg_single = null;
        target.count_single = null;
        target.price_single = null;
        target.text_state = null;
        target.text_dep_name = null;
    }
}

/*
 * Binds views of an ActivitySearchBySubmenu's layout into its fields and wires clicks on some of
 * them to its handler methods. bind looks up each view by resource id from the given source; some
 * views are stored in a field, some get a click listener that calls the activity, and some get
 * both. unbind nulls every field that bind set, so it must be paired with an earlier bind on the
 * same target.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.evdatix.shenghuojia.R;

/**
 * The type bound T is what lets bind assign the activity's package-private fields and call its
 * handlers directly from this class.
 */
public class ActivitySearchBySubmenu$$ViewBinder<T extends ActivitySearchBySubmenu> implements ButterKnife.ViewBinder<T> {
    /**
     * Each lookup uses findRequiredView, so a layout that lacks any of these ids makes bind fail
     * with the quoted description instead of leaving a field null.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        // The quoted text names the field or method the id is for and only feeds the error message
        // when the view is missing or of the wrong type.
        view = finder.findRequiredView(source, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        // castView converts the found View to the field's declared type, such as the load-more
        // container here.
        target.loadMoreListViewContainer = finder.castView(view, R.id.load_more_list_view_container, "field 'loadMoreListViewContainer'");
        view = finder.findRequiredView(source, R.id.ptr_frame, "field 'ptrFrameLayout'");
        target.ptrFrameLayout = finder.castView(view, R.id.ptr_frame, "field 'ptrFrameLayout'");
        view = finder.findRequiredView(source, R.id.list, "field 'mListView'");
        target.mListView = finder.castView(view, R.id.list, "field 'mListView'");
        view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
        target.mDrawerLayout = finder.castView(view, R.id.drawer_layout, "field 'mDrawerLayout'");
        view = finder.findRequiredView(source, R.id.list_pinpai, "field 'list_pinpai'");
        target.list_pinpai = finder.castView(view, R.id.list_pinpai, "field 'list_pinpai'");
        // The keyword view serves two roles, so one lookup fills text_keyword and then the same
        // View object receives the click listener below.
        view = finder.findRequiredView(source, R.id.keyword, "field 'text_keyword' and method 'gobackSearch'");
        target.text_keyword = finder.castView(view, R.id.keyword, "field 'text_keyword'");
        // DebouncingOnClickListener suppresses rapid repeat taps, so one quick double tap opens
        // the search screen only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gobackSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.text_pinpai, "field 'textPinpai'");
        target.textPinpai = finder.castView(view, R.id.text_pinpai, "field 'textPinpai'");
        view = finder.findRequiredView(source, R.id.text_jiage, "field 'text_jiage'");
        target.text_jiage = finder.castView(view, R.id.text_jiage, "field 'text_jiage'");
        view = finder.findRequiredView(source, R.id.text_count, "field 'text_count'");
        target.text_count = finder.castView(view, R.id.text_count, "field 'text_count'");
        view = finder.findRequiredView(source, R.id.goto_top, "field 'goto_top' and method 'gotoTop'");
        target.goto_top = finder.castView(view, R.id.goto_top, "field 'goto_top'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoTop();
            }
        });
        view = finder.findRequiredView(source, R.id.list_price, "field 'list_price'");
        target.list_price = finder.castView(view, R.id.list_price, "field 'list_price'");
        view = finder.findRequiredView(source, R.id.goto_car, "field 'goto_car' and method 'gotoCar'");
        target.goto_car = finder.castView(view, R.id.goto_car, "field 'goto_car'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.gotoCar();
            }
        });
        // From here on the views are looked up only to attach a click handler; the activity keeps
        // no field for them, so unbind has nothing to clear for these.
        view = finder.findRequiredView(source, R.id.btn_cancel, "method 'doCancel'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.doCancel();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_pinpai, "method 'hidePinpaiList'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hidePinpaiList();
            }
        });
        view = finder.findRequiredView(source, R.id.lin_jiage, "method 'hiderListJiage'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.hiderListJiage();
            }
        });
        view = finder.findRequiredView(source, R.id.back_btn, "method 'goBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goBack();
            }
        });
        view = finder.findRequiredView(source, R.id.all, "method 'initSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.initSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.number, "method 'numberSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.numberSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.price, "method 'priceSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.priceSearch();
            }
        });
        view = finder.findRequiredView(source, R.id.btn_ensure, "method 'goFilterSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.goFilterSearch();
            }
        });
        // The filter button only toggles the end drawer; the search itself is run by btn_ensure
        // above.
        view = finder.findRequiredView(source, R.id.filter, "method 'filterSearch'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.filterSearch();
            }
        });
    }

    /**
     * Clears exactly the twelve fields bind assigned; listeners attached in bind are left on the
     * views.
     */
    @Override
    public void unbind(T target) {
        target.loadMoreListViewContainer = null;
        target.ptrFrameLayout = null;
        target.mListView = null;
        target.mDrawerLayout = null;
        target.list_pinpai = null;
        target.text_keyword = null;
        target.textPinpai = null;
        target.text_jiage = null;
        target.text_count = null;
        target.goto_top = null;
        target.list_price = null;
        target.goto_car = null;
    }
}

/*
 * Contract for tab content that can realign to a header height and pass on list scroll events,
 * each tagged with a position.
 */
package com.evdatix.shenghuojia.utils.tabheader;

import android.widget.AbsListView;

public interface ScrollTabHolder {

    void adjustScroll(int headerHeight);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int position);
}

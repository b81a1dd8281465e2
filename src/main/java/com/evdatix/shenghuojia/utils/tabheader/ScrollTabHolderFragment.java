/*
 * Base fragment for tab pages that holds one ScrollTabHolder for subclasses to notify. The
 * reference is null until setScrollTabHolder is called.
 */
package com.evdatix.shenghuojia.utils.tabheader;

import android.support.v4.app.Fragment;

public abstract class ScrollTabHolderFragment extends Fragment implements ScrollTabHolder {

    protected ScrollTabHolder mScrollTabHolder;

    public void setScrollTabHolder(ScrollTabHolder scrollTabHolder) {
        mScrollTabHolder = scrollTabHolder;
    }

}

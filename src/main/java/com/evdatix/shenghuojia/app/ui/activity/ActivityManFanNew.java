/*
 * Screen with no content of its own: initView sets no layout.
 */
package com.evdatix.shenghuojia.app.ui.activity;

public class ActivityManFanNew extends BaseActivity {
    @Override
    protected void initView() {
    }
}

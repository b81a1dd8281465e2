/*
 * Screen that only inflates the add-address layout, with no data or handlers.
 */
package com.evdatix.shenghuojia.app.ui.activity;

import com.evdatix.shenghuojia.R;

public class ActivityUserAddressAdd extends BaseActivity {
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_address_add);
    }
}

package com.evdatix.shenghuojia.app.ui.activity;

/**
 * Base for the activities that host fragments (getSupportFragmentManager). BaseActivity is
 * already a FragmentActivity, so everything comes from it.
 */
abstract public class BaseFragmentActivity extends BaseActivity {
}

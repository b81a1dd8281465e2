/*
 * Broadcast receiver whose onReceive ignores every incoming Intent, so delivering a broadcast to
 * it has no effect.
 */
package com.evdatix.shenghuojia.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyUpdateCarNumberReceiver extends BroadcastReceiver {

    public MyUpdateCarNumberReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

/*
 * Base for network callbacks whose four hooks are all empty, so subclasses override only the ones
 * they need.
 */
package com.evdatix.shenghuojia.app.helper;

import org.json.JSONObject;

public class NetResponseListener {
    public void onFinish() {
    }

    public void onStart() {
    }

    public void onError(JSONObject response) {
        return;
    }

    public void onFail(int statusCode) {
    }

}

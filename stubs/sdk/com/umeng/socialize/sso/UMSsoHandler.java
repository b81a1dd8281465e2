// Stand-in for the UMeng share SDK, which no registry serves: a platform handler. Registering it and the login callback do nothing here.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public void addToSocialSDK() {
    }

    public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
    }
}

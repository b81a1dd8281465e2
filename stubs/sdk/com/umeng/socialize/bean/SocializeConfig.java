// Stand-in for the UMeng share SDK, which no registry serves: share settings. No platform login is ever started, so there is no SSO handler to find.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public void setPlatforms(SHARE_MEDIA... platforms) {
    }

    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}

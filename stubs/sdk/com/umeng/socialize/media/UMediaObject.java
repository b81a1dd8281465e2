// Stand-in for the UMeng share SDK, which no registry serves: what can be shared (title and link).
package com.umeng.socialize.media;

public abstract class UMediaObject {
    public String title;
    public String targetUrl;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
    }
}

// Stand-in for the UMeng share SDK, which no registry serves: a platform share (text, image, title, link).
package com.umeng.socialize.media;

public abstract class BaseShareContent extends UMediaObject {
    public String shareContent;
    public UMImage shareImage;

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImage(UMImage shareImage) {
        this.shareImage = shareImage;
    }
}

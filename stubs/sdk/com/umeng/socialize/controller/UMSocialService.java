// Stand-in for the UMeng share SDK, which no registry serves. No share platform app is present, so a share never goes out:
// postShare records it in the static last* fields (so it can be observed) and reports to the listener
// onStart() then onComplete(platform, STATUS_NOT_SHARED, null); only 200 would mean success.
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMediaObject;

public class UMSocialService {
    public static final int STATUS_NOT_SHARED = 40000;
    public static volatile SHARE_MEDIA lastSharePlatform;
    public static volatile String lastShareContent;
    public static volatile UMediaObject lastShareMedia;

    private final SocializeConfig config = new SocializeConfig();
    private String content;
    private UMediaObject media;

    public SocializeConfig getConfig() {
        return config;
    }

    public void setShareContent(String content) {
        this.content = content;
    }

    public void setShareMedia(UMediaObject media) {
        this.media = media;
    }

    public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
        lastShareContent = content;
        lastShareMedia = media;
        lastSharePlatform = platform;
        if (listener != null) {
            listener.onStart();
            listener.onComplete(platform, STATUS_NOT_SHARED, null);
        }
    }
}

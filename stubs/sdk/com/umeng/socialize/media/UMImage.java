// Stand-in for the UMeng share SDK, which no registry serves: an image to share, given as a drawable resource.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends UMediaObject {
    public final int resId;

    public UMImage(Context context, int resId) {
        this.resId = resId;
    }
}

// Stand-in for the appkefu customer-service chat SDK, which no registry serves. There is no chat server:
// visitorLogin does nothing, startChat opens nothing and records the request in the static last* fields
// (so it can be observed).
package com.appkefu.lib.interfaces;

import android.content.Context;

public class KFAPIs {
    public static volatile String lastChatWorkgroup;
    public static volatile String lastChatTitle;

    public static void visitorLogin(Context context) {
    }

    public static void startChat(Context context, String workgroupId, String title, String extraInfo,
            boolean showCustomMenu, int defaultMsgCount, Object kefuAvatar, String userAvatarUrl,
            boolean robotFirst, boolean forceRating, Object callback) {
        lastChatWorkgroup = workgroupId;
        lastChatTitle = title;
    }
}

// Stand-in for the UMeng share SDK, which no registry serves: a share to QQ.
package com.umeng.socialize.media;

public class QQShareContent extends BaseShareContent {
}

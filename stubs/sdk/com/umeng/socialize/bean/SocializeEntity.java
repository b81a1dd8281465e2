// Stand-in for the UMeng share SDK, which no registry serves: the entity passed to share listeners (no members used).
package com.umeng.socialize.bean;

public class SocializeEntity {
}

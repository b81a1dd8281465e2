/*
 * Holds version data as four strings with no defaults. strForceUpdate is text, not a boolean, so
 * it has to be compared as a string.
 */
package com.evdatix.shenghuojia.app.domain;

/**
 * 版本信息；strForceUpdate 为 "1" 时强制更新
 */
public class VersionCode {

    private String strVersion;
    private String strDownloadUrl;
    private String strRemark;
    private String strForceUpdate;

    public String getStrVersion() {
        return strVersion;
    }

    public String getStrDownloadUrl() {
        return strDownloadUrl;
    }

    public String getStrRemark() {
        return strRemark;
    }

    public String getStrForceUpdate() {
        return strForceUpdate;
    }
}

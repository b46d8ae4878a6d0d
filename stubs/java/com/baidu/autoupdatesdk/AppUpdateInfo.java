// Stand-in for the Baidu auto-update SDK's AppUpdateInfo: an offered update (the stand-ins never offer one).
package com.baidu.autoupdatesdk;

public class AppUpdateInfo {
    private String appPackage;

    private String appVersionName;

    private String appChangeLog;

    private String appSname;

    public String getAppPackage() {
        return appPackage;
    }

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getAppSname() {
        return appSname;
    }
}

// Stand-in for the Baidu auto-update SDK's AppUpdateInfoForInstall: a stored downloaded update (the stand-ins store none).
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
    private String appVersionName;

    private String appChangeLog;

    private String appSName;

    public String getAppVersionName() {
        return appVersionName;
    }

    public String getAppChangeLog() {
        return appChangeLog;
    }

    public String getAppSName() {
        return appSName;
    }
}

package com.ixvovo.mmrmbase.common;

/**
 * The build's debug flag, type and version, as the Application gives them to AppSettings.
 */
public class BuildConfigManager {
    private static boolean sDebug;
    private static String sBuildType = "";
    private static String sVersionName = "";

    public static void init(boolean debug, String buildType, String versionName) {
        sDebug = debug;
        sBuildType = buildType;
        sVersionName = versionName;
    }

    public static boolean isDebug() {
        return sDebug;
    }

    public static String getBuildType() {
        return sBuildType;
    }

    public static String getVersionName() {
        return sVersionName;
    }
}

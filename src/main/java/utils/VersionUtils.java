package utils;

/**
 * Version name comparison.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    /**
     * True when {@code version} is newer than {@code other}, comparing the dotted numbers from
     * the left ("1.10" is newer than "1.9").
     */
    public static boolean isNewerVersion(String version, String other) {
        return VersionHelper.isVersionGreater(version, other);
    }
}

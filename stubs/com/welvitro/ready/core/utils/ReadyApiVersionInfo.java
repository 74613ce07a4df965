// Stand-in for the host application: replaces the host's version info. The host's own version is
// the constant below; versions compare numerically, part by part.
package com.welvitro.ready.core.utils;

public class ReadyApiVersionInfo implements Comparable<ReadyApiVersionInfo> {

    public static final ReadyApiVersionInfo currentVersion = new ReadyApiVersionInfo("3.52.0-SNAPSHOT");

    private final String version;

    public ReadyApiVersionInfo(String version) {
        this.version = version;
    }

    /**
     * The version up to its first "-", so "3.52.0-SNAPSHOT" gives "3.52.0".
     */
    public String toStringWithoutSuffix() {
        return version == null ? null : version.split("-", 2)[0];
    }

    /**
     * A missing version is never newer.
     */
    public static boolean isNewerThanCurrent(ReadyApiVersionInfo info) {
        return info.version != null && info.compareTo(currentVersion) > 0;
    }

    /**
     * Compares the dotted numbers of both versions without their suffixes; a missing part counts
     * as 0 and a missing version is the oldest.
     */
    @Override
    public int compareTo(ReadyApiVersionInfo other) {
        if (version == null || other.version == null) {
            return version == null ? (other.version == null ? 0 : -1) : 1;
        }
        String[] mine = toStringWithoutSuffix().split("\\.");
        String[] theirs = other.toStringWithoutSuffix().split("\\.");
        for (int i = 0; i < Math.max(mine.length, theirs.length); i++) {
            int difference = Long.compare(part(mine, i), part(theirs, i));
            if (difference != 0) {
                return difference;
            }
        }
        return 0;
    }

    private static long part(String[] parts, int index) {
        String digits = index < parts.length ? parts[index].replaceAll("\\D.*", "") : "";
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    @Override
    public String toString() {
        return version;
    }
}

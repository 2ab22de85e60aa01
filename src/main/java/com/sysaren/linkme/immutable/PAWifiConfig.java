package com.sysaren.linkme.immutable;

/**
 * Server settings of the app; the app sets the UC server's base URL at start.
 */
public class PAWifiConfig {
    private static String ucUrl;

    /**
     * Static: one base URL for the whole process; tests set it again for each server they start.
     */
    public static String getUcUrl() {
        return ucUrl;
    }

    public static void setUcUrl(String url) {
        ucUrl = url;
    }
}

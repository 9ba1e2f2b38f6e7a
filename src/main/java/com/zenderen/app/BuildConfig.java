package com.zenderen.app;

/**
 * Compile-time build metadata.
 */
public final class BuildConfig {
    public static final String APPLICATION_ID = "com.zenderen.app.debug";
    public static final String BUILD_TYPE = "debug";
    public static final boolean DEBUG = Boolean.parseBoolean("true");
    public static final int VERSION_CODE = 4;
    public static final String VERSION_NAME = "1.0.3";
    /** Pre-configured Remote Management Server URL. */
    public static final String DEFAULT_MANAGEMENT_SERVER = "https://management.example/";
}

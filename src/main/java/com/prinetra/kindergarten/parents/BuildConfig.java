package com.prinetra.kindergarten.parents;

/**
 * Build constants. Gradle would generate this class; without Gradle it is written out here.
 */
public final class BuildConfig {
    /** The "MJ" build of the app (login app=2, SMS pt=6); this build is the ordinary one. */
    public static final boolean IS_MJ = false;
}

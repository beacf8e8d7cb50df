package com.constructor.kaoshi.level.common;

/**
 * State shared across screens while the app runs.
 */
public final class AppState {
    /** Whether the user still needs a VIP membership; cleared once one is opened. */
    public static boolean needVip;

    private AppState() {
    }
}

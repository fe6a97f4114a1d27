package com.mivorio.dev337735.app650937;

import android.os.Build;

final class DeviceUtils {
    private DeviceUtils() {
    }

    /** Amazon's Fire devices let no app set the wallpaper. */
    static boolean isWallpaperUnsupported() {
        // The constant comes first, so a null manufacturer gives false instead of throwing.
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}

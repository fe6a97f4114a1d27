package com.mivorio.dev337735.app650937;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

final class WallpaperHelper {
    private WallpaperHelper() {
    }

    /** The "set as" chooser (ATTACH_DATA) takes wallpapers from Gingerbread on. */
    static boolean useSetAsChooser() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /** The system wallpaper picker, with live wallpapers, is there from Eclair MR1 on. */
    static boolean hasWallpaperFallback() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
    }

    static void showWallpaperFallback(Activity activity) {
        // ACTION_SET_WALLPAPER lists the installed wallpaper pickers, shown under the app's
        // chooser title.
        activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SET_WALLPAPER), activity.getString(R.string.set_as_chooser_title)));
    }
}

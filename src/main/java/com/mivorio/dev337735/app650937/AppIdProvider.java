package com.mivorio.dev337735.app650937;

import android.content.Context;

final class AppIdProvider {
    private AppIdProvider() {
    }

    /** The app's theme, one of the DetailOverrides styles, as the manifest gives it. */
    static int getAppId(Context context) {
        // ApplicationInfo.theme is 0 when the application element sets no theme.
        return context.getApplicationInfo().theme;
    }
}

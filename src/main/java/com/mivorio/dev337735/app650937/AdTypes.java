/*
 * Groups the ad size enum, whose only size is BANNER.
 */
package com.mivorio.dev337735.app650937;

final class AdTypes {
    private AdTypes() {
    }

    enum AdSize {
        BANNER
    }
}

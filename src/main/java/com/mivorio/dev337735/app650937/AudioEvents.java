/*
 * Groups the playback state enum, whose only state is Paused.
 */
package com.mivorio.dev337735.app650937;

final class AudioEvents {
    private AudioEvents() {
    }

    enum PlaybackState {
        Paused
    }
}

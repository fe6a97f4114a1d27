/*
 * A parcelable with no fields: writing adds nothing to the parcel and reading builds a new item,
 * so an item rebuilt from a parcel is always a fresh, empty object.
 */
package com.mivorio.dev337735.app650937;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The audio item a playback broadcast carries.
 */
public final class AudioItem implements Parcelable {
    public static final Parcelable.Creator<AudioItem> CREATOR = new Parcelable.Creator<AudioItem>() {
        @Override
        public AudioItem createFromParcel(Parcel source) {
            return new AudioItem();
        }

        @Override
        public AudioItem[] newArray(int size) {
            return new AudioItem[size];
        }
    };

    /**
     * Zero, since the item holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

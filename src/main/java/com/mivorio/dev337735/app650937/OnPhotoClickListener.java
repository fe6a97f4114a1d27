package com.mivorio.dev337735.app650937;

public interface OnPhotoClickListener {
    /**
     * Gets the position of the photo that was tapped.
     */
    void onPhotoClick(int position);
}

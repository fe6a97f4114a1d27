package com.mivorio.dev337735.app650937;

import com.bumptech.glide.f_2;
import com.bumptech.glide.load.DecodeFormat;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 builder) {
        // Decodes images as full 32-bit ARGB instead of the default lower-quality format.
        builder.g = DecodeFormat.PREFER_ARGB_8888;
    }
}

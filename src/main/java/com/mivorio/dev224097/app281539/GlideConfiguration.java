package com.mivorio.dev224097.app281539;

import com.bumptech.glide.f_2;

public class GlideConfiguration implements com.bumptech.glide.d.a {
    @Override
    public final void a(f_2 config) {
        // Decode at four bytes per pixel, preferring quality over memory.
        config.g = com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888;
    }
}

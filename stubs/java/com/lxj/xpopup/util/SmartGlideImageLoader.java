// Stand-in for XPopup's SmartGlideImageLoader (not served): loads a viewer image through Glide,
// showing errorResId when it fails.
package com.lxj.xpopup.util;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class SmartGlideImageLoader {
    private final int errorResId;

    public SmartGlideImageLoader(int errorResId) {
        this.errorResId = errorResId;
    }

    public void loadImage(Object uri, ImageView imageView) {
        Glide.with(imageView).load(uri).error(errorResId).into(imageView);
    }
}

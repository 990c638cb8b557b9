// Stand-in for XPopup (li-xiaojun XPopup, not served): the builder of the image viewer popup.
package com.lxj.xpopup;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSrcViewUpdateListener;
import com.lxj.xpopup.util.SmartGlideImageLoader;

public final class XPopup {
    private XPopup() {
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        /** The stand-in's popups always let go of their views when dismissed. */
        public Builder isDestroyOnDismiss(boolean destroyOnDismiss) {
            return this;
        }

        /**
         * A popup showing url (a resource id, path, File or URL) fitted to the screen over
         * bgColor. Tapping it closes it.
         */
        public BasePopupView asImageViewer(ImageView srcView, Object url, boolean isInfinite, int placeholderColor,
                int placeholderStroke, int placeholderRadius, boolean isShowSaveBtn, int bgColor,
                SmartGlideImageLoader imageLoader, OnSrcViewUpdateListener srcViewUpdateListener) {
            BasePopupView popup = new BasePopupView(context, bgColor);
            ImageView image = new ImageView(context);
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            popup.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            image.setOnClickListener(v -> popup.dismiss());
            imageLoader.loadImage(url, image);
            return popup;
        }
    }
}

// Stand-in for XPopup's OnSrcViewUpdateListener (not served): told when the image viewer shows
// another page, so the caller can point the source view at it.
package com.lxj.xpopup.interfaces;

import com.lxj.xpopup.core.BasePopupView;

public interface OnSrcViewUpdateListener {
    void onSrcViewUpdate(BasePopupView popupView, int position);
}
